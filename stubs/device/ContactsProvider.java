// Stand-in for the device's contacts provider (the authority com.android.contacts of the phone's contacts
// app), which the start host's device always has. It holds the contacts that the system property
// start.contacts names ("<name>:<number>,<name>:<number>..."; none without it), each with its number as a
// mobile number and no e-mail address or photo, in an in-memory SQLite store, and answers the queries of
// ContactsContract that the app makes, with their projection, selection and arguments: the contacts
// (contacts), a contact's photo (contacts/<id>/photo), the phone numbers (data/phones), the e-mail
// addresses (data/emails) and the contacts whose number matches a number (phone_lookup/<number>, compared
// as PhoneNumberUtils.compare does). As the phone's provider, it answers only an app that may read contacts.
package device;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ContactsProvider extends ContentProvider {
    private static final int CONTACTS = 1;
    private static final int PHOTO = 2;
    private static final int PHONES = 3;
    private static final int EMAILS = 4;
    private static final int PHONE_LOOKUP = 5;
    private static final UriMatcher URIS = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URIS.addURI(ContactsContract.AUTHORITY, "contacts", CONTACTS);
        URIS.addURI(ContactsContract.AUTHORITY, "contacts/#/photo", PHOTO);
        URIS.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
        URIS.addURI(ContactsContract.AUTHORITY, "data/emails", EMAILS);
        URIS.addURI(ContactsContract.AUTHORITY, "phone_lookup/*", PHONE_LOOKUP);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, mimetype TEXT, data1 TEXT, data2 INTEGER, data3 TEXT, data4 TEXT, data15 BLOB)");
        for (String entry : System.getProperty("start.contacts", "").split(",")) {
            String[] contact = entry.split(":", 2);
            if (contact.length == 2) {
                ContentValues name = new ContentValues();
                name.put(ContactsContract.Contacts.DISPLAY_NAME, contact[0].trim());
                ContentValues phone = new ContentValues();
                phone.put(ContactsContract.Data.CONTACT_ID, db.insert("contacts", null, name));
                phone.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                phone.put(ContactsContract.CommonDataKinds.Phone.NUMBER, contact[1].trim());
                phone.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
                db.insert("data", null, phone);
            }
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        getContext().enforceCallingOrSelfPermission(Manifest.permission.READ_CONTACTS, "reading contacts");
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        // The uri's own condition, whose values come before the caller's selection arguments.
        List<String> args = new ArrayList<>();
        switch (URIS.match(uri)) {
            case CONTACTS:
                builder.setTables("contacts");
                break;
            case PHOTO:
                builder.setTables("data");
                builder.appendWhere("mimetype = ? AND contact_id = ?");
                args.add(ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
                args.add(uri.getPathSegments().get(1));
                break;
            case PHONES:
            case EMAILS:
                builder.setTables("data");
                builder.appendWhere("mimetype = ?");
                args.add(URIS.match(uri) == PHONES ? ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
                        : ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
                break;
            case PHONE_LOOKUP: {
                // The contacts that hold a number matching the one asked.
                List<String> ids = new ArrayList<>();
                try (Cursor phones = db.query("data", new String[] {"contact_id", "data1"}, "mimetype = ?",
                        new String[] {ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE}, null, null, null)) {
                    while (phones.moveToNext()) {
                        if (PhoneNumberUtils.compare(phones.getString(1), uri.getLastPathSegment())) {
                            ids.add(phones.getString(0));
                        }
                    }
                }
                builder.setTables("contacts");
                builder.appendWhere("_id IN (" + String.join(",", Collections.nCopies(ids.size(), "?")) + ")");
                args.addAll(ids);
                break;
            }
            default:
                throw new IllegalArgumentException("Unknown uri " + uri);
        }
        if (selectionArgs != null) {
            args.addAll(Arrays.asList(selectionArgs));
        }
        return builder.query(db, projection, selection, args.toArray(new String[0]), null, null, sortOrder);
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
