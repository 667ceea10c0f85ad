package com.galvovex.shengliribao.common;

import com.galvovex.shengliribao.core.network.http.RequestManager;
import com.galvovex.shengliribao.digital.callback.RequestCallback;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

/**
 * The size of a stored picture as the storage service tells it: the picture's URL with
 * "?x-oss-process=image/info" answers ImageWidth/ImageHeight, each as {"value": "..."}.
 */
public class OssImageInfoCommon {

    /** Receives the information of a picture. */
    public interface OssImageInfoView {
        void getOssImageInfo(OssImageInfoBean bean);
    }

    /** Width and height of a picture, in pixels, as text. */
    public static class OssImageInfoBean {
        /**
         * The alternate name also accepts lowercase keys, so either spelling in the reply fills
         * the field.
         */
        @SerializedName(value = "ImageWidth", alternate = {"imageWidth"})
        private ValueEntity imageWidth;
        @SerializedName(value = "ImageHeight", alternate = {"imageHeight"})
        private ValueEntity imageHeight;

        public ValueEntity getImageWidth() {
            return imageWidth;
        }

        public ValueEntity getImageHeight() {
            return imageHeight;
        }

        public static class ValueEntity {
            /**
             * The pixel count stays text, for example "1080".
             */
            private String value;

            public String getValue() {
                return value;
            }
        }
    }

    /** Asks the storage service for a picture's information and hands it to the view. */
    public static class OssImageInfoLoader {
        private final OssImageInfoView view;

        public OssImageInfoLoader(OssImageInfoView view) {
            this.view = view;
        }

        public void getImageInfo(String imageUrl) {
            // Uses "&" when the URL already has a query, so "a.jpg?v=2" becomes
            // "a.jpg?v=2&x-oss-process=image/info". imageUrl must not be null.
            String url = imageUrl + (imageUrl.contains("?") ? "&" : "?") + "x-oss-process=image/info";
            RequestManager.getInstance().getRequest(url, new RequestCallback<Object>() {
                @Override
                public void onSuccess(Object result) {
                    OssImageInfoBean bean;
                    try {
                        // The result must be the body text as a String. Only malformed JSON is
                        // caught here.
                        bean = new Gson().fromJson((String) result, OssImageInfoBean.class);
                    } catch (JsonSyntaxException e) {
                        // A malformed reply is dropped, and the view hears nothing.
                        return;
                    }
                    // Gson gives null for empty input. A reply missing either size is dropped, so
                    // the view gets only beans with both entities set, though their value may
                    // still be null.
                    if (bean != null && bean.getImageWidth() != null && bean.getImageHeight() != null) {
                        view.getOssImageInfo(bean);
                    }
                }
            });
        }
    }
}
