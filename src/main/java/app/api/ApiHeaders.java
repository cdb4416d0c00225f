package app.api;

import android.text.TextUtils;

import com.cybenex.util.Utilities;

import java.util.HashMap;
import java.util.Map;

import app.prefs.SdkPrefs;

public class ApiHeaders {


    public static String getSessionId(){
        String sessionId = "";
        try{
            if(!TextUtils.isEmpty(SdkPrefs.getSessionKey())){
                sessionId = SdkPrefs.getSessionKey();
            } else {
                if(SdkPrefs.context != null) {
                    sessionId = SdkPrefs.getOpenSession(SdkPrefs.context);
                }
            }
        } catch (Exception e){
            Utilities.Log(e);
            sessionId = "";
        }
        return sessionId;
    }

    public static String getLanguage(){
        return TextUtils.isEmpty(SdkPrefs.currentLocaleCode) ? "en" : SdkPrefs.currentLocaleCode;
    }

    public static String getDeviceId(){
        return SdkPrefs.deviceId;
    }

    public static Map<String, String> getBasicHeaders(){
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", getAuthToken());
        headers.put("tenant", getTenant());
        headers.put("Accept-Language", getLanguage());
        return headers;
    }

    public static Map<String, String> getAllHeaders(){
        Map<String, String> headers = new HashMap<>();

        if(!TextUtils.isEmpty(SdkPrefs.accessToken)){
            headers.put("Authorization", getBearerToken());
        }
        headers.put("tenant", SdkPrefs.tenantId);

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
        return SdkPrefs.tenantId;
    }

    public static String getBearerToken(){
        return "Bearer " + SdkPrefs.accessToken;
    }
    public static String getAuthToken(){
        return SdkPrefs.accessToken;
    }
}
