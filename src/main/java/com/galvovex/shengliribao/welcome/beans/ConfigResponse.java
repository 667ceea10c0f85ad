/*
 * Holds the parsed app config: Gson fills each field from the JSON key of the same name, so
 * renaming a field breaks that mapping. objectFromData is the only way in, and nested AdvEntity
 * objects describe the splash ads.
 */
package com.galvovex.shengliribao.welcome.beans;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The app config from the server (cached as "cache_config"): the official icon, pay channels,
 * the user-centre tab and the splash ads.
 */
public class ConfigResponse implements Serializable {
    /**
     * Names must match the server's keys exactly; keys the JSON lacks leave the field null or 0.
     */
    private String appName;
    private String officialIcon;
    private String payChannel;
    /**
     * Kept as text, not boolean, so any test of these values is a string comparison by the caller.
     */
    private String ucTabisShow;
    private String ucTabPosition;
    private String ucTabString;
    private String ucTabIcon;
    /**
     * Null when the config has no adv key, so callers must test it before looping.
     */
    private ArrayList<AdvEntity> adv;

    /** Null when the text is not a config. */
    public static ConfigResponse objectFromData(String str) {
        // Any parse exception becomes null, so callers test for null instead of catching, as
        // SplashPresenterImpl does.
        try {
            return new Gson().fromJson(str, ConfigResponse.class);
        } catch (Exception e) {
            return null;
        }
    }

    public String getAppName() {
        return appName;
    }

    public String getOfficialIcon() {
        return officialIcon;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public String getUcTabisShow() {
        return ucTabisShow;
    }

    public String getUcTabPosition() {
        return ucTabPosition;
    }

    public String getUcTabString() {
        return ucTabString;
    }

    public String getUcTabIcon() {
        return ucTabIcon;
    }

    public ArrayList<AdvEntity> getAdv() {
        return adv;
    }

    /** A splash ad: a picture or a video shown pageTime seconds between startTime and endTime. */
    public static class AdvEntity implements Serializable {
        /**
         * Serializable like its outer class, so an ad can be stored or passed on with the config.
         */
        private int advID;
        /**
         * Tells a picture ad from a video ad; the values are compared by the caller.
         */
        private int type;
        /**
         * How many seconds the ad stays on screen.
         */
        private int pageTime;
        private String title;
        private String imgUrl;
        private String videoUrl;
        private String contentUrl;
        /**
         * Kept as the server's text; any parsing and comparison against the clock is done by the
         * caller.
         */
        private String startTime;
        private String endTime;

        public int getAdvID() {
            return advID;
        }

        public int getType() {
            return type;
        }

        public int getPageTime() {
            return pageTime;
        }

        public String getTitle() {
            return title;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getContentUrl() {
            return contentUrl;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }
    }
}
