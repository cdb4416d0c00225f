/*
 * Hosts a web login page in a WebView and turns the page's reply into a signed-in session.
 * onCreate settles an optional su token, taken from an intent extra or parsed from shared-link
 * data. setupWebView then clears cookies and loads either the supass page or the normal login
 * page, and observers for the view model's login, error, supass and account LiveData are attached.
 * When the page calls the JavaScript bridge with token JSON, the bridge copies the JWT claims into
 * JalleRelPrefs statics and stored preferences and builds a UserData. With a positive user id it
 * registers for push, navigates onward and closes the activity; otherwise it raises an error
 * alert.
 */
package com.cybenex.app.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.R;
import app.prefs.JalleRelPrefs;
import app.util.DialogUtils;
import app.lifecycle.callbacks.AccountStateObserver;
import app.lifecycle.callbacks.LoginChromeClient;
import app.lifecycle.callbacks.LoginErrorObserver;
import app.lifecycle.callbacks.LoginStateObserver;
import app.lifecycle.callbacks.LoginWebClient;
import app.lifecycle.callbacks.SuPassStateObserver;
import app.lifecycle.viewmodels.LoginViewModel;
import app.base.BaseActivity;
import app.ui.theme.ColorUtils;
import app.links.SuTokenParser;
import app.error.ErrorType;
import app.error.CodedException;
import app.shared.base.language.LanguageHolder;
import app.sdk.push.PushDispatcher;
import app.session.LoginHooks;

import com.auth0.android.jwt.Claim;
import com.auth0.android.jwt.JWT;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.cybenex.app.model.TokenModel;
import com.cybenex.base.ShareIntentData;
import com.cybenex.base.model.UserData;
import com.cybenex.util.Utilities;

import java.util.Map;

public class LoginActivity extends BaseActivity<LoginViewModel> {

    /**
     * Assigned in setupWebView; null before that call.
     */
    public WebView wvLogin;
    /**
     * Set from the isFirstLogin claim by the bridge and then passed to
     * DialogUtils.navigateAfterLogin, so it only has a meaningful value once a token carrying that
     * claim has arrived.
     */
    public boolean firstLogin;
    /**
     * True when the intent has an extra_su_token key, even one holding null, or when a token was
     * parsed from shared data; setupWebView uses it to choose the supass page over the login page.
     */
    public boolean hasSuToken;
    public String suToken;
    /**
     * Read from the is_branded_app preference and used only for back navigation; the toolbar
     * choice in onCreate uses the R.bool.isBrandedApp resource instead, so the two can differ.
     */
    public boolean isBrandedApp;
    /**
     * Shared-link data from the intent; set to null once it has yielded an su token, so it is not
     * forwarded to the post-login navigation.
     */
    public ShareIntentData shareData = null;
    public LoginActivity() {
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return null;
    }

    @Override
    public Class<LoginViewModel> getViewModelClass() {
        return LoginViewModel.class;
    }

    @Override
    public void loadData() {
    }

    @Override
    public boolean isLoaded() {
        return true;
    }

    @Override
    public void refreshData() {
    }

    @Override
    public void reload() {
    }

    @Override
    public int getResourceId() {
        return R.layout.activity_login;
    }

    @Override
    public void onPermissionGranted(int requestCode) {
    }

    @Override
    public void setLoading(boolean isLoading) {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applied before the toolbar title strings below are looked up.
        DialogUtils.setLocale(this, Utilities.getLanguageCode(this));

        // Non-branded builds get a title with an up arrow, branded builds a plain title.
        if (!getResources().getBoolean(R.bool.isBrandedApp)) {
            setToolbarTitleWithUp(getResources().getString(R.string.login));
        } else {
            setToolbarTitle(getResources().getString(R.string.login));
        }

        isBrandedApp = JalleRelPrefs.getBooleanPref(this, "is_branded_app");

        shareData = getIntent().getParcelableExtra("extra_param_result_key");

        hasSuToken = getIntent().hasExtra("extra_su_token");
        suToken = getIntent().getStringExtra("extra_su_token");

        // A token found in the shared URI wins over the extra: with an extra value X and a URI
        // yielding Y, suToken ends as Y and shareData becomes null; if the URI yields an empty
        // token, the extra and shareData are kept as they were.
        if (shareData != null && shareData.getUri() != null) {
            suToken = SuTokenParser.parseToken(shareData.getUri());
            if (!TextUtils.isEmpty(suToken)) {
                hasSuToken = true;
                shareData = null;
            }
        }

        // The su token must be settled before this call, because setupWebView reads hasSuToken to
        // pick the page; the observers come after it.
        setupWebView();
        observeLoginState();
        observeErrors();
        observeSuPassState();
        observeAccountState();
        applyToolbarColors();
    }

    @Override
    public void onBackPressed() {
        // Branded apps use the normal back behaviour; other apps go to EnterKeyScreenActivity and
        // finish this one, so login is not left on the back stack.
        if (isBrandedApp) {
            super.onBackPressed();
        } else {
            startActivity(new Intent(LoginActivity.this, EnterKeyScreenActivity.class));
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // After onBackPressed the event still reaches super, which sees the same item.
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    public final void setupWebView() {

        wvLogin = findViewById(R.id.wvLogin);
        // Removes every stored cookie so the login page starts without an earlier session's
        // cookies.
        CookieManager.getInstance().removeAllCookies(null);
        // Must come before loadUrl, because a WebView exposes an added interface only to pages
        // loaded after the call; the page reaches it under the JavaScript name postMessage.
        wvLogin.addJavascriptInterface(new PostMessageBridge(), "postMessage");
        wvLogin.getSettings().setJavaScriptEnabled(true);
        wvLogin.setWebChromeClient(new LoginChromeClient(this));
        wvLogin.setWebViewClient(new LoginWebClient(this));

        // Called before the URL is built, which reads JalleRelPrefs.deviceId.
        ColorUtils.initDeviceInfo(this);

        // With an empty auth server URL nothing is loaded and the WebView stays empty.
        if (!TextUtils.isEmpty(JalleRelPrefs.authServerUrl)) {
            if (hasSuToken) {
                wvLogin.clearCache(true);
                wvLogin.loadUrl(buildSuPassUrl());
            } else {
                wvLogin.clearCache(true);
                wvLogin.loadUrl(buildLoginUrl());
            }
        }
    }

    /**
     * mailto: opens a send-to intent and tel: opens the dialer prefilled without placing a call;
     * any other or empty value does nothing.
     */
    public final void openContactUri(String uri) throws Exception {

        if (!TextUtils.isEmpty(uri) && uri.startsWith("mailto:")) {
            startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(uri)));
        } else if (!TextUtils.isEmpty(uri) && uri.startsWith("tel:")) {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(uri)));
        }
    }

    /**
     * Same prefix test as openContactUri, so a caller can check first and then open; null or empty
     * gives false.
     */
    public final boolean isContactUri(String uri) {

        return (!TextUtils.isEmpty(uri) && (uri.startsWith("mailto:") || uri.startsWith("tel:")));
    }

    public final String buildLoginUrl() {

        // Side effect: the current language code is stored in both JalleRelPrefs and
        // LanguageHolder before it goes into the URL.
        JalleRelPrefs.currentLocaleCode = Utilities.getLanguageCode(this);
        LanguageHolder.languageCode = JalleRelPrefs.currentLocaleCode;

        // Example: a base ending in /login with deviceId D and language fr becomes
        // .../login?deviceId=D&deviceType=android&lang=fr, with each value URL-encoded by
        // appendQueryParameter.
        return Uri.parse(JalleRelPrefs.authServerUrl)
                .buildUpon()
                .appendQueryParameter("deviceId", JalleRelPrefs.deviceId)
                .appendQueryParameter("deviceType", "android")
                .appendQueryParameter("lang", JalleRelPrefs.currentLocaleCode)
                .build()
                .toString();
    }

    public final String buildSuPassUrl() {

        // String.replace swaps every occurrence of login, so a base ending in /login becomes
        // .../supass?token=T; the token is URL-encoded.
        return Uri.parse(JalleRelPrefs.authServerUrl.replace("login", "supass"))
                .buildUpon()
                .appendQueryParameter("token", suToken)
                .build()
                .toString();
    }

    /**
     * Each observe call ties its observer to this activity's lifecycle, so callbacks stop once it
     * is destroyed.
     */
    public final void observeAccountState() {

        viewModel.getAccountData().observe(this, new AccountStateObserver(this));
    }

    public final void observeLoginState() {

        viewModel.getStateData().observe(this, new LoginStateObserver(this));
    }

    public final void initPushToken(Context context) {
        // A cached token is reused; only an empty one triggers a fetch from Firebase, which is
        // then cached and saved.
        String pushToken = JalleRelPrefs.deviceToken;
        if (TextUtils.isEmpty(pushToken)) {
            try {
                pushToken = FirebaseInstanceId.getInstance().getToken();
                JalleRelPrefs.deviceToken = pushToken;
                JalleRelPrefs.saveDeviceToken(context);
            } catch (IllegalStateException ex) {
                // A failed fetch is only logged, and the send below still runs with the empty
                // cached value.
                Utilities.Log(ex);
            }
        }
        PushDispatcher.send(this, PushDispatcher.registerRequest(pushToken));
    }

    public final void observeErrors() {

        viewModel.getErrorData().observe(this, new LoginErrorObserver(this));
    }

    public final void observeSuPassState() {

        viewModel.getSuPassData().observe(this, new SuPassStateObserver(this));
    }

    class PostMessageBridge {

        public PostMessageBridge() {
        }

        /**
         * Bridge that JS front end calls on success login
         * JS on the HTML side of the login is expected to have:
         * window.postMessage.postMessage(JSON.stringify(jsonData))
         *
         * @param tokenData - Stringified JSON that includes JWT token
         * @return always false
         */
        @JavascriptInterface
        public boolean postMessage(String tokenData) {
            // Empty input, JSON without a token, or a null parse result all skip the whole body
            // and just return false.
            if (!TextUtils.isEmpty(tokenData)) {
                Gson gson = new Gson();
                TokenModel model = gson.fromJson(tokenData, TokenModel.class);
                if (model != null && !TextUtils.isEmpty(model.getToken())) {
                    JWT jwt = new JWT(model.getToken());
                    Map<String, Claim> claims = jwt.getClaims();
                    // Each claim is applied only if present; when exp is absent, whatever value
                    // accessTokenExpiry already held is what gets persisted further down.
                    if (claims.containsKey("exp")) {
                        JalleRelPrefs.accessTokenExpiry = claims.get("exp").asLong();
                    }
                    if (claims.containsKey("isAdmin")) {
                        JalleRelPrefs.isAdmin = claims.get("isAdmin").asBoolean();
                    }
                    if (claims.containsKey("sub")) {
                        JalleRelPrefs.accessSub = claims.get("sub").asString();
                        Utilities.e("sub", JalleRelPrefs.accessSub);
                    }
                    // The same flag goes into both firstLogin and
                    // JalleRelPrefs.isDeviceRegistered.
                    if (claims.containsKey("isFirstLogin")) {
                        firstLogin = claims.get("isFirstLogin").asBoolean();
                        JalleRelPrefs.isDeviceRegistered = firstLogin;
                    }
                    if (claims.containsKey("langCode")) {
                        // English is stored as the default locale, then the claim's langCode as
                        // the current locale.
                        JalleRelPrefs.saveDefaultLocale(LoginActivity.this, "en");
                        JalleRelPrefs.saveLocale(LoginActivity.this, claims.get("langCode").asString());
                        JalleRelPrefs.currentLocaleCode = claims.get("langCode").asString();
                    }
                    // Tokens go into secure storage and are mirrored in the statics below, and the
                    // user is marked logged in even before the user id is checked.
                    JalleRelPrefs.putSecureString(LoginActivity.this, "app_user_access_token", model.getToken());
                    JalleRelPrefs.putSecureString(LoginActivity.this, "app_user_refresh_token", model.getRefreshToken());
                    JalleRelPrefs.saveLongPref(LoginActivity.this, "app_user_access_token_expiry", JalleRelPrefs.accessTokenExpiry);
                    JalleRelPrefs.saveStringPref(LoginActivity.this, "app_user_access_sub", JalleRelPrefs.accessSub);
                    JalleRelPrefs.saveBooleanPref(LoginActivity.this, "is_admin", JalleRelPrefs.isAdmin);
                    JalleRelPrefs.accessToken = model.getToken();
                    JalleRelPrefs.refreshToken = model.getRefreshToken();
                    JalleRelPrefs.isUserLoggedIn = true;
                    // If a claim conversion throws partway through, the fields set before it stay
                    // and the id check below still decides; only a failing constructor leaves user
                    // null.
                    UserData user = null;
                    try {
                        user = new UserData();
                        if (claims.containsKey("id")) {
                            user.setId(claims.get("id").asInt());
                        }
                        if (claims.containsKey("email")) {
                            user.setEmail(claims.get("email").asString());
                        }
                        if (claims.containsKey("firstName")) {
                            user.setFirstName(claims.get("firstName").asString());
                        }
                        if (claims.containsKey("preferredName")) {
                            user.setPreferredName(claims.get("preferredName").asString());
                        }
                        if (claims.containsKey("lastName")) {
                            user.setLastName(claims.get("lastName").asString());
                        }
                        if (claims.containsKey("langCode")) {
                            user.setLangCode(claims.get("langCode").asString());
                        }
                    } catch (Exception e) {
                        logUserDataError(LoginActivity.this, e);
                    }
                    try {
                        // A user id of 0, a negative id or a missing id claim leads to the error
                        // alert instead; on success the user is saved before push registration and
                        // navigation, and finish comes last.
                        if (user != null && user.getId() != null && user.getId() > 0) {
                            JalleRelPrefs.saveBooleanPref(LoginActivity.this, "is_user_logged_in_key", true);
                            JalleRelPrefs.isUserLoggedIn = true;

                            JalleRelPrefs.saveUser(LoginActivity.this, user);
                            ColorUtils.initDeviceInfo(LoginActivity.this);
                            initPushToken(LoginActivity.this);
                            LoginHooks.onUserLoggedIn();
                            DialogUtils.navigateAfterLogin(LoginActivity.this, shareData, firstLogin);
                            finish();
                        } else {
                            handleError(new CodedException(LoginActivity.this.getString(R.string.something_went_wrong), ErrorType.ERROR_ALERT));
                        }
                    } catch (Exception e) {
                        logSessionError(LoginActivity.this, e);
                    }
                }
            }
            return false;
        }
    }

    /**
     * Static forwarders from here on take an activity and call its member; each log variant calls
     * Log and they differ only by name.
     */
    public static void logStartupError(LoginActivity LoginActivity, Throwable e) {
        LoginActivity.Log(e);
    }

    public static void logLoginError(LoginActivity LoginActivity, Throwable e) {
        LoginActivity.Log(e);
    }

    public static void logFetchError(LoginActivity LoginActivity, Throwable e) {
        LoginActivity.Log(e);
    }

    /**
     * hideLoader and hideProgress both just call applyTheme.
     */
    public static void hideLoader(LoginActivity LoginActivity) {
        LoginActivity.applyTheme();
    }

    public static void hideProgress(LoginActivity LoginActivity) {
        LoginActivity.applyTheme();
    }

    public static void logFailure(LoginActivity LoginActivity, Throwable e) {
        LoginActivity.Log(e);
    }

    public static void refreshState(LoginActivity LoginActivity) {
        LoginActivity.applyToolbarColors();
    }

    public static WebView getWvLogin(LoginActivity LoginActivity) {
        return LoginActivity.wvLogin;
    }


    public static void logUserDataError(LoginActivity LoginActivity, Throwable e) {
        LoginActivity.Log(e);
    }

    public static void logTokenError(LoginActivity LoginActivity, Throwable e) {
        LoginActivity.Log(e);
    }

    public static void logSessionError(LoginActivity LoginActivity, Throwable e) {
        LoginActivity.Log(e);
    }

    public static void openContact(LoginActivity LoginActivity, String uri) throws Exception {
        LoginActivity.openContactUri(uri);
    }

    public static boolean isContactUriFor(LoginActivity LoginActivity, String uri) {
        return LoginActivity.isContactUri(uri);
    }

    /**
     * Returns the value just assigned.
     */
    public static boolean setFirstLogin(LoginActivity LoginActivity, boolean firstLogin) {
        return LoginActivity.firstLogin = firstLogin;
    }

    public static boolean getFirstLogin(LoginActivity LoginActivity) {
        return LoginActivity.firstLogin;
    }

    public static ShareIntentData getShareData(LoginActivity LoginActivity) {
        return LoginActivity.shareData;
    }

    public static AndroidViewModel getViewModel(LoginActivity LoginActivity) {
        return LoginActivity.viewModel;
    }

    public static void initPushTokenFor(LoginActivity LoginActivity, Context context) {
        LoginActivity.initPushToken(context);
    }
}
