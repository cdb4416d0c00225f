package app.api;

import android.content.Context;
import android.text.TextUtils;

import com.auth0.android.jwt.Claim;
import com.auth0.android.jwt.JWT;
import com.cybenex.app.model.TokenModel;
import com.cybenex.base.BaseModel;
import com.cybenex.network.RefreshTokenRequest;
import com.cybenex.util.Utilities;

import java.io.IOException;
import java.util.Map;

import app.prefs.JalleRelPrefs;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Recovers from an expired access token: when a signed request comes back 401 and a refresh token
 * is stored, asks the server for a new token pair ("refresh-token"), saves it like the login does
 * and sends the request once more with the new token. Any other response passes through unchanged,
 * so a failed refresh still reaches the screens as a 401 (which log the user out).
 */
public class ErrorInterceptor implements Interceptor {

    private static final int HTTP_UNAUTHORIZED = 401;
    private static final String AUTHORIZATION = "Authorization";
    private static final String BEARER = "Bearer ";

    private static ErrorInterceptor instance;

    public static synchronized ErrorInterceptor getInstance() {
        if (instance == null) {
            instance = new ErrorInterceptor();
        }
        return instance;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);

        String sentAuthorization = request.header(AUTHORIZATION);
        if (response.code() != HTTP_UNAUTHORIZED || TextUtils.isEmpty(sentAuthorization)
                || TextUtils.isEmpty(JalleRelPrefs.refreshToken)) {
            return response;
        }

        String token = refreshAccessToken(sentAuthorization);
        if (TextUtils.isEmpty(token)) {
            return response;
        }

        response.close();
        // the app client sends "Bearer <token>", the chat client the bare token
        String authorization = sentAuthorization.startsWith(BEARER) ? BEARER + token : token;
        return chain.proceed(request.newBuilder().header(AUTHORIZATION, authorization).build());
    }

    /**
     * Returns the access token to retry with, or null when no new token could be had.
     * Runs one refresh at a time; a request that was sent with an older token than the stored one
     * just retries with the stored token.
     */
    private synchronized String refreshAccessToken(String sentAuthorization) {
        String current = JalleRelPrefs.accessToken;
        if (!TextUtils.isEmpty(current) && !sentAuthorization.endsWith(current)) {
            return current;
        }

        RefreshTokenRequest refreshRequest = new RefreshTokenRequest();
        refreshRequest.setToken(current);
        refreshRequest.setRefreshToken(JalleRelPrefs.refreshToken);
        refreshRequest.setPrincipal(JalleRelPrefs.accessSub);
        refreshRequest.setDeviceId(ApiHeaders.getDeviceId());
        refreshRequest.setDeviceType(ApiHeaders.getDeviceType());

        try {
            retrofit2.Response<BaseModel<TokenModel>> result = ApiClientFactory.getInstance().getApiRetrofit()
                    .create(ApiService.class).refreshToken(refreshRequest).execute();
            if (!result.isSuccessful() || result.body() == null) {
                return null;
            }
            TokenModel tokenModel = result.body().getData();
            if (tokenModel == null || TextUtils.isEmpty(tokenModel.getToken())) {
                return null;
            }
            saveToken(tokenModel);
            return tokenModel.getToken();
        } catch (Exception e) {
            Utilities.Log(e);
            return null;
        }
    }

    private void saveToken(TokenModel tokenModel) {
        JalleRelPrefs.currentToken = tokenModel;
        JalleRelPrefs.accessToken = tokenModel.getToken();
        if (!TextUtils.isEmpty(tokenModel.getRefreshToken())) {
            JalleRelPrefs.refreshToken = tokenModel.getRefreshToken();
        }
        try {
            Map<String, Claim> claims = new JWT(tokenModel.getToken()).getClaims();
            if (claims.containsKey("exp")) {
                JalleRelPrefs.accessTokenExpiry = claims.get("exp").asLong();
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }

        Context context = JalleRelPrefs.context;
        if (context != null) {
            JalleRelPrefs.putSecureString(context, "app_user_access_token", JalleRelPrefs.accessToken);
            JalleRelPrefs.putSecureString(context, "app_user_refresh_token", JalleRelPrefs.refreshToken);
            JalleRelPrefs.saveLongPref(context, "app_user_access_token_expiry", JalleRelPrefs.accessTokenExpiry);
        }
    }
}
