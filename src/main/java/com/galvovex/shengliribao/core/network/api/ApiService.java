package com.galvovex.shengliribao.core.network.api;

import com.galvovex.shengliribao.home.model.BaoliaoPostBean;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The app's requests to a full URL. Text answers come back as the body's text (a String);
 * sign is the request signature, sent in the "sign" header (left out when null).
 */
public interface ApiService {

    @GET
    Call<String> getRequest(@Url String url);

    /** Same as getRequest. */
    @GET
    Call<String> getData(@Url String url);

    @POST
    Call<String> postRequest(@Url String url);

    /**
     * params become the query string.
     */
    @GET
    Call<String> getParams(@Header("sign") String sign, @Url String url, @QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Call<String> postParams(@Header("sign") String sign, @Url String url, @FieldMap Map<String, String> params);

    /** Same as postParams. */
    @FormUrlEncoded
    @POST
    Call<String> postData(@Header("sign") String sign, @Url String url, @FieldMap Map<String, String> params);

    /**
     * Same form body as postParams, sent with PUT.
     */
    @FormUrlEncoded
    @PUT
    Call<String> putParams(@Header("sign") String sign, @Url String url, @FieldMap Map<String, String> params);

    /** The bean goes as a JSON body. */
    @POST
    Call<String> postBean(@Url String url, @Body BaoliaoPostBean bean);

    /**
     * Streaming hands back the body unread, so a large file is not held in memory; the caller
     * reads and closes it. ResponseBody is returned as it is by Retrofit's built-in converter.
     */
    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String url);
}
