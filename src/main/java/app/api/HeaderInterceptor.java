/*
 * Attaches the full header set, including bearer token, device and session values, to each
 * app-client request; the map is rebuilt per request, so values read from preferences are current
 * at send time.
 */
package app.api;

import android.text.TextUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds every non-empty header from {@link ApiHeaders#getAllHeaders()} to each request.
 */

public class HeaderInterceptor implements Interceptor {

    private final ApiClientFactory factory;

    public HeaderInterceptor(ApiClientFactory factory) {
        this.factory = factory;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        Request.Builder builder = request.newBuilder();

        for(Map.Entry<String, String> entry: ApiHeaders.getAllHeaders().entrySet()){
            if(!TextUtils.isEmpty(entry.getValue())) {
                // addHeader appends rather than replaces an existing header of the same name.
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        return chain.proceed(builder.build());
    }



}
