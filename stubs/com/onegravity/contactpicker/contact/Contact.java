/* Stand-in for the contact picker library (not served here): only what MainActivity uses. */
package com.onegravity.contactpicker.contact;

import java.io.Serializable;
import java.util.HashMap;

/** A contact of the device, its phones and e-mail addresses keyed by their ContactsContract type. */
public class Contact implements Serializable {

    public final String displayName;
    public String firstName;
    public String lastName;
    public final HashMap<Integer, String> phones = new HashMap<>();
    public final HashMap<Integer, String> emails = new HashMap<>();

    public Contact(String displayName) {
        this.displayName = displayName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPhone(int type) {
        return phones.get(type);
    }

    public String getEmail(int type) {
        return emails.get(type);
    }
}
