/*
 * Stand-in for the contact picker library (not served here): only what MainActivity uses.
 * It reads the device's contacts and groups through ContactsContract and lists them in one plain
 * list, its views built in code; it draws no contact pictures.
 */
package com.onegravity.contactpicker.core;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.onegravity.contactpicker.contact.Contact;
import com.onegravity.contactpicker.contact.ContactDescription;
import com.onegravity.contactpicker.contact.ContactSortOrder;
import com.onegravity.contactpicker.group.Group;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ContactPickerActivity extends Activity {

    private final ArrayList<Contact> pickedContacts = new ArrayList<>();
    private final ArrayList<Group> pickedGroups = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        int theme = intent.getIntExtra("EXTRA_THEME", 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);

        Map<Long, Group> groups = new LinkedHashMap<>();
        try (Cursor cursor = getContentResolver().query(Groups.CONTENT_URI, new String[]{Groups._ID, Groups.TITLE}, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                groups.put(cursor.getLong(0), new Group(cursor.getString(1)));
            }
        }

        Map<Long, Contact> contacts = new LinkedHashMap<>();
        String sortOrder = ContactSortOrder.AUTOMATIC.name().equals(intent.getStringExtra("EXTRA_CONTACT_SORT_ORDER")) ? Data.DISPLAY_NAME : null;
        try (Cursor cursor = getContentResolver().query(Data.CONTENT_URI,
                new String[]{Data.CONTACT_ID, Data.DISPLAY_NAME, Data.MIMETYPE, Data.DATA1, Data.DATA2, Data.DATA3}, null, null, sortOrder)) {
            while (cursor != null && cursor.moveToNext()) {
                Contact contact = contacts.computeIfAbsent(cursor.getLong(0), id -> new Contact(cursor.getString(1)));
                switch (cursor.getString(2)) {
                    case StructuredName.CONTENT_ITEM_TYPE:
                        contact.firstName = cursor.getString(4);
                        contact.lastName = cursor.getString(5);
                        break;
                    case Phone.CONTENT_ITEM_TYPE:
                        contact.phones.put(cursor.getInt(4), cursor.getString(3));
                        break;
                    case Email.CONTENT_ITEM_TYPE:
                        contact.emails.put(cursor.getInt(4), cursor.getString(3));
                        break;
                    case GroupMembership.CONTENT_ITEM_TYPE:
                        Group group = groups.get(cursor.getLong(3));
                        if (group != null) {
                            group.contacts.add(contact);
                        }
                        break;
                }
            }
        }
        if (intent.getBooleanExtra("EXTRA_ONLY_CONTACTS_WITH_PHONE", false)) {
            contacts.values().removeIf(contact -> contact.phones.isEmpty());
        }

        // The stub stacks the optional check-all box, one box per group, one box per contact and
        // the Done button in a single scrolling column with no search field. The library instead
        // shows contacts and groups on separate tabs and lets the user filter them with a search.
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        CheckBox checkAll = new CheckBox(this);
        checkAll.setText("All contacts");
        if (intent.getBooleanExtra("EXTRA_SHOW_CHECK_ALL", false)) {
            list.addView(checkAll);
        }

        for (Group group : groups.values()) {
            group.contacts.retainAll(contacts.values());
            CheckBox box = new CheckBox(this);
            box.setText(group.title);
            box.setOnCheckedChangeListener((view, checked) -> {
                if (checked) {
                    pickedGroups.add(group);
                } else {
                    pickedGroups.remove(group);
                }
            });
            list.addView(box);
        }

        boolean describe = ContactDescription.PHONE.name().equals(intent.getStringExtra("EXTRA_CONTACT_DESCRIPTION"));
        int descriptionType = intent.getIntExtra("EXTRA_CONTACT_DESCRIPTION_TYPE", Phone.TYPE_MOBILE);
        int limit = intent.getIntExtra("EXTRA_SELECT_CONTACTS_LIMIT", 0);
        List<CheckBox> contactBoxes = new ArrayList<>();
        for (Contact contact : contacts.values()) {
            CheckBox box = new CheckBox(this);
            String description = describe ? contact.getPhone(descriptionType) : null;
            box.setText(description == null ? contact.displayName : contact.displayName + "\n" + description);
            box.setOnCheckedChangeListener((view, checked) -> {
                if (!checked) {
                    pickedContacts.remove(contact);
                } else if (limit > 0 && pickedContacts.size() >= limit) {
                    view.setChecked(false);
                    Toast.makeText(this, intent.getStringExtra("EXTRA_LIMIT_REACHED_MESSAGE"), Toast.LENGTH_SHORT).show();
                } else {
                    pickedContacts.add(contact);
                }
            });
            contactBoxes.add(box);
            list.addView(box);
        }
        checkAll.setOnCheckedChangeListener((view, checked) -> {
            for (CheckBox box : contactBoxes) {
                box.setChecked(checked);
            }
        });

        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(view -> {
            setResult(RESULT_OK, new Intent()
                    .putExtra("RESULT_CONTACT_DATA", pickedContacts)
                    .putExtra("RESULT_GROUP_DATA", pickedGroups));
            finish();
        });
        list.addView(done);

        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(list);
        setContentView(scrollView);
    }
}
