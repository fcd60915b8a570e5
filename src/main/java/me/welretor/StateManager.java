/*
 * Reads the signed-in user id from default shared preferences; a missing "user_id" entry means
 * signed out.
 */
package me.welretor;

import android.content.Context;
import android.preference.PreferenceManager;

public class StateManager {

    public static boolean isLoggedIn(Context context) {
        return getUserId(context) != null;
    }

    public static String getUserId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("user_id", null);
    }
}
