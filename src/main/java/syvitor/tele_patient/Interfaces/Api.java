/*
 * Retrofit declaration of the app's server endpoints, each a multipart POST whose path is resolved
 * against the base URL of whichever Retrofit instance creates it. Every method returns an
 * unexecuted Call of the raw ResponseBody, so callers run it with execute or enqueue and parse the
 * body themselves.
 */
package syvitor.tele_patient.Interfaces;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface Api {


    /**
     * Sends a message together with the current reading of each listed parameter and the patient's
     * name, bed, id and monitor; each value travels as its own named form part.
     */
    @Multipart
    @POST("message/send_msg")
    Call<ResponseBody> sendToServer(
            @Part("send_id") RequestBody send_id,
            @Part("rec_id") RequestBody rec_id,
            @Part("focus_para") RequestBody para,
            @Part("msg") RequestBody msg,
            @Part("hr") RequestBody hr,
            @Part("spo2") RequestBody spo2,
            @Part("ibp1") RequestBody ibp1,
            @Part("ibp2") RequestBody ibp2,
            @Part("nibp") RequestBody nibp,
            @Part("co2") RequestBody co2,
            @Part("temp") RequestBody temp,
            @Part("name") RequestBody name,
            @Part("bed") RequestBody bed,
            @Part("pt_id") RequestBody pt_id,
            @Part("monitor") RequestBody monitor
    );

    @Multipart
    @POST("message/fetch_msg")
    Call<ResponseBody> fetchToServer(
            @Part("send_id") RequestBody send_id,
            @Part("focus_para") RequestBody para

    );

    @Multipart
    @POST("token/add_token")
    Call<ResponseBody> saveToken(
            @Part("uid") RequestBody s_id,
            @Part("token") RequestBody token,
            @Part("token_type") RequestBody token_type
    );

    /**
     * Unlike the other methods, its part is a plain String, so Retrofit must turn it into a body
     * through a converter registered on the instance.
     */
    @Multipart
    @POST("location/fetch_country")
    Call<ResponseBody> fetchCountryData(
            @Part("extra") String extra
    );

    @Multipart
    @POST("version/get_last_version")
    Call<ResponseBody> GetUpdatedVersion(
            @Part("os_type")RequestBody android_type
    );

    @Multipart
    @POST("notification/send")
    Call<ResponseBody> sendNotification(
            @Part("uid") RequestBody uid,
            @Part("title") RequestBody title,
            @Part("body") RequestBody body,
            @Part("device") RequestBody device
    );


    @Multipart
    @POST("deviceStatus/send")
    Call<ResponseBody> sendRecobroStatus(
            @Part("uid") RequestBody uid,
            @Part("hosp_name") RequestBody hosp_name,
            @Part("monitor_status") RequestBody monitor_status
    );

}
