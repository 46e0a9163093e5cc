/* Stand-in for the contact picker library (not served here): only what MainActivity uses. */
package com.onegravity.contactpicker.group;

import com.onegravity.contactpicker.contact.Contact;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A contact group of the device with the contacts that the picker lists. */
public class Group implements Serializable {

    public final String title;
    public final ArrayList<Contact> contacts = new ArrayList<>();

    public Group(String title) {
        this.title = title;
    }

    public List<Contact> getContacts() {
        return contacts;
    }
}
