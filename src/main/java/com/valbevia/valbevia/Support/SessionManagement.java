/*
 * Stores and reads one logged-in user in a private SharedPreferences file. setId writes a login
 * flag and all seven user fields in one synchronous commit. getUserDetails reads them back into a
 * fresh map, with null for any key never stored. logoutUser clears the whole file, which also
 * makes isLoggedIn report false again.
 */
package com.valbevia.valbevia.Support;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * The logged-in user, kept in SharedPreferences under the keys FID, EMAIL, MOBILE, WHATSNO, NAME,
 * FNAME and LNAME. A user is logged in once setId has stored an id.
 */
public class SessionManagement {

    private static final String PREF_NAME = "ValbeviaSession";
    private static final String IS_LOGIN = "IsLoggedIn";

    public static final String KEY_FID = "FID";
    public static final String KEY_EMAIL = "EMAIL";
    public static final String KEY_MOBILE = "MOBILE";
    public static final String KEY_WHATSNO = "WHATSNO";
    public static final String KEY_NAME = "NAME";
    public static final String KEY_FNAME = "FNAME";
    public static final String KEY_LNAME = "LNAME";

    private final SharedPreferences pref;

    public SessionManagement(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setId(String id, String email, String mobile, String whatsno, String name, String fname, String lname) {
        // commit writes synchronously, so a read straight after sees the new values. A null
        // argument removes that key, so getUserDetails then gives null for it.
        pref.edit()
                .putBoolean(IS_LOGIN, true)
                .putString(KEY_FID, id)
                .putString(KEY_EMAIL, email)
                .putString(KEY_MOBILE, mobile)
                .putString(KEY_WHATSNO, whatsno)
                .putString(KEY_NAME, name)
                .putString(KEY_FNAME, fname)
                .putString(KEY_LNAME, lname)
                .commit();
    }

    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<String, String>();
        // The null default makes a missing key appear as a null value in the map, not as an absent
        // entry.
        user.put(KEY_FID, pref.getString(KEY_FID, null));
        user.put(KEY_EMAIL, pref.getString(KEY_EMAIL, null));
        user.put(KEY_MOBILE, pref.getString(KEY_MOBILE, null));
        user.put(KEY_WHATSNO, pref.getString(KEY_WHATSNO, null));
        user.put(KEY_NAME, pref.getString(KEY_NAME, null));
        user.put(KEY_FNAME, pref.getString(KEY_FNAME, null));
        user.put(KEY_LNAME, pref.getString(KEY_LNAME, null));
        return user;
    }

    public boolean isLoggedIn() {
        // False when nothing has been stored yet, or after logoutUser has cleared the file.
        return pref.getBoolean(IS_LOGIN, false);
    }

    public void logoutUser() {
        // clear removes every key in this preferences file, including the login flag and any other
        // value written under the same file name.
        pref.edit().clear().commit();
    }
}
