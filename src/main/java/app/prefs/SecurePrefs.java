package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named store of string values (tokens, tenant, server urls, device id) kept apart from the app's
 * other preferences, in the private SharedPreferences file of the given name. Values are stored as
 * they are given: nothing is encrypted.
 */
public class SecurePrefs {

    public final SharedPreferences prefs;

    public SecurePrefs(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static SecurePrefs open(Context context, String name) {
        return new SecurePrefs(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    /**
     * The value stored under the key, or an empty string when there is none.
     */
    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void removeValue(String key) {
        prefs.edit().remove(key).commit();
    }

    /**
     * Removes every value of this store.
     */
    public void reset() {
        prefs.edit().clear().commit();
    }
}
