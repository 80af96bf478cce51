/*
 * Builds one POI per device contact by reading the contacts provider. An outer cursor walks the
 * _id of every contact. For each contact, an inner query over the Data table collects the name,
 * all phone numbers and all postal addresses into that contact's POI. Each POI gets an id made of
 * the contact _id followed by an MD5 hex digest of its name, and its send and favorite flags start
 * false.
 */
package cn.evrirel.rhmi.sendpoitocar.api.ContentProviderUtils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import cn.evrirel.rhmi.sendpoitocar.api.gson.POI;

import java.security.MessageDigest;
import java.util.ArrayList;

public class ContactsUtil {

    /**
     * getContacts calls getContentResolver on this context, so it must be set before that call.
     */
    Context context = null;

    public ContactsUtil(Context context){
        this.context = context;
    }

    /**
     * Returns the POIs in the order the contacts cursor yields them; with no contacts the list is
     * empty.
     */
    public ArrayList<POI> getContacts(){
        ArrayList<POI> poilist = new ArrayList<POI>();
        //准备好一个content,使用context中提供的getContentResolver方法
        ContentResolver contentResolver = this.context.getContentResolver();

        //查询的字段
        String[] projection = {ContactsContract.Contacts._ID};

        //从联系人表中查询所有联系人的_id
        Cursor cursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, projection, null, null, null);

        String contactId = null;

        //遍历所有联系人
        try {
        while(cursor.moveToNext()){
            POI poi = new POI();
            String address = null;
            String telephone = null;
            //获取联系人的_id
            contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

            //以该联系人的_id为条件，查询Data表中的姓名、电话和地址

            Cursor phoneCursor = contentResolver.query(ContactsContract.Data.CONTENT_URI,
                    new String[]{ContactsContract.Data.CONTACT_ID, ContactsContract.Data.MIMETYPE,
                    ContactsContract.Data.DATA1,ContactsContract.Data.DATA2, },
                    ContactsContract.Data.CONTACT_ID + "=" + contactId, null, null);
            try {

            // Each Data row of the current contact is visited once, and its MIME type decides
            // which field it feeds.
            while (phoneCursor.moveToNext()) {

                String columnType = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.Data.MIMETYPE));
                String columnData = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.Data.DATA1));
                // MIME types are matched by substring, so a row goes to name, phone or postal
                // handling by its type string; rows of any other kind are ignored.
                if (columnType.contains("/name")) {
                    // A name row without a display name leaves the name empty, as a contact
                    // without a name row has it.
                    poi.setName(columnData == null ? "" : columnData);
                }
                else if (columnType.contains("/phone")) {
                    // Each number gets a trailing ';'. For example, numbers 123 and 456 build
                    // "123;456;", and the last ';' is cut after the loop to give "123;456".
                    if (telephone == null){
                        telephone = columnData + ";";
                    }else{
                        telephone = telephone + columnData + ";";
                    }
                }
                else if (columnType.contains("/postal")) {
                    // DATA2 holds the postal row's type code, which prefixes the address text; a
                    // type of 1 with the text Main St appends "1:Main St;".
                    String type = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.Data.DATA2));
                    if (address == null){
                      address = type+":"+columnData+";";
                    }else{
                      address = address + type+":"+columnData+";";
                    }
                }

            }
            // The address is trimmed only when at least one postal row was found, so a contact
            // without postal rows keeps a null address.
            if (address !=null){
                address = address.substring(0,address.length()-1);
            }
            poi.setAddress(address);
            if (telephone != null){
                telephone = telephone.substring(0,telephone.length()-1);
            }
            poi.setTelephone(telephone);
            address = null;
            telephone = null;
            // The digest of the name is appended to the contact _id. If MD5 is unavailable the
            // digest is empty, and the id is then just the _id.
            String id = contactId +MD5(poi.getName());
            poi.setId(id);
            poi.setIsfavorite(false);
            poi.setHasSend(false);
            poilist.add(poi);
            } finally {
                // The inner cursor is closed for each contact before the next contact's query
                // runs, even when reading a row throws.
                phoneCursor.close();
            }
        }
        } finally {
            cursor.close();
        }
        return  poilist;
    }

    /**
     * Returns the MD5 digest as lowercase hex: 16 digest bytes give 32 characters.
     */
    private static String MD5(String value) {
        MessageDigest mDigest = null;
        try {
            mDigest = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        // Each char is narrowed to its low 8 bits before hashing, so the digest covers those bytes
        // and not a character encoding of the string.
        char[] charArray = value.toCharArray();
        byte[] byteArray = new byte[charArray.length];

        for (int i = 0; i < charArray.length; i++) {
            byteArray[i] = (byte) charArray[i];
        }

        byte[] md5Bytes = mDigest.digest(byteArray);
        StringBuilder hexValue = new StringBuilder();
        for (byte md5Byte : md5Bytes) {
            int val = ((int) md5Byte) & 0xff;
            // Values below 16 are padded with a zero so every byte gives two digits; 0x0a becomes
            // "0a", not "a".
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString();
    }
}
