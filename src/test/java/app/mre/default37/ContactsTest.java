/*
 * Checks the contact import round trip. A page event asks for contacts, and MainActivity starts
 * the picker with the limit taken from the event's args. The picker's result goes back to the
 * activity, which loads a javascript: URL whose payload lists the people picked. The picker reads
 * the device's contacts from the Contacts provider registered under the ContactsContract
 * authority. Picking a group brings in its members, so a contact refused by the limit can still
 * reach the page.
 */
package app.mre.default37;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest.permission;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.onegravity.contactpicker.core.ContactPickerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

public class ContactsTest extends AppHarness {

    /** The device's contacts, answering ContactsContract's queries with the columns asked for. */
    public static class Contacts extends ContentProvider {
        /**
         * Rows of the Data table, one per MIMETYPE and several per contact: name parts in DATA2
         * and DATA3, a phone or e-mail value in DATA1 with its type in DATA2, and for Dee Fox a
         * membership of group 7 in DATA1.
         */
        static final List<Map<String, Object>> DATA = List.of(
                row(Data.CONTACT_ID, 1, Data.DISPLAY_NAME, "Ann Lee", Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE, Data.DATA2, "Ann", Data.DATA3, "Lee"),
                row(Data.CONTACT_ID, 1, Data.DISPLAY_NAME, "Ann Lee", Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE, Data.DATA1, "555-1", Data.DATA2, Phone.TYPE_MOBILE),
                row(Data.CONTACT_ID, 1, Data.DISPLAY_NAME, "Ann Lee", Data.MIMETYPE, Email.CONTENT_ITEM_TYPE, Data.DATA1, "ann@mail.example", Data.DATA2, Email.TYPE_HOME),
                row(Data.CONTACT_ID, 2, Data.DISPLAY_NAME, "Bob", Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE, Data.DATA2, "Bob"),
                row(Data.CONTACT_ID, 2, Data.DISPLAY_NAME, "Bob", Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE, Data.DATA1, "555-2", Data.DATA2, Phone.TYPE_HOME),
                row(Data.CONTACT_ID, 3, Data.DISPLAY_NAME, "Dee Fox", Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE, Data.DATA2, "Dee", Data.DATA3, "Fox"),
                row(Data.CONTACT_ID, 3, Data.DISPLAY_NAME, "Dee Fox", Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE, Data.DATA1, "555-3", Data.DATA2, Phone.TYPE_MOBILE),
                row(Data.CONTACT_ID, 3, Data.DISPLAY_NAME, "Dee Fox", Data.MIMETYPE, GroupMembership.CONTENT_ITEM_TYPE, Data.DATA1, 7));
        /**
         * Group 7 is the group Dee Fox belongs to; its title is the row the test taps as Friends.
         */
        static final List<Map<String, Object>> GROUPS = List.of(row(Groups._ID, 7, Groups.TITLE, "Friends"));

        /**
         * Pairs alternate column then value, so ("a", 1, "b", 2) gives {a=1, b=2}; an odd count
         * throws ArrayIndexOutOfBoundsException.
         */
        static Map<String, Object> row(Object... columnsAndValues) {
            Map<String, Object> row = new HashMap<>();
            for (int i = 0; i < columnsAndValues.length; i += 2) {
                row.put((String) columnsAndValues[i], columnsAndValues[i + 1]);
            }
            return row;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Selection, its arguments and sort order are ignored, so every query gets every row
            // of its table in list order. Only a URI equal to Groups.CONTENT_URI reads GROUPS; any
            // other URI reads DATA.
            for (Map<String, Object> row : uri.equals(Groups.CONTENT_URI) ? GROUPS : DATA) {
                MatrixCursor.RowBuilder builder = cursor.newRow();
                for (String column : projection) {
                    // A column that a row lacks is added as null, so every row answers every
                    // projection.
                    builder.add(row.get(column));
                }
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** Taps the picker's row that starts with text; tells whether it is checked after. */
    static boolean tap(ContactPickerActivity picker, String text) {
        // The list is the first child of the first child of the content frame; a different picker
        // layout breaks these casts.
        ViewGroup list = (ViewGroup) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = (TextView) list.getChildAt(i);
            if (row.getText().toString().startsWith(text)) {
                row.performClick();
                // A row that is not a CompoundButton, such as Done, reports false.
                return row instanceof CompoundButton && ((CompoundButton) row).isChecked();
            }
        }
        // A missing row fails the test, so false only ever means a row left unchecked.
        throw new AssertionError("no row " + text);
    }

    @Test
    public void pickedContactsAndGroupsGoToThePage() throws Exception {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(app()).grantPermissions(permission.READ_CONTACTS);
        MainActivity activity = launch();
        // args is URL-encoded {"max":2}, the limit the picker must get.
        navigate(activity, "mobilityre-37://publishEvent?name=contacts:import:request&args=%7B%22max%22%3A2%7D&callbackName=cb");
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2, request.intent.getIntExtra("EXTRA_SELECT_CONTACTS_LIMIT", 0));

        ContactPickerActivity picker = Robolectric.buildActivity(ContactPickerActivity.class, request.intent).setup().get();
        assertTrue(tap(picker, "Ann Lee"));
        assertTrue(tap(picker, "Bob"));
        // Two contacts are already checked, so this tap is refused and raises the toast below.
        assertFalse(tap(picker, "Dee Fox"));
        assertEquals("Max Number Of Contacts Reached (2)", ShadowToast.getTextOfLatestToast());
        // The group can still be picked at the limit, and its member Dee Fox ends up in the
        // payload even though her own tap was refused.
        assertTrue(tap(picker, "Friends"));
        tap(picker, "Done");
        // Hands the picker's result code and intent to the activity as if the picker had finished,
        // which triggers the page callback.
        shadowOf(activity).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        String url = loaded(activity);
        assertTrue(url, url.startsWith("javascript:eventsHandler(") && url.endsWith(",\"cb\")"));
        // The JSON sits between the prefix and the last comma, which must be the last one because
        // the payload itself holds commas; only "cb" follows it.
        JSONArray payload = new JSONObject(url.substring("javascript:eventsHandler(".length(), url.lastIndexOf(","))).getJSONArray("payload");
        List<String> picked = new ArrayList<>();
        for (int i = 0; i < payload.length(); i++) {
            JSONObject contact = payload.getJSONObject(i);
            // getString fails on a contact without firstName or phone, while optString gives ""
            // for a missing lastName or email.
            picked.add(contact.getString("firstName") + " " + contact.optString("lastName") + " " + contact.getString("phone") + " " + contact.optString("email"));
        }
        // Bob has no last name or e-mail, which leaves a double space and a trailing space; Dee
        // Fox has no e-mail, hence her trailing space.
        assertEquals(List.of("Ann Lee 555-1 ann@mail.example", "Bob  555-2 ", "Dee Fox 555-3 "), picked);
    }
}
