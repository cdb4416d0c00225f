/*
 * Stores the app's preferences and session state in three places: a private SharedPreferences
 * file, a SecurePrefs store for tokens, URLs, device identity and the serialized user, and public
 * static fields that hold the values in use. Loaders such as loadUserSession, loadSessionData,
 * loadCompanySettings and loadServerUrls copy stored values into the static fields. The matching
 * save methods write those fields back, so a caller sets a field first and then calls the save.
 * Methods that take no Context use the static context field, which in this class only
 * loadUserSession and loadSessionData assign, so one of those must run first. clearSession removes
 * session keys and resets session fields, while clearAllPreferences wipes other named preference
 * files whole.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import app.api.ApiHeaders;
import app.api.GsonProvider;
import app.shared.base.language.LanguageHolder;

import com.google.gson.JsonSyntaxException;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cybenex.app.model.TokenModel;
import com.cybenex.base.model.UserData;
import com.cybenex.content.new_models.Content;
import com.cybenex.dashboard.newmodels.apphubmodels.AppHub;
import com.cybenex.dashboard.newmodels.appstylemodels.AppStyle;
import com.cybenex.dashboard.newmodels.appstylemodels.AppUILabelItem;
import com.cybenex.users.newmodels.AppUpdateData;
import com.cybenex.util.Utilities;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * APP Preferences
 *
 */
public class JalleRelPrefs {

    /**
     * Reads a set stored as a JSON array under the key, the format saveDoubleSet writes. It
     * returns an empty set when the key is missing, and the set built so far (empty) when parsing
     * throws, so it never returns null.
     */
    public static LinkedHashSet<Double> getDoubleSetPref(Context context, String key) {
        LinkedHashSet<Double> doubleSet = new LinkedHashSet<>();
        try {
            SharedPreferences prefs = context.getSharedPreferences("JalleRel", Context.MODE_PRIVATE);
            String jsonString = prefs.getString(key, "");
            // The raw LinkedHashSet.class carries no element type, so the element type comes from
            // how the provided Gson maps JSON numbers; the Double in the signature is not checked
            // here.
            doubleSet = GsonProvider.getGson().fromJson(jsonString, LinkedHashSet.class);
            // Gson returns null for the empty string that a missing key yields, so this turns
            // "never saved" into an empty set.
            if (doubleSet == null) doubleSet = new LinkedHashSet<Double>();
        } catch (Exception e) {
            Utilities.Log(e);
        }
        return doubleSet;
    }

    /**
     * Serializes the set as JSON with the same Gson provider that getDoubleSetPref reads with, so
     * insertion order survives the round trip.
     */
    public static void saveDoubleSet(Context context, String key, LinkedHashSet<Double> values) {
        try {
            SharedPreferences prefs = context.getSharedPreferences("JalleRel", Context.MODE_PRIVATE);

            Editor prefEditor = prefs.edit();
            prefEditor.putString(key, GsonProvider.getGson().toJson(values));
            prefEditor.apply();
            prefEditor.commit();
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Returns "" both for a null context and for a missing key, so callers cannot tell a stored
     * empty string from an absent one.
     */
    public static String getStringPref(Context context, String key) {
        try {
            if (context != null) {
                SharedPreferences prefs = context.getSharedPreferences("JalleRel", Context.MODE_PRIVATE);
                return prefs.getString(key, "");
            } else return "";
        } catch (Exception e) {
            Utilities.Log(e);
        }
        return "";
    }

    /**
     * Returns false for a null context, a missing key or any read failure, so false is also the
     * "unknown" answer.
     */
    public static boolean getBooleanPref(Context context, String key) {
        try {
            if (context != null) {
                SharedPreferences prefs = context.getSharedPreferences("JalleRel", Context.MODE_PRIVATE);
                return prefs.getBoolean(key, false);
            } else return false;
        } catch (Exception e) {
            Utilities.Log(e);

        }
        return false;
    }

    /**
     * Returns 0 for a null context, a missing key or a failure; callers such as session timing
     * treat 0 as "never stored".
     */
    public static long getLongPref(Context context, String key) {
        try {
            if (context != null) {
                SharedPreferences prefs = context.getSharedPreferences("JalleRel", Context.MODE_PRIVATE);
                return prefs.getLong(key, 0);
            } else return 0;
        } catch (Exception e) {
            Utilities.Log(e);
        }
        return 0;
    }

    /**
     * Unlike the other getters, this has no null check and no catch, so a null context throws
     * NullPointerException to the caller; a missing key gives 0.
     */
    public static int getIntPref(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences("JalleRel", Context.MODE_PRIVATE);
        return prefs.getInt(key, 0);
    }

    /**
     * Reads from a separate preferences file, not the main one, so a key saved through saveIntPref
     * is not visible here.
     */
    public static int getSdkIntPref(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences("CybeNex", Context.MODE_PRIVATE);
        return prefs.getInt(key, 0);
    }

    public static void saveBooleanPref(Context context, String key, boolean value) {
        try {
            SharedPreferences prefs = context.getSharedPreferences("JalleRel", Context.MODE_PRIVATE);
            SharedPreferences.Editor prefEditor = prefs.edit();
            prefEditor.putBoolean(key, value);
            prefEditor.apply();
            prefEditor.commit();
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    public static void saveLongPref(Context context, String key, Long value) {
        try {
            SharedPreferences prefs = context.getSharedPreferences("JalleRel", Context.MODE_PRIVATE);
            SharedPreferences.Editor prefEditor = prefs.edit();
            prefEditor.putLong(key, value);
            prefEditor.apply();
            prefEditor.commit();
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Writes only with apply, which queues the write to disk in the background, so the value is in
     * memory at once but may not yet be on disk if the process dies right away.
     */
    public static void saveIntPref(Context context, String key, int value) {
        try {
            SharedPreferences prefs = context.getSharedPreferences("JalleRel", Context.MODE_PRIVATE);
            SharedPreferences.Editor prefEditor = prefs.edit();
            prefEditor.putInt(key, value);
            prefEditor.apply();
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * A null value passed to putString removes the key, so a later getStringPref returns "".
     */
    public static void saveStringPref(Context context, String key, String value) {
        try {
            SharedPreferences prefs = context.getSharedPreferences("JalleRel", Context.MODE_PRIVATE);
            Editor prefEditor = prefs.edit();
            prefEditor.putString(key, value);
            prefEditor.apply();
            prefEditor.commit();
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Fills the two server URL fields from SecurePrefs; getSecureString returns "" on failure, so
     * the fields end up as "" rather than null when the store cannot be read.
     */
    public static void loadServerUrls(Context context) {
        try {
            apiServerUrl = getSecureString(context, "api_server_url_key");
            chatServerUrl = getSecureString(context, "chat_server_url_key");
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Restores session state at startup in a fixed order: login flags, device identity, saved
     * locale, then user, style and hub. Because loadUserData runs after the LOCALE read, a user
     * with a non-empty language code overrides the saved locale in LanguageHolder.
     */
    public static void loadUserSession(Context context) {
        try {

            SharedPreferences prefs = context.getSharedPreferences("JalleRel", Context.MODE_PRIVATE);
            isUserLoggedIn = prefs.getBoolean("is_user_logged_in_key", false);

            isEnteredAppKeyValid = prefs.getBoolean("is_entered_app_key_is_valid_key", false);

            deviceId = getSecureString(context, "app_device_id_key");
            deviceToken = getSecureString(context, "app_device_token_key");
            // Reads LOCALE with "" as default, not the DEFAULT_LOCALE fallback that getLocale
            // applies.
            currentLocaleCode = prefs.getString("LOCALE", "");
            LanguageHolder.languageCode = currentLocaleCode;
            // loadUserData declares Exception; any exception other than JSON syntax lands in the
            // catch below, and the remaining loads (style, hub, context) are then skipped.
            loadUserData(context);
            // loadAppStyle also refreshes currentLabelItem, which relies on the language chosen by
            // the steps above.
            loadAppStyle(context);
            loadAppHub(context);
            // Stored last, so if an earlier step throws, the static context stays unset and the
            // context-free methods such as getTodaysWish fail with NullPointerException.
            JalleRelPrefs.context = context;
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Loads the token fields; the expiry comes back as 0 when never saved, and accessSub as "".
     */
    public static void loadSessionData(Context context) {
        try {
            SharedPreferences prefs = context.getSharedPreferences("JalleRel", Context.MODE_PRIVATE);

            accessToken = getSecureString(context, "app_user_access_token");
            refreshToken = getSecureString(context, "app_user_refresh_token");
            accessTokenExpiry = prefs.getLong("app_user_access_token_expiry", 0);
            isAdmin = prefs.getBoolean("is_admin", false);
            accessSub = prefs.getString("app_user_access_sub", "");
            // Also assigns the static context, so either this or loadUserSession enables the
            // methods that take no Context.
            JalleRelPrefs.context = context;
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Updates the in-memory user and the language before persisting, so both are already changed
     * even if the secure write fails. A null user throws NullPointerException at getLangCode,
     * which is caught and logged, so nothing is stored.
     */
    public static void saveUser(Context context, UserData user) throws Exception {
        try {
            currentUser = user;
            if (!TextUtils.isEmpty(user.getLangCode())) {
                currentLocaleCode = user.getLangCode();
                LanguageHolder.languageCode = currentLocaleCode;
            }
            // Uses a plain Gson, the same one loadUserData and loadUserId read with, so the user
            // JSON format stays consistent across the three.
            putSecureString(context, "app_dynamic_user_data", new Gson().toJson(user));
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Get Collapse Value
     */
    public static Double getCollapseValue(Context context, String key) {
        try {
            // The map may be null when nothing was ever saved (see getGroupCollapseMap), hence the
            // null check; any absent key yields -1.0.
            HashMap<String, Double> groupCollapseMap = getGroupCollapseMap(context);
            if (groupCollapseMap != null && groupCollapseMap.containsKey(key)) {
                return groupCollapseMap.get(key);
            }
        } catch (Exception e) {
            Utilities.Log(e);

        }
        return -1.0;
    }

    /**
     * Returns null, not an empty map, when the key is missing, because Gson turns "" into null;
     * the empty map at the end is returned only for a null context or a parse failure.
     */
    public static HashMap<String, Double> getGroupCollapseMap(Context context) {
        if (context != null) {
            try {
                SharedPreferences prefs = context.getSharedPreferences("JalleRel", Context.MODE_PRIVATE);
                // The raw HashMap.class gives untyped values, so the Double type of the returned
                // map is not checked by this line.
                return GsonProvider.getGson().fromJson(prefs.getString("group_collapse_hashmap", ""), HashMap.class);
            } catch (Exception e) {
                Utilities.Log(e);
            }
        }
        return new HashMap<>();
    }

    /**
     * Save Group Collapse
     */
    public static void saveGroupCollapse(Context context, String timestamp, double value) {
        try {
            // Read-modify-write of the whole map: two saves that overlap can lose one entry, since
            // each writes back the map it read.
            HashMap<String, Double> groupCollapseMap = getGroupCollapseMap(context);
            if (groupCollapseMap == null) {
                groupCollapseMap = new HashMap<>();
            }
            // Only the first value for a key is kept; saving again for the same timestamp leaves
            // the stored value unchanged. For example, saving 0.5 then 1.0 under "t1" leaves 0.5.
            if (!groupCollapseMap.containsKey(timestamp)) {
                groupCollapseMap.put(timestamp, value);
            }
            SharedPreferences prefs = context.getSharedPreferences("JalleRel", Context.MODE_PRIVATE);

            Editor prefEditor = prefs.edit();
            prefEditor.putString("group_collapse_hashmap", GsonProvider.getGson().toJson(groupCollapseMap));
            prefEditor.apply();
            prefEditor.commit();
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Stores the JSON string as given, without parsing, and getDynamicStyleHashmap returns it
     * verbatim.
     */
    public static void saveDynamicStyleHashmap(Context context, String json) {
        try {
            SharedPreferences prefs = context.getSharedPreferences("JalleRel", Context.MODE_PRIVATE);
            Editor prefEditor = prefs.edit();
            prefEditor.putString("app_dynamic_style_hashmap", json);
            prefEditor.apply();
            prefEditor.commit();
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Persists all three device-state fields in one call: login flag to plain preferences, token
     * and id to SecurePrefs. loadUserSession reads back the same keys.
     */
    public static void saveDeviceState(Context context) {
        saveLoginState(context);
        saveDeviceToken(context);
        putSecureString(context, "app_device_id_key", deviceId);
    }

    /**
     * Pairs with saveCompanySettings: the URL and tenant come from SecurePrefs, the support email
     * and company name from plain preferences.
     */
    public static void loadCompanySettings(Context context) {
        try {

            SharedPreferences prefs = context.getSharedPreferences("JalleRel", Context.MODE_PRIVATE);
            authServerUrl = getSecureString(context, "auth_server_url_key");
            tenantId = getSecureString(context, "app_tenant_key");
            supportEmailAddress = prefs.getString("app_support_email_key", "");
            companyName = prefs.getString("app_company_key", "");
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    public static String getPreviousSession(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("JalleRel", Context.MODE_PRIVATE);
        return prefs.getString("app_previous_session_key", "");

    }

    /**
     * Not wrapped in a try, so a null context throws to the caller; commit writes synchronously.
     */
    public static void saveLoginState(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("JalleRel", Context.MODE_PRIVATE);
        Editor prefEditor = prefs.edit();
        prefEditor.putBoolean("is_user_logged_in_key", isUserLoggedIn);
        prefEditor.commit();
    }

    public static void saveDeviceToken(Context context) {
        putSecureString(context, "app_device_token_key", deviceToken);
    }

    /**
     * Every call opens the SecurePrefs store again by name; failures are only logged, so a failed
     * write is silent to the caller.
     */
    public static void putSecureString(Context context, String key, String value) {
        try {
            SecurePrefs.open(context, "jallerel").put(key, value);
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Returns "" on any failure; what it returns for a missing key depends on
     * SecurePrefs.getString.
     */
    public static String getSecureString(Context context, String key) {
        try {
            String value = SecurePrefs.open(context, "jallerel").getString(key);
            return value;
        } catch (Exception e) {
            Utilities.Log(e);
        }
        return "";
    }

    public static String getBgImageUrl(Context context) {
        return getStringPref(context, "bg_image_url");
    }

    /**
     * Same read as getStringPref but without the null-context check, so a null context is caught
     * as an exception, logged, and "" is returned.
     */
    public static String getPlainString(Context context, String key) {
        try {
            SharedPreferences prefs = context.getSharedPreferences("JalleRel", Context.MODE_PRIVATE);
            return prefs.getString(key, "");
        } catch (Exception e) {
            Utilities.Log(e);
        }
        return "";
    }

    /**
     * Parses the stored hub JSON and caches it in the static appHub. A null result (missing key)
     * leaves the previous cached hub in place rather than clearing it.
     */
    public static AppHub loadAppHub(Context context) {
        AppHub appHub = null;
        try {
            SharedPreferences prefs = context.getSharedPreferences("JalleRel", Context.MODE_PRIVATE);
            String json = prefs.getString("app_dynamic_hub", "");
            appHub = new Gson().fromJson(json, AppHub.class);
            if (appHub != null) {
                JalleRelPrefs.appHub = appHub;

            }
        } catch (JsonSyntaxException e) {
            Utilities.Log(e);
        }

        return appHub;
    }

    /**
     * Updates the static cache before serializing, so the cached hub changes even if the write
     * then fails.
     */
    public static void saveAppHub(Context context, AppHub appHub) {
        try {

            SharedPreferences prefs = context.getSharedPreferences("JalleRel", Context.MODE_PRIVATE);
            JalleRelPrefs.appHub = appHub;

            String json = new Gson().toJson(appHub);

            Editor prefEditor = prefs.edit();

            prefEditor.putString("app_dynamic_hub", json);
            prefEditor.apply();
            prefEditor.commit();
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Parses the stored style; on success it caches it and picks the label item for the current
     * language. A missing or null style leaves both the cached style and currentLabelItem
     * unchanged.
     */
    public static AppStyle loadAppStyle(Context context) {
        AppStyle appStyle = null;
        try {

            SharedPreferences prefs = context.getSharedPreferences("JalleRel", Context.MODE_PRIVATE);
            String json = prefs.getString("app_dynamic_style", "");
            appStyle = new Gson().fromJson(json, AppStyle.class);
            if (appStyle != null) {
                JalleRelPrefs.appStyle = appStyle;
                updateCurrentLabelItem(context);

            }
        } catch (JsonSyntaxException e) {
            Utilities.Log(e);
        }
        return appStyle;
    }

    /**
     * Chooses the UI label item whose locale code matches the request language from ApiHeaders,
     * ignoring case. If no item matches, currentLabelItem keeps its previous value.
     */
    public static void updateCurrentLabelItem(Context context) {
        try {
            // When no style is cached, loadAppStyle is tried first; on success it calls back into
            // this method once with appStyle set, so the recursion stops after one level.
            if (appStyle == null) {
                appStyle = loadAppStyle(context);
            }

            if (appStyle != null) {
                String currentLocaleTag = ApiHeaders.getLanguage();
                if (appStyle.getUiLabelItems() != null && appStyle.getUiLabelItems().size() > 0) {
                    // The loop does not break, so with several items for the same locale the last
                    // one wins; for example, items "en", "fr", "EN" with language "en" select the
                    // third.
                    for (int i = 0; i < appStyle.getUiLabelItems().size(); i++) {
                        if (appStyle.getUiLabelItems().get(i) != null && !TextUtils.isEmpty(appStyle.getUiLabelItems().get(i).getLocaleCode())) {
                            if (currentLocaleTag.equalsIgnoreCase(appStyle.getUiLabelItems().get(i).getLocaleCode())) {
                                JalleRelPrefs.currentLabelItem = appStyle.getUiLabelItems().get(i);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Uses the cached style first and reloads from preferences only when the cache has no Android
     * logo URL; returns "" when neither has one.
     */
    public static String getLogoUrl(Context context) {
        String logoUrl = "";

        if (JalleRelPrefs.appStyle != null && JalleRelPrefs.appStyle.getLogo() != null && !TextUtils.isEmpty(JalleRelPrefs.appStyle.getLogo().getAndroidUrl())) {
            logoUrl = JalleRelPrefs.appStyle.getLogo().getAndroidUrl();
        } else {
            // This assignment can set the cache to null when nothing is stored, so a later caller
            // reloads again.
            JalleRelPrefs.appStyle = JalleRelPrefs.loadAppStyle(context);
            if (JalleRelPrefs.appStyle != null && JalleRelPrefs.appStyle.getLogo() != null && !TextUtils.isEmpty(JalleRelPrefs.appStyle.getLogo().getAndroidUrl())) {
                logoUrl = JalleRelPrefs.appStyle.getLogo().getAndroidUrl();
            }

        }

        return logoUrl;
    }

    /**
     * Returns "" for a null context, a missing key or a read failure.
     */
    public static String getDynamicStyleHashmap(Context context) {
        String json = "";
        try {
            if (context != null) {
                SharedPreferences prefs = context.getSharedPreferences("JalleRel", Context.MODE_PRIVATE);
                return prefs.getString("app_dynamic_style_hashmap", "");
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
        return json;
    }

    /**
     * Restores currentUser from SecurePrefs and, when the user has a language code, also sets the
     * locale fields. A missing entry yields null and leaves currentUser as it was.
     */
    public static UserData loadUserData(Context context) throws Exception {
        UserData userData = null;
        try {
            String json = getSecureString(context, "app_dynamic_user_data");
            userData = new Gson().fromJson(json, UserData.class);
            if (userData != null) {
                currentUser = userData;
                if (!TextUtils.isEmpty(currentUser.getLangCode())) {
                    currentLocaleCode = currentUser.getLangCode();
                    LanguageHolder.languageCode = currentLocaleCode;
                }
            }
        } catch (JsonSyntaxException e) {
            Utilities.Log(e);
        }
        return userData;
    }

    /**
     * Returns the cached user's id when present; otherwise it loads the user JSON, caches it and
     * returns its id, or -1 when nothing is stored.
     */
    public static int loadUserId(Context context) {
        try {
            if (currentUser != null) {
                return currentUser.getId();
            }
            String json = getSecureString(context, "app_dynamic_user_data");
            // Assigns the cache even when parsing yields null, so a failed load leaves currentUser
            // null.
            currentUser = new Gson().fromJson(json, UserData.class);
            if (currentUser == null) {
                return -1;
            }
            return currentUser.getId();
        } catch (JsonSyntaxException e) {
            Utilities.Log(e);
        }
        return -1;
    }

    /**
     * Clears every key in the named file with a synchronous commit; the main file is not in the
     * list used by clearAllPreferences, whose keys clearSession removes one by one.
     */
    public static void clearPreferences(Context context, String pref_name) {
        try {
            context.getSharedPreferences(pref_name, Context.MODE_PRIVATE).edit().clear().commit();
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Wipes these named files whole; the main file and the SecurePrefs store are not touched here.
     */
    public static void clearAllPreferences(Context context) {
        clearPreferences(context, "HOST_API");
        clearPreferences(context, "HUB_KEY");
        clearPreferences(context, "CybeNex");
        clearPreferences(context, "shared");
        clearPreferences(context, "DeviceToken");
        clearPreferences(context, "BeaconCybeNex");
        clearPreferences(context, "GeofenceCybeNex");
        clearPreferences(context, "SETTINGS_COUNT");

    }

    /**
     * Removes session keys from the main file and the SecurePrefs store, then resets the static
     * session fields. Device id, tenant, company settings, server URLs, locale keys and the exit
     * flag are kept, so the device stays configured for the next login.
     */
    public static void clearSession(Context context) {
        removePreference(context, "app_dynamic_hub");
        removePreference(context, "app_dynamic_menu");
        removePreference(context, "app_dynamic_style");
        removePreference(context, "app_dynamic_style_hashmap");
        removePreference(context, "app_dynamic_logo");
        removePreference(context, "app_dynamic_options");
        removePreference(context, "app_notification_count_key");
        // The three entries are removed one by one before reset clears the store; each call
        // reopens it by name.
        SecurePrefs.open(context, "jallerel").removeValue("app_user_access_token");
        SecurePrefs.open(context, "jallerel").removeValue("app_user_refresh_token");
        SecurePrefs.open(context, "jallerel").removeValue("app_dynamic_user_data");
        SecurePrefs.open(context, "jallerel").reset();
        removePreference(context, "app_user_access_token_expiry");
        removePreference(context, "is_admin");
        removePreference(context, "is_user_logged_in_key");
        removePreference(context, "is_app_open_key");
        removePreference(context, "app_open_time_key");
        removePreference(context, "app_open_session_key");
        removePreference(context, "app_previous_session_key");
        removePreference(context, "app_session_duration");
        removePreference(context, "greetings_good_morning");
        removePreference(context, "greetings_good_afternoon");
        removePreference(context, "greetings_good_evening");
        removePreference(context, "greetings_hello");
        removePreference(context, "app_greetings_screen_time_key");
        removePreference(context, "bg_image_url");
        removePreference(context, "permission_flow_notification_skipped");
        removePreference(context, "app_open_count_for_notifications_flow");
        removePreference(context, "feedupdatetimeinmilliseconds");
        removePreference(context, "pollingData");
        removePreference(context, "todays_wish");
        removePreference(context, "isTodayBirthdayShown");
        removePreference(context, "isTodayAnniversaryShown");
        removePreference(context, "milestone_visited_date");
        removePreference(context, "app_social_channel");
        removePreference(context, "is_first_time_milestone");
        removePreference(context, "wishAPICalledDate");
        removePreference(context, "key_milestone_list");

        // Resets in-memory state after storage, so any code still running sees a logged-out state
        // from here on. deviceId is not reset, which matches keeping its stored key.
        accessToken = null;
        refreshToken = null;
        accessSub = null;
        accessTokenExpiry = 0l;
        isAdmin = false;
        currentToken = null;
        isUserLoggedIn = false;
        currentUser = null;
        currentLocaleCode = null;
        // Passes the now-null locale code on, so LanguageHolder also drops the user's language.
        LanguageHolder.languageCode = currentLocaleCode;
        appStyle = null;
        appHub = null;
        deviceToken = null;
    }

    /**
     * Stores a new session value from Utilities.createAppSession; savePreviousSession copies it to
     * the previous-session key.
     */
    public static void saveOpenSession(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("JalleRel", Context.MODE_PRIVATE);
        Editor prefEditor = prefs.edit();
        prefEditor.putString("app_open_session_key", Utilities.createAppSession());
        prefEditor.commit();

    }

    public static void saveDefaultLocale(Context context, String defaultLocale) {
        SharedPreferences prefs = context.getSharedPreferences("JalleRel", Context.MODE_PRIVATE);
        Editor prefEditor = prefs.edit();
        prefEditor.putString("DEFAULT_LOCALE", defaultLocale);
        prefEditor.commit();
    }

    public static void saveLocale(Context context, String locale) {
        SharedPreferences prefs = context.getSharedPreferences("JalleRel", Context.MODE_PRIVATE);
        Editor prefEditor = prefs.edit();
        prefEditor.putString("LOCALE", locale);
        prefEditor.commit();
    }

    public static String getDefaultLocale(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("JalleRel", Context.MODE_PRIVATE);
        return prefs.getString("DEFAULT_LOCALE", "");
    }

    /**
     * Falls back to the default locale only when LOCALE was never written; a stored empty string
     * is returned as is.
     */
    public static String getLocale(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("JalleRel", Context.MODE_PRIVATE);
        return prefs.getString("LOCALE", getDefaultLocale(context));
    }

    public static void setUserExit(Context context, boolean b) {
        SharedPreferences prefs = context.getSharedPreferences("JalleRel", Context.MODE_PRIVATE);
        Editor prefEditor = prefs.edit();
        prefEditor.putBoolean("is_user_exit", b);
        prefEditor.commit();
    }

    /**
     * Defaults to true, so before any setUserExit call the app reports the user as exited.
     */
    public static boolean isUserExit(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("JalleRel", Context.MODE_PRIVATE);
        return prefs.getBoolean("is_user_exit", true);
    }

    /**
     * Reads a flag from a separate file, not the is_user_logged_in_key that saveLoginState writes,
     * so the two login flags can disagree.
     */
    public static boolean isLoggedIn(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("CybeNex", Context.MODE_PRIVATE);
        return prefs.getBoolean("loggedin", false);
    }

    /**
     * Stores the time in whole seconds since the epoch, the same unit getOpenTime uses.
     */
    public static void saveGreetingsScreenTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("JalleRel", Context.MODE_PRIVATE);
        Editor prefEditor = prefs.edit();
        prefEditor.putLong("app_greetings_screen_time_key", System.currentTimeMillis() / 1000);
        prefEditor.commit();

    }

    public static Long getGreetingsScreenTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("JalleRel", Context.MODE_PRIVATE);
        return prefs.getLong("app_greetings_screen_time_key", 0);
    }

    public static boolean wasAppOpened(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("JalleRel", Context.MODE_PRIVATE);
        return prefs.getBoolean("is_app_open_key", false);
    }

    public static void saveOpenTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("JalleRel", Context.MODE_PRIVATE);
        Editor prefEditor = prefs.edit();
        prefEditor.putLong("app_open_time_key", System.currentTimeMillis() / 1000);
        prefEditor.commit();
    }

    public static Long getOpenTime(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("JalleRel", Context.MODE_PRIVATE);
        return prefs.getLong("app_open_time_key", 0);
    }

    /**
     * Stored in a separate file; getNotificationEnable defaults to 1 when nothing is saved.
     */
    public static void saveNotificationEnable(Context context, int enable) {
        SharedPreferences prefs = context.getSharedPreferences("CybeNex", Context.MODE_PRIVATE);
        Editor prefEditor = prefs.edit();
        prefEditor.putInt("notification_enable_key", enable);
        prefEditor.commit();
    }

    public static int getNotificationEnable(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("CybeNex", Context.MODE_PRIVATE);
        return prefs.getInt("notification_enable_key", 1);
    }

    /**
     * Must run before saveOpenSession replaces the open session, or the previous key receives the
     * new value.
     */
    public static void savePreviousSession(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("JalleRel", Context.MODE_PRIVATE);
        Editor prefEditor = prefs.edit();
        prefEditor.putString("app_previous_session_key", getOpenSession(context));
        prefEditor.commit();
    }

    public static String getOpenSession(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("JalleRel", Context.MODE_PRIVATE);
        return prefs.getString("app_open_session_key", "");
    }

    /**
     * Records how many seconds have passed since saveOpenTime; nothing is stored when no open time
     * was saved (getOpenTime returns 0).
     */
    public static void saveSessionDuration(Context context) {
        if (getOpenTime(context) > 0) {
            // Both times are in seconds; for example, opened at 1000 and now 1130 gives 130.
            long sessionTime = (((System.currentTimeMillis() / 1000) - getOpenTime(context)));
            // Subtracts two seconds and takes the absolute value, so 130 becomes 128 and an
            // elapsed time of 1 gives |1 - 2| = 1 rather than a negative duration.
            sessionTime = Math.abs(sessionTime - 2);
            SharedPreferences prefs = context.getSharedPreferences("JalleRel", Context.MODE_PRIVATE);
            Editor prefEditor = prefs.edit();
            // Narrowed to int; durations beyond the int range would wrap, which needs about 68
            // years.
            prefEditor.putInt("app_session_duration", (int) sessionTime);
            prefEditor.commit();
        }
    }

    public static Integer getSessionDuration(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("JalleRel", Context.MODE_PRIVATE);
        return prefs.getInt("app_session_duration", 0);
    }

    /**
     * Remove Preference
     */
    public static void removePreference(Context context, String key) {
        try {
            SharedPreferences prefs = context.getSharedPreferences("JalleRel", Context.MODE_PRIVATE);
            // Skips the edit when the key is absent; apply makes removal asynchronous on disk,
            // though reads in this process see it at once.
            if (prefs.contains(key)) {
                SharedPreferences.Editor prefeditor = prefs.edit();
                prefeditor.remove(key);
                prefeditor.apply();
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Same result as getSecureString for the tenant key; the extra catch only adds a second log
     * path.
     */
    public static String getTenantKey(Context context) {
        try {
            return getSecureString(context, "app_tenant_key");
        } catch (Exception e) {
            Utilities.Log(e);
        }
        return "";
    }

    /**
     * Pairs with loadCompanySettings: URL and tenant go to SecurePrefs, and company name and
     * support email to plain preferences in one commit.
     */
    public static void saveCompanySettings(Context context) {
        try {
            SharedPreferences prefs = context.getSharedPreferences("JalleRel", Context.MODE_PRIVATE);
            Editor prefEditor = prefs.edit();

            putSecureString(context, "auth_server_url_key", authServerUrl);
            putSecureString(context, "app_tenant_key", tenantId);

            prefEditor.putString("app_company_key", companyName);
            prefEditor.putString("app_support_email_key", supportEmailAddress);

            prefEditor.commit();
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Pairs with loadServerUrls; write failures inside putSecureString are only logged.
     */
    public static void saveServerUrls(Context context) {
        try {
            putSecureString(context, "api_server_url_key", apiServerUrl);
            putSecureString(context, "chat_server_url_key", chatServerUrl);
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Uses the static context, so it needs a prior loadUserSession or loadSessionData. It returns
     * null when nothing was saved, because Gson turns "" into null.
     */
    public static AppUpdateData getAppUpdateDetails() {
        SharedPreferences prefs = context.getSharedPreferences("CybeNex", Context.MODE_PRIVATE);
        return new Gson().fromJson(prefs.getString("appDetails", ""), AppUpdateData.class);
    }

    /**
     * Writes to the same separate file and key that getAppUpdateDetails reads; uses the static
     * context as well.
     */
    public static void saveAppUpdateData(AppUpdateData appUpdateData) throws Exception {
        SharedPreferences prefs = context.getSharedPreferences("CybeNex", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        prefEditor.putString("appDetails", new Gson().toJson(appUpdateData));
        prefEditor.commit();
    }

    /**
     * These three getters return null, not "", when the key is missing, unlike most getters here.
     */
    public static String getSdkDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("CybeNex", Context.MODE_PRIVATE);
        return prefs.getString("deviceId", null);
    }

    public static String getHubKey(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("HUB_KEY", Context.MODE_PRIVATE);
        return prefs.getString("hubkey", null);
    }

    public static String getSessionId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("CybeNex", Context.MODE_PRIVATE);
        return prefs.getString("sessionId", null);
    }

    /**
     * Turns a null session key into "", so callers get "" for both null and empty.
     */
    public static String getSessionKeyValue() {
        if (!TextUtils.isEmpty(sessionKeyValue)) {
            return sessionKeyValue;
        }
        return "";
    }

    /**
     * Uses the static context; isTodayBirthdayShown reads the same key with a passed context, and
     * clearSession removes it.
     */
    public static void setTodayBirthdayShown(boolean flag) {
        SharedPreferences prefs = context.getSharedPreferences("JalleRel", Context.MODE_PRIVATE);
        Editor prefEditor = prefs.edit();
        prefEditor.putBoolean("isTodayBirthdayShown", flag);
        prefEditor.commit();
    }

    public static void setTodayAnniversaryShown(boolean flag) {
        SharedPreferences prefs = context.getSharedPreferences("JalleRel", Context.MODE_PRIVATE);
        Editor prefEditor = prefs.edit();
        prefEditor.putBoolean("isTodayAnniversaryShown", flag);
        prefEditor.commit();
    }

    public static boolean isTodayBirthdayShown(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("JalleRel", Context.MODE_PRIVATE);
        return prefs.getBoolean("isTodayBirthdayShown", false);
    }

    public static boolean isTodayAnniversaryShown(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("JalleRel", Context.MODE_PRIVATE);
        return prefs.getBoolean("isTodayAnniversaryShown", false);
    }

    /**
     * Serializes the list with a plain Gson under the key that getTodaysWish reads; a null list is
     * stored as JSON null.
     */
    public static void saveTodaysWish(List<Content> contentList) {
        String list = new Gson().toJson(contentList);

        SharedPreferences prefs = context.getSharedPreferences("JalleRel", Context.MODE_PRIVATE);
        Editor prefEditor = prefs.edit();
        prefEditor.putString("todays_wish", list);
        prefEditor.commit();
    }

    /**
     * Returns an empty list when nothing was saved. A stored JSON null comes back as null, so
     * callers may still get null.
     */
    public static List<Content> getTodaysWish() {
        SharedPreferences preferences = context.getSharedPreferences("JalleRel", Context.MODE_PRIVATE);
        List<Content> arrayList = new ArrayList<>();
        String json = preferences.getString("todays_wish", null);
        if (json != null) {
            // The type token keeps the element type, so the elements are parsed as Content rather
            // than as generic maps.
            Type type = new ContentListTypeToken().getType();
            arrayList = new Gson().fromJson(json, type);
        }
        return arrayList;
    }

    /**
     * Replaces the stored channel map with the JSON of the given map; clearSession removes this
     * key on logout.
     */
    public static void saveSocialChannels(HashMap<Integer, String> list, Context context) {
        SharedPreferences preferences = context.getSharedPreferences("JalleRel", Context.MODE_PRIVATE);
        if (preferences != null) {
            String json = new Gson().toJson(list);
            Editor editor = preferences.edit();
            // The remove is applied first, then the put is committed on the same editor, so the
            // key ends up holding the new JSON.
            editor.remove("app_social_channel").apply();
            editor.putString("app_social_channel", json);
            editor.commit();
        }
    }

    public static HashMap<Integer, String> getSocialChannels(Context context) {
        HashMap<Integer, String> list = new HashMap<>();
        SharedPreferences preferences = context.getSharedPreferences("JalleRel", Context.MODE_PRIVATE);
        if (preferences != null) {
            try {
                // The default is the JSON of an empty map, so a missing key parses to an empty map
                // rather than null; JSON object keys are strings and are converted to Integer
                // through the type token.
                String json = preferences.getString("app_social_channel", new Gson().toJson(list));
                TypeToken<HashMap<Integer, String>> token = new IntegerStringMapTypeToken();
                list = new Gson().fromJson(json, token.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Token fields filled by loadSessionData and nulled by clearSession; no save method for them
     * is in this class.
     */
    public static String accessToken;
    public static String refreshToken;
    public static String accessSub;
    /**
     * Boxed Long, so it stays null until loadSessionData or clearSession assigns it; unboxing it
     * before then throws NullPointerException.
     */
    public static Long accessTokenExpiry;
    public static boolean isAdmin;
    public static boolean isUserLoggedIn;

    /**
     * Set by loadUserSession and loadSessionData; the methods that take no Context read it and
     * fail with NullPointerException while it is null.
     */
    public static Context context;
    /**
     * Filled by saveUser, loadUserData and loadUserId; getUserId reads it without touching
     * storage.
     */
    public static UserData currentUser;
    /** Set while the scanner is open, so that the dashboard does not reload when the scan returns. */
    public static boolean PAUSE_DASHBOARD_FOR_QR_RESULT;
    /**
     * Caches for the parsed hub and style; loadAppHub, loadAppStyle and saveAppHub set them, and
     * clearSession nulls both.
     */
    public static AppHub appHub;
    public static AppStyle appStyle;

    public static TokenModel currentToken;
    public static Locale currentLocale;
    /**
     * Mirrors the user's language or the saved locale, and is copied into LanguageHolder each time
     * it changes here.
     */
    public static String currentLocaleCode;
    /**
     * getSessionKeyValue returns "" when this is null or empty.
     */
    public static String sessionKeyValue = "";
    /**
     * Device id and token are persisted by saveDeviceState and restored by loadUserSession;
     * clearSession nulls the token but keeps the id.
     */
    public static String deviceId = "";
    public static String deviceToken = "";
    public static boolean isGreetingShown = false;
    public static boolean isMilestoneVisited = false;
    public static String lastVisitedScreen = "";
    public static String languageName = "";
    public static int appOpenCount = 0;
    public static boolean isSplashShown = false;
    public static boolean supportEmail = false;
    public static boolean isEnteredAppKeyValid = false;
    public static boolean isFirstLaunch = true;
    public static boolean isPollingEnabled = false;
    public static boolean isDeviceTokenUpdated = false;
    public static int retryCount = 0;
    public static int requestCode = 111;
    public static String currentTimeZoneId = "";
    public static String appVersionName = "";
    public static int appVersionCode = 0;
    public static boolean skipNextGreeting = false;
    public static boolean skipNotificationStatusUpdate = false;
    public static boolean firstResumeHandled = false;

    /**
     * Chosen by updateCurrentLabelItem to match the request language; it keeps its last value when
     * no item matches.
     */
    public static AppUILabelItem currentLabelItem;

    /**
     * Same key as wasAppOpened but defaults to true, so before the key is written the two methods
     * give opposite answers.
     */
    public static boolean isAppOpen(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("JalleRel", Context.MODE_PRIVATE);
        return prefs.getBoolean("is_app_open_key", true);
    }

    public static String urlScheme = "https://";
    public static boolean isDeviceRegistered = false;

    /**
     * Reads only the cached user and never loads from storage, so it returns -1 until the user is
     * loaded; loadUserId loads when needed.
     */
    public static int getUserId() {
        try {
            if (currentUser != null) {
                return currentUser.getId();
            }

        } catch (Exception e) {
            Utilities.Log(e);
        }

        return -1;
    }

    public static String localServerAddress = "192.168.0.107:3000";
    public static int selectedIndex = -1;
    public static String tenantId = "";
    public static String companyName = "";

    /**
     * Reads the id from the user JSON in a separate file; a missing or malformed entry, or one
     * without an id, throws JSONException and yields -1.
     */
    public static int getUserIdFromJson(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("shared", Context.MODE_PRIVATE);
        String userInfo = prefs.getString("userInfo", "");
        try {
            // An empty string is not valid JSON, so a missing entry always ends in the -1 branch.
            JSONObject userInfoData = new JSONObject(userInfo);
            Utilities.e("ABC", "Id successfully retrieved.. " + userInfoData.getInt("id"));
            return userInfoData.getInt("id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }

    //Server Urls
    public static String apiServerUrl = "";
    /**
     * These fields are read and written through loadServerUrls, saveServerUrls and the
     * company-settings methods; they stay "" until loaded.
     */
    public static String chatServerUrl = "";
    public static String authServerUrl = "";
    public static String supportEmailAddress = "";


    //Demo Urls
    public static String demoApiHost = "apiv2.demo-service.example";
    public static String demoChatHost = "chatv2.demo-service.example";
    //QA Urls
    public static String qaApiHost = "apiv2.qa-service.example";
    public static String qaChatHost = "chatv2.qa-service.example";
    //STAGING Urls
    public static String stageApiHost = "apiv2.stage-service.example";
    public static String stageChatHost = "chatv2.stage-service.example";
    //DEV Urls
    public static String devApiHost = "apiv2.dev-service.example";
    public static String devChatHost = "chatv2.dev-service.example";
    //Default Urls
    public static String defaultApiHost = "apiv2.qa-service.example";

}
