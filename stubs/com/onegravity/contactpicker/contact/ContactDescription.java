/* Stand-in for the contact picker library (not served here): only what MainActivity uses. */
package com.onegravity.contactpicker.contact;

/** What the line under each name in the picker shows. */
public enum ContactDescription {
    PHONE
}
