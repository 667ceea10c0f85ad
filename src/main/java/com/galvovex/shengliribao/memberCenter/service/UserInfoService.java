/*
 * Sends user-profile changes to the modifyUserInfo endpoint and reports the outcome to a
 * RequestCallback. The lazy singleton shares its construction pattern and its DigitalService.class
 * lock with MemberService, and modifyUserInfo follows the same flow: onStart, a signed POST
 * through MemberApi, then onSuccess with the body text or onFail with an empty string.
 */
package com.galvovex.shengliribao.memberCenter.service;

import com.galvovex.shengliribao.ReaderApplication;
import com.galvovex.shengliribao.core.cache.CacheManager;
import com.galvovex.shengliribao.digital.service.DigitalService;
import com.galvovex.shengliribao.digital.callback.RequestCallback;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserInfoService {


    public com.galvovex.shengliribao.core.cache.CacheManager cache;

    private UserInfoService() {
        cache = CacheManager.getInstance(ReaderApplication.applicationContext);
    }

    private volatile static UserInfoService instance = null;

    public static UserInfoService getInstance(){
        if (instance == null) {
            synchronized(DigitalService.class) {
                if(instance == null) {
                    instance = new UserInfoService();
                }
            }
        }
        return instance;
    }

    /**
     * The raw HashMap is passed straight to MemberApi, which signs its toString form; an empty map
     * is posted with a null token rather than raising an error.
     */
    public void modifyUserInfo( HashMap parms, final RequestCallback callback) {
        if (callback != null)
            callback.onStart();

        Call call = MemberApi.getInstance().postModifyUserInfo(MemberApi.getInstance().getModifyUserInfoUrl(),parms);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.isSuccessful()) {
                    // A successful response with a null or empty body calls neither onSuccess nor
                    // onFail.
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
