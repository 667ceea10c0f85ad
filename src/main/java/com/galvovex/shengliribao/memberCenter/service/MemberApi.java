/*
 * Builds the member-center endpoint URLs and creates the matching Retrofit calls through
 * ApiService. Callers get a URL from one of the getters, then pass it with their parameters to the
 * matching post or get method. Each post method first signs the parameter map and sends the
 * resulting token alongside the map. Each request method recreates the shared static service
 * through RetrofitFactory before using it, so the copy made in getInstance is replaced on every
 * request.
 */
package com.galvovex.shengliribao.memberCenter.service;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.ReaderApplication;
import com.galvovex.shengliribao.core.network.api.ApiService;
import com.galvovex.shengliribao.core.network.api.RetrofitFactory;
import com.galvovex.shengliribao.util.LogUtil;

import java.util.HashMap;

import retrofit2.Call;

public class MemberApi {
    private static final String TAG = MemberApi.class.getSimpleName();
    /**
     * Volatile so the double-checked lock in getInstance sees a fully constructed instance.
     */
    private volatile static MemberApi instance = null;
    private static ApiService service;
    /**
     * Endpoint getters append an endpoint name and a trailing '?' to this base, so callers add
     * query text directly after it.
     */
    private static String baseUrl = "https://app.portal.example/api/";


    private MemberApi(){

    }

    public static MemberApi getInstance() {
        if (instance == null) {
            synchronized (MemberApi.class) {
                if (instance == null) {
                    instance = new MemberApi();
                    service = RetrofitFactory.create(ApiService.class);
                }
            }
        }
        return instance;
    }




    public Call getByUrl(String url) {
        service = RetrofitFactory.create(ApiService.class);
        return service.getData(url);
    }

    /**
     * Appends the sid string resource straight after the '?', then the user and the page; for uid
     * "42" and page 3 the URL ends in getMyComment?<sid>&userID=42&rowNumber=3.
     */
    public String buildMyCommentUrl(String uid, int page) {
        String url = baseUrl + "getMyComment?" + ReaderApplication.getInstace().getResources().getString(R.string.sid)+"&userID="+uid+"&rowNumber="+page;
        LogUtil.i(TAG, TAG + "-loadingData-" + url);
        return url;
    }


    /*注册*/
    public Call postRegister(String url, HashMap<String, String> params) {
        service = RetrofitFactory.create(ApiService.class);
        // May be null; the token is passed to postData as it is, whether or not signing succeeded.
        String infoToken = signParams(params);
        return service.postData(infoToken, url,params);
    }

    public String getRegisterUrl() {
        return baseUrl + "registerEx?";
    }

    public String getActivateInviteUrl() {
        return baseUrl + "activateInviteEx?";
    }

    /*通过账号密码登录*/
    public Call postLogin(String url,HashMap params) {
        service = RetrofitFactory.create(ApiService.class);
        String infoToken = signParams(params);
        return service.postData(infoToken,url,params);
    }

    public String getLoginUrl() {
        return baseUrl + "loginEx?";
    }

    public Call postLoginByOther(String url,HashMap params) {
        service = RetrofitFactory.create(ApiService.class);
        String infoToken = signParams(params);
        return service.postData(infoToken,url,params);
    }
    /*通过第三方登录*/
    public String getLoginByOtherUrl() {
        return baseUrl + "loginByOtherEx?";
    }

    /*修改账户信息*/
    public Call postModifyUserInfo(String url,HashMap params) {
        service = RetrofitFactory.create(ApiService.class);
        String infoToken = signParams(params);
        return service.postData(infoToken,url,params);
    }

    /*修改账户信息*/
    public String getModifyUserInfoUrl() {
        return baseUrl + "modifyUserInfo?";
    }

    /*忘记密码*/
    public Call postForgetPassword(String url,HashMap<String, String> params) {
        service = RetrofitFactory.create(ApiService.class);
        String infoToken = signParams(params);

        return service.postData(infoToken,url,params);
    }

    /*获取验证码*/
    public Call postSmsCode(String url,HashMap<String, String> params) {
        service = RetrofitFactory.create(ApiService.class);
        String infoToken = signParams(params);
        return service.postData(infoToken,url,params);
    }
    /*通过语音验证码*/
    public Call getVoiceCall(String url){
        service = RetrofitFactory.create(ApiService.class);
        return service.getData(url);
    }

    /*忘记密码*/
    public String getForgetPasswordUrl() {
        return baseUrl + "forgetPassword?";
    }



    /*获取验证码*/
    public String getSmsCodeUrl() {
        return baseUrl + "getSMSCode?";
    }

    /*通过语音获取验证码*/
    public String getVoiceUrl() {
        // Absolute URL on a different host, not built from baseUrl; callVoiceCode appends its
        // query pairs after the '?'.
        return "https://media.portal.example/voiceservice/callbytts?";
    }


    /**
     * Signs the UTF-8 bytes of params.toString() and returns the signature decoded as a UTF-8
     * string. Returns null when the map is empty, when the application has no AVMP object, or when
     * anything throws, including a null map, whose size() call lands in the catch block.
     */
    private String signParams(HashMap params){
        String infoToken = null;
        try
        {
            if (params.size() >0) {
                if (ReaderApplication.getInstace().getAVMP() != null) {
                    // The signed input is the map's toString form, so its key order follows
                    // HashMap iteration order.
                    byte[] bToken = ReaderApplication.getInstace().getAVMP().avmpSign(3, params.toString().getBytes("UTF-8"));
                    infoToken = new String(bToken, "UTF-8");
                }
            }
        }
        catch (Exception e)
        {
            // 签名失败时返回 null
        }
        return infoToken;
    }
}
