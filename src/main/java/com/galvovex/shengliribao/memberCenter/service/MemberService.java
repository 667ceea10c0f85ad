/*
 * Wraps the member-center requests (comment list, login, third-party login, registration, password
 * reset, SMS and voice codes) in asynchronous calls that report to a RequestCallback. Each public
 * request method calls onStart synchronously, builds its request through MemberApi (requestVoice
 * uses RequestManager instead), enqueues it, and maps the outcome to onSuccess with the body or
 * result string, or to onFail. Some successful results are written to the shared CacheManager:
 * comment pages under a per-page key, and registration and password-reset results under the key
 * "login".
 */
package com.galvovex.shengliribao.memberCenter.service;

import com.galvovex.shengliribao.ReaderApplication;
import com.galvovex.shengliribao.core.cache.CacheManager;
import com.galvovex.shengliribao.core.network.http.RequestManager;
import com.galvovex.shengliribao.digital.service.DigitalService;
import com.galvovex.shengliribao.digital.callback.RequestCallback;
import com.galvovex.shengliribao.util.LogUtil;
import com.galvovex.shengliribao.util.StringUtils;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MemberService {

    /**
     * Created once from the application context in the private constructor and shared by the
     * callbacks of every request.
     */
    public com.galvovex.shengliribao.core.cache.CacheManager cache;

    private MemberService() {
        cache = CacheManager.getInstance(ReaderApplication.applicationContext);
    }

    private volatile static MemberService instance = null;

    /**
     * Double-checked lazy singleton; it locks on DigitalService.class rather than this class, the
     * same monitor UserInfoService uses.
     */
    public static MemberService getInstance(){
        if (instance == null) {
            synchronized(DigitalService.class) {
                if(instance == null) {
                    instance = new MemberService();
                }
            }
        }
        return instance;
    }

    /**
     *
     * @param rowNumber 页码
     * @param userID 用户id
     * @param callback 回调
     */
    public Call fetchMyComments(final int rowNumber, String userID, final RequestCallback callback) {
        if (callback !=null)
            callback.onStart();

        // Each page has its own cache entry, for example rowNumber 2 uses the key "my_comment2";
        // the entry is overwritten by the next successful fetch of that page.
        final String cacheKey = "my_comment" + rowNumber;
        String cacheString = cache.getAsString(cacheKey);

        if(cacheString!=null && !"null".equalsIgnoreCase(cacheString) && cacheString.length() > 0 && callback != null)
        {
        }
        // buildMyCommentUrl takes the user id first and the page second, the reverse of this
        // method's parameter order.
        final Call call = MemberApi.getInstance().getByUrl(MemberApi.getInstance().buildMyCommentUrl(userID,rowNumber));
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // A successful response with a null or empty body calls neither onSuccess nor
                // onFail and writes no cache entry.
                if (response != null && response.isSuccessful()) {
                    if (response.body() != null && !response.body().toString().equals("")) {
                        // The cache is written before the callback, so a listener that reads
                        // my_comment<page> already finds the new text.
                        cache.put(cacheKey, response.body().toString());
                        if (callback != null)
                            callback.onSuccess(response.body().toString());
                    }
                } else {
                    if (callback != null)
                        callback.onFail("");
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callback != null)
                    callback.onFail("");
            }
        });

        // The enqueued Call is returned so the caller can cancel the request.
        return call;
    }

    /**
     * 登录
     * @param parms 参数
     */
    public void login( HashMap<String, String> parms, final RequestCallback callback) {
        // onStart fires on the calling thread before the request is queued, so it comes before
        // onSuccess or onFail.
        if (callback != null)
            callback.onStart();

        // The parameter map is signed inside postLogin before being posted to the loginEx
        // endpoint.
        Call call = MemberApi.getInstance().postLogin(MemberApi.getInstance().getLoginUrl(),parms);

        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // Logs the whole Response object, then hands the body's toString form to
                // onSuccess.
                if (response != null && response.isSuccessful()) {
                    LogUtil.i("loginService","loginService-onResponse:"+response.toString());
                    if (response.body() != null && !response.body().toString().equals("")) {
                        if (callback != null)
                            callback.onSuccess(response.body().toString());
                    }
                } else {
                    if (callback != null){
                        if(response != null){
                            LogUtil.i("loginService","loginService-onFailure:"+response.toString());
                        }
                        // The failure reason is not passed on; the callback receives an empty
                        // string here and in onFailure.
                        callback.onFail("");
                    }

                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callback != null){
                    LogUtil.i("loginService","loginService-onFailure:"+t.getMessage());
                    callback.onFail("");
                }

            }
        });
    }

    /**
     * 第三方登录
     */
    public void loginByOther( HashMap<String, String> parms, final RequestCallback callback) {
        if (callback != null)
            callback.onStart();

        // Same flow as login but posted to loginByOtherEx, with its own signature over the
        // third-party parameters.
        Call call = MemberApi.getInstance().postLoginByOther(MemberApi.getInstance().getLoginByOtherUrl(),parms);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccessful()) {
                    LogUtil.i("loginOthersService","loginOthersService-onResponse:"+response.toString());
                    if (response.body() != null && !response.body().toString().equals("")) {
                        if (callback != null)
                            callback.onSuccess(response.body().toString());
                    }
                } else {
                    if (callback != null){
                        if(response != null){
                            LogUtil.i("loginOthersService","loginOthersService-onFailure:"+response.toString());
                        }
                        callback.onFail("");
                    }

                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callback != null){
                    LogUtil.i("loginService","loginService-onFailure:"+t.getMessage());
                    // Unlike login, a transport failure forwards the throwable's message, which
                    // may be null.
                    callback.onFail(t.getMessage());
                }

            }
        });
    }

    public void register( HashMap<String, String> parms, final RequestCallback callback) {
        if (callback != null)
            callback.onStart();

        Call call = MemberApi.getInstance().postRegister(MemberApi.getInstance().getRegisterUrl(),parms);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                LogUtil.i("registService","registService,onResponse:"+response.toString());
                if (response != null && response.isSuccessful()) {
                    if (response.body() != null && !response.body().toString().equals("")) {
                        String result = response.body().toString();
                        // The registration result is stored under the key "login", the same key
                        // forgetPassword writes, so whichever succeeded last is what the cache
                        // holds.
                        cache.put("login", result);
                        if (callback != null)
                            callback.onSuccess(result);
                    }
                } else {
                    if (callback != null)
                        callback.onFail("");
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                LogUtil.i("registService","registService,onResponse:"+t.getMessage());
                if (callback != null)
                    callback.onFail("");
            }
        });
    }

    public void requestVoice(String url, final RequestCallback callback) {
        if (callback != null)
            callback.onStart();

        // Plain GET through RequestManager instead of Retrofit; the inner onStart is empty because
        // the outer callback already got onStart above.
        RequestManager.getInstance().getRequest(url, new RequestCallback() {
            @Override
            public void onFail(Object result) {
                // Assumes RequestManager delivers a String; any other result type throws
                // ClassCastException here.
                handleFail((String) result);
            }

            @Override
            public void onSuccess(Object result) {
                handleSuccess((String) result);
            }

            @Override
            public void onStart() {

            }

            public void handleSuccess(String result) {
                // An empty result counts as a failure and is reported as onFail("") rather than
                // onSuccess.
                if (!StringUtils.isEmpty(result)) {
                    if (callback != null)
                        callback.onSuccess(result);
                } else {
                    if (callback != null)
                        callback.onFail("");
                }
            }

            // Failures from RequestManager are forwarded with their own result text, unlike the
            // empty string used by the Retrofit-based methods.
            public void handleFail(String result) {
                if (callback != null)
                    callback.onFail(result);
            }

        });
    }

    public void forgetPassword( HashMap<String, String> parms, final RequestCallback callback) {
        if (callback != null)
            callback.onStart();

        // The reset request is signed like login and posted to the forgetPassword endpoint.
        Call call = MemberApi.getInstance().postForgetPassword(MemberApi.getInstance().getForgetPasswordUrl(),parms);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccessful()) {
                    if (response.body() != null && !response.body().toString().equals("")) {
                        String result = response.body().toString();
                        // Overwrites the "login" cache entry with the password-reset response.
                        cache.put("login", result);
                        if (callback != null)
                            callback.onSuccess(result);
                    }
                } else {
                    if (callback != null)
                        callback.onFail("");
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callback != null)
                    callback.onFail("");
            }
        });
    }




    /**
     * Posts the signed parameters to getSMSCode and reports the body text; any failure becomes
     * onFail("").
     */
    public void sendSmsCode( HashMap<String, String> parms, final RequestCallback callback) {
        if (callback != null)
            callback.onStart();

        Call call = MemberApi.getInstance().postSmsCode(MemberApi.getInstance().getSmsCodeUrl(),parms);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // Unlike register and forgetPassword, the SMS code response is passed to the
                // callback without being cached.
                if (response != null && response.isSuccessful()) {
                    if (response.body() != null && !response.body().toString().equals("")) {
                        String result = response.body().toString();
                        if (callback != null)
                            callback.onSuccess(result);
                    }
                } else {
                    if (callback != null)
                        callback.onFail("");
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callback != null)
                    callback.onFail("");
            }
        });
    }

    public void callVoiceCode(HashMap<String, String> requestParams, final RequestCallback callback) {
        if (callback != null)
            callback.onStart();

        // The four values are concatenated as they are; a missing key yields the text "null"
        // through string concatenation, so a map with no "code" entry gives "&code=null".
        String url = MemberApi.getInstance().getVoiceUrl()
                + "phone=" + requestParams.get("phone")
                + "&code=" + requestParams.get("code")
                + "&sid=" + requestParams.get("sid")
                + "&sign=" + requestParams.get("sign");
        LogUtil.e("===============url===",url);
        // Sent as a GET without a signature token, unlike the POST requests in this class.
        Call call = MemberApi.getInstance().getVoiceCall(url);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccessful()) {
                    if (response.body() != null && !response.body().toString().equals("")) {
                        if (callback != null)
                            callback.onSuccess(response.body().toString());
                    }
                } else {
                    if (callback != null)
                        callback.onFail("");
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (callback != null)
                    callback.onFail("");
            }
        });
    }
}
