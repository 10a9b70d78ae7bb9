/*
 * Builds and caches the one Retrofit ApiService the app uses for its server calls. getService
 * shares a static OkHttpClient builder and logging interceptor, and sets the log level on every
 * call. It builds the client, Gson converter and service only on the first call and returns the
 * cached service after that.
 */
package api;

import config.ApiConfig;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public abstract class ApiClient {

    /**
     * Static and shared across calls, so settings made on it persist. It is built into a client
     * only once, when service is first created.
     */
    public static final OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
    public static final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
    public static ApiService service;

    public static ApiService getService() {

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setLenient();
        Gson gson = gsonBuilder.create();

        HttpLoggingInterceptor.Level level;
        // Request bodies and headers carry tokens, PINs and passwords, so they are not logged.
        level = HttpLoggingInterceptor.Level.BASIC;

        loggingInterceptor.setLevel(level);

        // The builder outlives each call, so this check stops repeated calls from adding more
        // copies of the interceptor.
        if (clientBuilder.interceptors().isEmpty()) {
            clientBuilder.addInterceptor(loggingInterceptor);
        }
        if (service == null) {

            clientBuilder.connectionSpecs(
                    Arrays.asList(
                            new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                                    .tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_3)
                                    .allEnabledCipherSuites()
                                    .build(),
                            ConnectionSpec.CLEARTEXT
                    )
            );
            int timeout = 10;
            clientBuilder.connectTimeout(timeout, TimeUnit.SECONDS);
            clientBuilder.readTimeout(timeout, TimeUnit.SECONDS);
            clientBuilder.writeTimeout(timeout, TimeUnit.SECONDS);

            // Retrofit rejects a base URL whose path does not end in "/". The appended segment
            // ends in one, so the relative endpoint paths resolve under it.
            Retrofit.Builder builder =
                    new Retrofit.Builder()
                            .baseUrl(ApiConfig.getBaseUrl() + "api/ApiController/")
                            .addConverterFactory(GsonConverterFactory.create(gson));

            OkHttpClient client = clientBuilder.build();
            builder = builder.client(client);
            service = builder.build().create(ApiService.class);
        }
        return service;
    }
}
