package syvitor.tele_patient.Utilities;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import syvitor.tele_patient.Interfaces.Api;
import syvitor.tele_patient.MainCode.AppCons;

/**
 * Gives the Retrofit proxy of Interfaces.Api on the REST base AppCons.BASE_URL
 * (https://<domain>/single-room-chat/rest/). The proxy is kept and built again when the base URL
 * has changed since (a country was chosen), or when the caller asks for a fresh one. Answers are
 * delivered on the main thread, as Retrofit does on Android (on the JVM it would use OkHttp's).
 */
public class RestClientRetrofit {
    private static Api service;
    private static String serviceBaseUrl;

    public static synchronized Api getService(boolean fresh) {
        if (fresh || service == null || !AppCons.BASE_URL.equals(serviceBaseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            service = new Retrofit.Builder()
                    .baseUrl(AppCons.BASE_URL)
                    .client(client)
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build()
                    .create(Api.class);
            serviceBaseUrl = AppCons.BASE_URL;
        }
        return service;
    }
}
