/* Stand-in for the contact picker library (not served here): only what MainActivity uses. */
package com.onegravity.contactpicker.picture;

/** The badge shape; this stand-in draws no contact pictures. */
public enum ContactPictureType {
    ROUND
}
