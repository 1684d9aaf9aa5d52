/*
 * Reads, adds, looks up and deletes entries in the device contacts provider through
 * ContentResolver calls on its raw_contacts and data tables. The single lazily created instance
 * holds no state of its own, so each method works only through the Context passed in. getContacts
 * turns phone rows into SimpleContact objects with normalized numbers, and addContact inserts one
 * raw contact with a name row and a phone row in one batch. hasContact and deleteContactsByName
 * select rows with the same display-name filter, so a given name string matches the same raw
 * contacts in both.
 */
package com.zalravex.app.common.contacts;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.melrifen.base.util.LogUtils;
import com.melrifen.base.util.ToastUtils;
import com.zalravex.app.R;
import com.zalravex.app.SocietyApplication;
import com.zalravex.app.model.contact.SimpleContact;
import com.zalravex.app.model.fans.active.FansItem;

import java.util.ArrayList;
import java.util.List;

public class ContactsHelper {
    /**
     * Set on the first getInstance call and then reused for the rest of the process.
     */
    private static ContactsHelper instance = null;

    private ContactsHelper() {
    }

    public static ContactsHelper getInstance() {
        if (instance == null) {
            instance = new ContactsHelper();
        }
        return instance;
    }

    /**
     * 删除通讯录
     *
     * @param name    联系人姓名
     * @return 返回删除的数量
     */
    public int deleteContactsByName(final Context context, final String name) {
        // Stays 0 unless the raw-contact delete below removes at least one row.
        int deleteCount = 0;
        Cursor cursor = null;

        try {
            ContentResolver resolver = context.getContentResolver();
            Uri uri = Uri.parse("content://com.android.contacts/raw_contacts");
            // The name is bound into a LIKE clause, so % and _ inside it act as wildcards. Rows
            // already flagged deleted=1 are left out.
            cursor = resolver.query(uri, new String[]{ContactsContract.RawContacts._ID},
                    "display_name like ?  and deleted=0",
                    new String[]{name}, null);
            if (cursor != null) {
                // The query above ran first with the same selection, so its cursor lists the
                // raw-contact IDs that this delete targets.
                int delete = resolver.delete(uri, "display_name like ?  and deleted=0",
                        new String[]{name});
                // The count is taken from the query's rows, not from the delete's return value.
                // For example, if two raw contacts match and the delete removes at least one row,
                // the method reports 2.
                boolean deleteSuccess = delete >= 1 ? true : false;
                if (deleteSuccess)
                    deleteCount = cursor.getCount();
                // For each matched raw contact, its rows in the data table are removed by
                // raw_contact_id. The outcome of each delete is only logged.
                while (cursor.moveToNext()) {
                    int rawContactId = cursor.getInt(0);
                    Uri rawContactUri = Uri.parse("content://com.android.contacts/data");
                    boolean rawSuccess = resolver.delete(rawContactUri, ContactsContract.Data.RAW_CONTACT_ID + "=?",
                            new String[]{rawContactId + ""}) >= 1;
                    LogUtils.logError("test", "rawSuccess=" + rawSuccess + ", id=" + rawContactId);
                }
            }
        } catch (Exception e) {
            // Any failure is printed, and the count reached so far is returned.
            e.printStackTrace();
        } finally {
            // Closing the cursor in finally releases it on both the normal path and the exception
            // path.
            if (cursor != null) {
                cursor.close();
            }
        }

        return deleteCount;
    }

    /**
     * 获取联系人列表
     *
     * @return 联系人列表，通讯录为空时返回null
     */
    public List<SimpleContact> getContacts(final Context context) {
        Cursor cursor = null;
        // Rows without a number are skipped, so this list can come back empty while the provider
        // still has rows.
        List<SimpleContact> contacts = new ArrayList<SimpleContact>();

        try {
            // Phone rows are read, not contacts. A contact with several numbers therefore yields
            // several SimpleContact entries that share one contactId.
            Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
            // Results come back ordered by the provider's primary sort key.
            cursor = context.getContentResolver().query(uri, new String[]{
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID,},
                    null, null,
                    ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY);
            // A null or empty cursor shows a toast and returns null, not an empty list.
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        SimpleContact contact = new SimpleContact();
                        // Each column index is looked up by name, and every column looked up here
                        // is in the projection above.
                        long rawContactId = cursor.getLong(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID));
                        long contactId = cursor.getLong(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                        String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                        contact.setRawContactId(rawContactId);
                        contact.setContactId(contactId);
                        contact.setName(name);
                        LogUtils.logError("test", "contact name=" + name);

                        String mobile = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        if (!TextUtils.isEmpty(mobile)) {
                            // Spaces and hyphens are removed before the prefix checks. For
                            // example, "+86 138-0000-0000" becomes "+8613800000000" and then
                            // "13800000000".
                            String mobileStr = mobile.replaceAll(" ", "").replaceAll("-", "");
                            if (mobileStr.startsWith("+86")) {
                                mobileStr = mobileStr.substring(3);
                            }
                            // This check runs after the +86 strip, so only a number that now
                            // starts with 12593 loses those five characters. For example,
                            // "1259313800000000" becomes "13800000000".
                            if (mobileStr.startsWith("12593")) {
                                mobileStr = mobileStr.substring(5);
                            }
                            contact.setMobile(mobileStr);
                            // Only rows with a non-empty number reach the list.
                            contacts.add(contact);
                        }
                    } while (cursor.moveToNext());
                }
            } else {
                ToastUtils.showToast(SocietyApplication.getAppContext(), "您的通讯录还没有联系人喔~");
                return null;
            }
        } catch (Exception e) {
            // An exception is printed, and the partly built list is returned.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return contacts;
    }


    /**
     * 添加到联系人
     */
    public boolean addContact(Context context, FansItem item) {
        boolean ret = true;

        // A null context or item returns false without touching the provider.
        if (context == null || item == null)
            return false;

        // The display name is built as "<app name>#<user name>".
        String prefix = SocietyApplication.getAppContext().getString(R.string.app_name);
        Uri uri = Uri.parse("content://com.android.contacts/raw_contacts");
        ContentResolver resolver = context.getContentResolver();
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        // Operation 0 inserts the raw contact with a null account name. Both data inserts use
        // withValueBackReference(..., 0) to get its new ID, so this operation must stay first in
        // the list.
        operations.add(ContentProviderOperation.newInsert(uri)
                .withValue("account_name", null)
                .build());

        uri = Uri.parse("content://com.android.contacts/data");
        // This is the name row. In the structured-name kind, data2 is the given-name column, so
        // the whole prefixed string is stored there.
        operations.add(ContentProviderOperation.newInsert(uri)
                .withValueBackReference("raw_contact_id", 0)
                .withValue("mimetype", "vnd.android.cursor.item/name")
                .withValue("data2", prefix + "#" + item.getUserName())
                .build());
        // This is the phone row. data1 holds the number, and data2 "2" is the phone type that
        // ContactsContract defines as TYPE_MOBILE.
        operations.add(ContentProviderOperation.newInsert(uri)
                .withValueBackReference("raw_contact_id", 0)
                .withValue("mimetype", "vnd.android.cursor.item/phone_v2")
                .withValue("data1", item.getMobile())
                .withValue("data2", "2")
                .build());

        try {
            // All three inserts are sent to the contacts authority in one applyBatch call.
            resolver.applyBatch("com.android.contacts", operations);
        } catch (Exception e) {
            // Any exception leaves the result true, except an OperationApplicationException whose
            // message equals "App op not allowed" ignoring case, which returns false.
            ret = true;
            if (e instanceof OperationApplicationException) {
                if (e.getMessage().equalsIgnoreCase("App op not allowed"))
                    ret = false;
            }
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * 是否拥有联系人
     */
    public boolean hasContact(final Context context, final String name) {
        boolean ret = true;

        Cursor cursor = null;
        try {
            Uri uri = Uri.parse("content://com.android.contacts/raw_contacts");
            ContentResolver resolver = context.getContentResolver();
            // The query uses RawContacts.CONTENT_URI with the same LIKE filter and deleted=0 rule
            // as deleteContactsByName.
            cursor = resolver.query(ContactsContract.RawContacts.CONTENT_URI, new String[]{ContactsContract.RawContacts._ID},
                    "display_name like ?  and deleted=0",
                    new String[]{name}, null);

            LogUtils.logError("test", "contact count =" + (cursor != null ? cursor.getCount() : 0));

            // Returns true only when at least one non-deleted raw contact matches. A null cursor
            // gives false.
            ret = cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            // Any exception during the query reports false.
            ret = false;
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return ret;
    }
}
