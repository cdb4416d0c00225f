/*
 * Passes each media-client request on unchanged through a fresh builder copy; no headers are
 * added, so media uploads carry only what the call itself sets.
 */
package app.api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class EmptyRequestInterceptor implements Interceptor {
    private final ApiClientFactory factory;

    public EmptyRequestInterceptor(ApiClientFactory factory) {
        this.factory = factory;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        Request.Builder builder = request.newBuilder();

        return chain.proceed(builder.build());
    }
}
