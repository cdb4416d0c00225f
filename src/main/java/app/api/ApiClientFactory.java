/*
 * Builds and caches the Retrofit clients the app uses, one per server area, all with RxJava2 call
 * adapters and Gson converters from one shared builder. The constructor reads the API and chat
 * server paths from preferences and prepares five OkHttp builders, each with its own request
 * interceptor and the shared logging interceptor. The getters then lazily build a Retrofit per
 * area on first call and keep it in a static field. An instance must be constructed before any
 * getter is used, because the constructor sets the static paths and builders; reset followed by
 * getInstance is how changed server paths get picked up.
 */
package app.api;

import com.google.gson.GsonBuilder;
import com.cybenex.network.processapi.PostProcessingEnabler;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.util.concurrent.TimeUnit;

import app.prefs.JalleRelPrefs;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClientFactory {

    /**
     * Read once when the class loads, so a later change to the preference value is not seen here;
     * every base URL starts with it.
     */
    public final static String HOST = JalleRelPrefs.urlScheme;
    public static ApiClientFactory instance;
    /**
     * Copied from preferences in the constructor; apiPath feeds the api, media, app and root base
     * URLs, and chatPath feeds only the chat one.
     */
    public static String apiPath;
    public static String chatPath;

    /**
     * Each is built lazily in its matching getter and reused until reset clears it.
     */
    public static Retrofit appRetrofit;
    public static Retrofit chatRetrofit;
    public static Retrofit apiRetrofit;
    public static Retrofit rootRetrofit;
    public static Retrofit mediaRetrofit;

    public static OkHttpClient.Builder appClientBuilder;
    public static OkHttpClient.Builder apiClientBuilder;
    public static OkHttpClient.Builder chatClientBuilder;
    public static OkHttpClient.Builder mediaClientBuilder;
    public static OkHttpClient.Builder rootClientBuilder;

    public static GsonBuilder gsonBuilder;
    public static HttpLoggingInterceptor logging;

    /**
     * Clears the singleton and every cached Retrofit but leaves the client builders and Gson
     * builder in place; the next getInstance runs the constructor again, which replaces them and
     * re-reads the server paths before any Retrofit is rebuilt.
     */
    public static void reset(){
        instance = null;
        appRetrofit = null;
        chatRetrofit = null;
        mediaRetrofit = null;
        apiRetrofit = null;
        rootRetrofit = null;
    }

    public static ApiClientFactory getInstance(){
        if(instance == null){
            instance = new ApiClientFactory();
        }
        return instance;
    }

    public ApiClientFactory() {
        apiPath = JalleRelPrefs.apiServerUrl;
        chatPath = JalleRelPrefs.chatServerUrl;
        logging = new HttpLoggingInterceptor();
        // Level NONE keeps the shared logging interceptor in every chain but has it log nothing.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        appClientBuilder = new OkHttpClient.Builder();
        appClientBuilder.connectTimeout(30, TimeUnit.SECONDS);
        appClientBuilder.readTimeout(30, TimeUnit.SECONDS);
        // The header interceptor is added before logging, so the logged request already carries
        // the added headers.
        appClientBuilder.addInterceptor(new HeaderInterceptor(this));
        appClientBuilder.addInterceptor(logging);
        appClientBuilder.addInterceptor(ErrorInterceptor.getInstance());
        appClientBuilder.build();

        apiClientBuilder = new OkHttpClient.Builder();
        apiClientBuilder.connectTimeout(30, TimeUnit.SECONDS);
        apiClientBuilder.readTimeout(30, TimeUnit.SECONDS);
        apiClientBuilder.addInterceptor(new TenantHeaderInterceptor(this));
        apiClientBuilder.addInterceptor(logging);
        apiClientBuilder.build();

        mediaClientBuilder = new OkHttpClient.Builder();
        mediaClientBuilder.connectTimeout(30, TimeUnit.SECONDS);
        mediaClientBuilder.readTimeout(30, TimeUnit.SECONDS);
        mediaClientBuilder.addInterceptor(new EmptyRequestInterceptor(this));
        mediaClientBuilder.addInterceptor(logging);
        mediaClientBuilder.build();

        rootClientBuilder = new OkHttpClient.Builder();
        rootClientBuilder.connectTimeout(30, TimeUnit.SECONDS);
        rootClientBuilder.readTimeout(30, TimeUnit.SECONDS);
        rootClientBuilder.addInterceptor(new BareRequestInterceptor(this));
        rootClientBuilder.addInterceptor(logging);
        rootClientBuilder.build();

        chatClientBuilder = new OkHttpClient.Builder();
        // Chat calls get five-minute connect, read and write timeouts, against thirty seconds for
        // the other clients, which set no write timeout.
        chatClientBuilder.connectTimeout(5, TimeUnit.MINUTES);
        chatClientBuilder.readTimeout(5, TimeUnit.MINUTES);
        chatClientBuilder.writeTimeout(5, TimeUnit.MINUTES);

        chatClientBuilder.addInterceptor(new BasicHeaderInterceptor(this));
        chatClientBuilder.addInterceptor(logging);
        chatClientBuilder.addInterceptor(ErrorInterceptor.getInstance());

        chatClientBuilder.build();

        gsonBuilder = new GsonBuilder();
        // Each getter calls gsonBuilder.create, so every Retrofit gets its own Gson carrying this
        // type adapter factory.
        gsonBuilder.registerTypeAdapterFactory(new PostProcessingEnabler());
    }

    /**
     * The api and media clients share the base URL HOST + apiPath + "/api/" but differ in
     * interceptors: this one sends only the tenant header, while media sends the request
     * unchanged.
     */
    public Retrofit getApiRetrofit() {
        if(apiRetrofit == null){
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(HOST + apiPath + "/api/");
            builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            builder.addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()));

            builder.client(apiClientBuilder.build());
            apiRetrofit = builder.build();
        }
        return apiRetrofit;
    }


    /**
     * Builds on the chat client, so requests carry the basic headers and pass through
     * ErrorInterceptor; the base URL ends in "/" right after chatPath.
     */
    public Retrofit getChatRetrofit() {
        if(chatRetrofit == null){
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(HOST + chatPath + "/");
            builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            builder.addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()));

            builder.client(chatClientBuilder.build());
            chatRetrofit = builder.build();
        }
        return chatRetrofit;
    }

    public Retrofit getMediaRetrofit() {
        if(mediaRetrofit == null){
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(HOST + apiPath + "/api/");
            builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            builder.addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()));

            builder.client(mediaClientBuilder.build());
            mediaRetrofit = builder.build();
        }
        return mediaRetrofit;
    }

    /**
     * The app client adds the full header set from ApiHeaders.getAllHeaders plus ErrorInterceptor,
     * with base URL HOST + apiPath + "/app/".
     */
    public Retrofit getAppRetrofit() {
        if(appRetrofit == null){
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(HOST + apiPath + "/app/");
            builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            builder.addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()));

            builder.client(appClientBuilder.build());
            appRetrofit = builder.build();
        }
        return appRetrofit;
    }

    /**
     * No suffix is appended to HOST + apiPath here, and requests go through the bare interceptor
     * without added headers.
     */
    public Retrofit getRootRetrofit() {
        String url = HOST + apiPath;
        if(rootRetrofit == null){
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(url);
            builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            builder.addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()));

            builder.client(rootClientBuilder.build());
            rootRetrofit = builder.build();
        }
        return rootRetrofit;
    }
}
