package app.api;

import com.google.gson.GsonBuilder;
import com.cybenex.network.processapi.PostProcessingEnabler;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.util.concurrent.TimeUnit;

import app.prefs.SdkPrefs;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClientFactory {

    public final static String HOST = SdkPrefs.urlScheme;
    public static ApiClientFactory instance;
    public static String apiPath;
    public static String chatPath;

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

    public static void reset(){
        instance = null;
        appRetrofit = null;
        chatRetrofit = null;
        mediaRetrofit = null;
        apiRetrofit = null;
    }

    public static ApiClientFactory getInstance(){
        if(instance == null){
            instance = new ApiClientFactory();
        }
        return instance;
    }

    public ApiClientFactory() {
        apiPath = SdkPrefs.apiServerUrl;
        chatPath = SdkPrefs.chatServerUrl;
        logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        appClientBuilder = new OkHttpClient.Builder();
        appClientBuilder.c(30, TimeUnit.SECONDS);
        appClientBuilder.d(30, TimeUnit.SECONDS);
        appClientBuilder.a(new HeaderInterceptor(this));
        appClientBuilder.a(logging);
        appClientBuilder.a(ErrorInterceptor.getInstance());
        appClientBuilder.build();

        apiClientBuilder = new OkHttpClient.Builder();
        apiClientBuilder.c(30, TimeUnit.SECONDS);
        apiClientBuilder.d(30, TimeUnit.SECONDS);
        apiClientBuilder.a(new TenantHeaderInterceptor(this));
        apiClientBuilder.a(logging);
        apiClientBuilder.build();

        mediaClientBuilder = new OkHttpClient.Builder();
        mediaClientBuilder.c(30, TimeUnit.SECONDS);
        mediaClientBuilder.d(30, TimeUnit.SECONDS);
        mediaClientBuilder.a(new EmptyRequestInterceptor(this));
        mediaClientBuilder.a(logging);
        mediaClientBuilder.build();

        rootClientBuilder = new OkHttpClient.Builder();
        rootClientBuilder.c(30, TimeUnit.SECONDS);
        rootClientBuilder.d(30, TimeUnit.SECONDS);
        rootClientBuilder.a(new BareRequestInterceptor(this));
        rootClientBuilder.a(logging);
        rootClientBuilder.build();

        chatClientBuilder = new OkHttpClient.Builder();
        chatClientBuilder.c(5, TimeUnit.MINUTES);
        chatClientBuilder.d(5, TimeUnit.MINUTES);
        chatClientBuilder.e(5, TimeUnit.MINUTES);

        chatClientBuilder.a(new BasicHeaderInterceptor(this));
        chatClientBuilder.a(logging);
        chatClientBuilder.a(ErrorInterceptor.getInstance());

        chatClientBuilder.build();

        gsonBuilder = new GsonBuilder();
        gsonBuilder.a(new PostProcessingEnabler());
    }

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
