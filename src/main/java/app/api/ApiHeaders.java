/*
 * Assembles request header values from preference state, with defaults for language and session
 * id, for the interceptors that attach them.
 */
package app.api;

import android.text.TextUtils;

import com.cybenex.util.Utilities;

import java.util.HashMap;
import java.util.Map;

import app.prefs.JalleRelPrefs;

public class ApiHeaders {


    /**
     * Prefers the stored session key; if that is empty, it asks for the open session from the
     * saved context, and falls back to an empty string when the context is null or any step
     * throws.
     */
    public static String getSessionId(){
        String sessionId = "";
        try{
            if(!TextUtils.isEmpty(JalleRelPrefs.getSessionKeyValue())){
                sessionId = JalleRelPrefs.getSessionKeyValue();
            } else {
                if(JalleRelPrefs.context != null) {
                    sessionId = JalleRelPrefs.getOpenSession(JalleRelPrefs.context);
                }
            }
        } catch (Exception e){
            Utilities.Log(e);
            sessionId = "";
        }
        return sessionId;
    }

    public static String getLanguage(){
        // A null or empty locale code yields "en".
        return TextUtils.isEmpty(JalleRelPrefs.currentLocaleCode) ? "en" : JalleRelPrefs.currentLocaleCode;
    }

    public static String getDeviceId(){
        return JalleRelPrefs.deviceId;
    }

    /**
     * Sends the access token raw in Authorization, without the Bearer prefix used by
     * getAllHeaders; empty values are left for the interceptor to drop.
     */
    public static Map<String, String> getBasicHeaders(){
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", getAuthToken());
        headers.put("tenant", getTenant());
        headers.put("Accept-Language", getLanguage());
        return headers;
    }

    /**
     * Authorization and deviceId are put only when non-empty, while tenant, deviceType and
     * sessionId are always put and may be empty or null; one HashMap means one value per header
     * name.
     */
    public static Map<String, String> getAllHeaders(){
        Map<String, String> headers = new HashMap<>();

        if(!TextUtils.isEmpty(JalleRelPrefs.accessToken)){
            headers.put("Authorization", getBearerToken());
        }
        headers.put("tenant", JalleRelPrefs.tenantId);

        headers.put("Accept-Language", getLanguage());
        if(!TextUtils.isEmpty(getDeviceId())) {
            headers.put("deviceId", getDeviceId());
        }
        headers.put("deviceType", getDeviceType());
        headers.put("sessionId", getSessionId());
        return headers;
    }

    public static String getDeviceType(){
        return "a";
    }

    public static String getTenant(){
        return JalleRelPrefs.tenantId;
    }

    public static String getBearerToken(){
        return "Bearer " + JalleRelPrefs.accessToken;
    }
    public static String getAuthToken(){
        return JalleRelPrefs.accessToken;
    }
}
