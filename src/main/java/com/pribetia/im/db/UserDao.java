/*
 * Persists contacts in a SQLite table through DbOpenHelper, and keeps two "$"-joined string lists
 * in a separate pref table. saveContactList clears the contact table before writing the whole
 * list, while saveContact writes a single row; getContactList reads every row back into a map
 * keyed by the id as a string. The disabled group and id lists go through setList and getList,
 * which join and split on "$".
 */
package com.pribetia.im.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pribetia.model.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserDao {
    public static final String TABLE_NAME = "uers";
    public static final String COLUMN_NAME_ID = "id";
    public static final String COLUMN_NAME_NICK = "nickname";
    public static final String COLUMN_NAME_REAL = "realname";
    public static final String COLUMN_NAME_PICTURE = "picture";
    public static final String COLUMN_NAME_CHATPASSWORD = "chatPassword";
    public static final String COLUMN_NAME_PROFESSION = "profession";
    public static final String COLUMN_NAME_COMPANY = "companyName";
    public static final String COLUMN_NAME_DESCRIPTION = "description";
    public static final String COLUMN_NAME_HEADER = "header";
    public static final String PREF_TABLE_NAME = "pref";
    public static final String COLUMN_NAME_DISABLED_GROUPS = "disabled_groups";
    public static final String COLUMN_NAME_DISABLED_IDS = "disabled_ids";

    /**
     * Source of every database handle used below; each method asks it for a readable or writable
     * database on each call.
     */
    private DbOpenHelper dbHelper;

    public UserDao(Context context) {
        dbHelper = DbOpenHelper.getInstance(context);
    }

    /**
     * 保存好友list
     */
    public void saveContactList(List<User> contactList) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            // Deletes every existing row first, so the table ends up holding only the passed list;
            // an empty list leaves the table empty.
            db.delete(TABLE_NAME, null, null);
            for (User user : contactList) {
                ContentValues values = new ContentValues();
                values.put(COLUMN_NAME_ID, user.id);
                // Null fields are left out of the values, so those columns get their default for
                // the new row rather than any earlier stored string.
                if (user.nickname != null)
                    values.put(COLUMN_NAME_NICK, user.nickname);
                if (user.realname != null)
                    values.put(COLUMN_NAME_REAL, user.realname);
                if (user.picture != null)
                    values.put(COLUMN_NAME_PICTURE, user.picture);
                if (user.chatPassword != null)
                    values.put(COLUMN_NAME_CHATPASSWORD, user.chatPassword);
                if (user.profession != null)
                    values.put(COLUMN_NAME_PROFESSION, user.profession);
                if (user.companyName != null)
                    values.put(COLUMN_NAME_COMPANY, user.companyName);
                if (user.description != null)
                    values.put(COLUMN_NAME_DESCRIPTION, user.description);
                if (user.header != null)
                    values.put(COLUMN_NAME_HEADER, user.header);
                // replace inserts the row; if the table puts a unique constraint on id, a repeated
                // id in the list keeps only the last one written.
                db.replace(TABLE_NAME, null, values);
            }
        }
    }

    /**
     * 获取好友list
     */
    public Map<String, User> getContactList() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Map<String, User> users = new HashMap<String, User>();
        if (db.isOpen()) {
            try {
            	Cursor cursor = db.rawQuery("select * from " + TABLE_NAME, null);
            	while (cursor.moveToNext()) {
            		int id = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_ID));
            		String nickname = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NICK));
            		String realname = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_REAL));
            		String picture = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_PICTURE));
					String chatPassword = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CHATPASSWORD));
					String profession = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_PROFESSION));
					String companyName = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_COMPANY));
					String description = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_DESCRIPTION));
					String header = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_HEADER));
					
					User user = new User();
					user.id = id;
					user.nickname = nickname;
					user.realname = realname;
					user.picture = picture;
					user.chatPassword = chatPassword;
					user.profession = profession;
					user.companyName = companyName;
					user.description = description;
					user.header =header;
					// Keyed by the id as text, e.g. id 42 becomes "42"; if two rows share an id,
					// the later one overwrites the earlier in the map.
					users.put(String.valueOf(id), user);
				}
				cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return users;
    }

    /**
     * 删除一个联系人
     */
    public void deleteContact(String username) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            // The given string is bound as the argument for the id column, so only rows whose id
            // equals it are removed.
            db.delete(TABLE_NAME, COLUMN_NAME_ID + " = ?", new String[]{username});
        }
    }

    /**
     * 保存一个联系人
     */
    public void saveContact(User user) {
        // Unlike saveContactList this neither checks isOpen nor clears the table; it adds or
        // replaces just this user's row.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_ID, user.id);
        if (user.nickname != null)
            values.put(COLUMN_NAME_NICK, user.nickname);
        if (user.realname != null)
            values.put(COLUMN_NAME_REAL, user.realname);
        if (user.picture != null)
            values.put(COLUMN_NAME_PICTURE, user.picture);
        if (user.chatPassword != null)
            values.put(COLUMN_NAME_CHATPASSWORD, user.chatPassword);
        if (user.profession != null)
            values.put(COLUMN_NAME_PROFESSION, user.profession);
        if (user.companyName != null)
            values.put(COLUMN_NAME_COMPANY, user.companyName);
        if (user.description != null)
            values.put(COLUMN_NAME_DESCRIPTION, user.description);
        if (user.header != null)
            values.put(COLUMN_NAME_HEADER, user.header);
        db.replace(TABLE_NAME, null, values);
    }

    public List<String> getDisabledGroups() {
        return  getList(COLUMN_NAME_DISABLED_GROUPS);
    }

    public void setDisabledGroups(List<String> groups) {
        setList(COLUMN_NAME_DISABLED_GROUPS, groups);
    }


    public List<String> getDisabledIds() {
        return getList(COLUMN_NAME_DISABLED_IDS);
    }

    public void setDisabledIds(List<String> ids){
        setList(COLUMN_NAME_DISABLED_IDS, ids);
    }
	
    // Stores the list as a single "$"-terminated string
    private void setList(String column, List<String> strList) {
        StringBuilder strBuilder = new StringBuilder();
        
        // Each entry is followed by "$", e.g. ["a", "b"] becomes "a$b$", and an empty list becomes
        // the empty string.
        for (String hxid:strList) {
            strBuilder.append(hxid).append("$");
        }
        
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put(column, strBuilder.toString());
			// No where clause, so the column is set on every row of the pref table; if that table
			// has no rows, nothing is written.
			db.update(PREF_TABLE_NAME, values, null, null);
		}
	}
	
	private List<String> getList(String column){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<String> list = null;
		Cursor cursor = db.rawQuery("select " +column + " from "+ PREF_TABLE_NAME,
				null);
        // Only the first row of the pref table is read; with no rows, or a null or empty stored
        // value, the method returns null rather than an empty list.
        if(cursor.moveToFirst()){
            String strVal = cursor.getString(0);
            if(strVal == null || strVal.equals("")) {
                cursor.close();
                return list;
            }
            cursor.close();
            
            // The "$" is escaped because split takes a regex where "$" means end of input;
            // trailing empty pieces are dropped, so "a$b$" yields ["a", "b"].
            String[] array = strVal.split("\\$");
            if(array != null && array.length > 0){
                list = new ArrayList<String>();
                for(String str : array){
                    list.add(str);
                }
            }
            return list;
        }
        cursor.close();
        return list;
	}

}
