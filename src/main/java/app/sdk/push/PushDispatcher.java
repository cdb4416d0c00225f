package app.sdk.push;

import android.content.Context;
import android.os.Build;

import app.api.ApiManager;
import app.prefs.JalleRelPrefs;

import com.cybenex.app.model.RegisterTokenRequestModel;
import com.cybenex.base.BaseModel;
import com.cybenex.util.Utilities;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Registers the device's push token with the server (hub/user/register-device) or removes it
 * (hub/user/device); a failed call is remembered so that the next start retries it.
 */
public class PushDispatcher {

    public static final String REGISTRATION_FAILED = "app_notification_registration_failed";
    public static final String UNREGISTRATION_FAILED = "app_notification_unregistration_failed";

    public static RegisterTokenRequestModel registerRequest(String token) {
        RegisterTokenRequestModel request = unregisterRequest();
        // without a push token (no Firebase) the device is still registered, with an empty id
        request.setRegistrationId(token == null ? "" : token);
        return request;
    }

    public static RegisterTokenRequestModel unregisterRequest() {
        RegisterTokenRequestModel request = new RegisterTokenRequestModel();
        request.setDeviceId(JalleRelPrefs.deviceId);
        request.setDeviceType("android");
        request.setOsVersion(Build.VERSION.RELEASE);
        request.setBuildVersion(JalleRelPrefs.appVersionName);
        return request;
    }

    public static void send(Context context, RegisterTokenRequestModel request) {
        sendWithCallback(context, request, null);
    }

    /**
     * A request with a registration id registers the device, one without unregisters it;
     * onSuccess (may be null) runs once the server has accepted it.
     */
    public static void sendWithCallback(Context context, RegisterTokenRequestModel request, Runnable onSuccess) {
        Context appContext = context.getApplicationContext();
        boolean register = request.registrationId != null;
        String failedKey = register ? REGISTRATION_FAILED : UNREGISTRATION_FAILED;
        Observable<BaseModel<Object>> call = register
                ? ApiManager.getInstance().registerToken(request)
                : ApiManager.getInstance().unregisterToken(request);
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    JalleRelPrefs.saveBooleanPref(appContext, failedKey, false);
                    JalleRelPrefs.saveBooleanPref(appContext, register ? UNREGISTRATION_FAILED : REGISTRATION_FAILED, false);
                    if (onSuccess != null) {
                        onSuccess.run();
                    }
                }, throwable -> {
                    Utilities.Log(throwable);
                    JalleRelPrefs.saveBooleanPref(appContext, failedKey, true);
                });
    }
}
