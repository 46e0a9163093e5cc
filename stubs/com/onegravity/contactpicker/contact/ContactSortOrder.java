/* Stand-in for the contact picker library (not served here): only what MainActivity uses. */
package com.onegravity.contactpicker.contact;

/** AUTOMATIC: by the display name, in the device's own order. */
public enum ContactSortOrder {
    AUTOMATIC
}
