/*
 * Holds a fixed snapshot of app and device values (version, channel, OS, network, device type,
 * screen size and IP) and turns it into JSON. Equality and hashing cover all nine fields, so two
 * snapshots built from the same values count as the same.
 */
package com.youzan.mobile.growinganalytics

import org.json.JSONObject

internal class Env(
        private val appVersion: String,
        private val appChannel: String,
        private val os: String,
        private val osVersion: String,
        private val networkType: String,
        private val deviceType: String,
        private val screenWidth: Int,
        private val screenHeight: Int,
        private val ip: String
) {
    /**
     * Builds a new JSONObject on each call from the constructor values, so callers may change the
     * result freely. The two screen sizes go in as JSON numbers and the other fields as strings.
     */
    fun toJson(): JSONObject {
        return JSONObject().apply {
            put("", appVersion)
            put("", appChannel)
            put("", os)
            put("", osVersion)
            put("net", networkType)
            put("", deviceType)
            put("", screenWidth)
            put("", screenHeight)
            put("", ip)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Env) return false

        return appVersion == other.appVersion &&
                appChannel == other.appChannel &&
                os == other.os &&
                osVersion == other.osVersion &&
                networkType == other.networkType &&
                deviceType == other.deviceType &&
                screenWidth == other.screenWidth &&
                screenHeight == other.screenHeight &&
                ip == other.ip
    }

    /**
     * Folds in the fields in the same order as equals, with the usual multiply-by-31 step, so
     * equal snapshots give equal hashes. The Int screen sizes are added as they are, without
     * calling hashCode().
     */
    override fun hashCode(): Int {
        var result = appVersion.hashCode()
        result = 31 * result + appChannel.hashCode()
        result = 31 * result + os.hashCode()
        result = 31 * result + osVersion.hashCode()
        result = 31 * result + networkType.hashCode()
        result = 31 * result + deviceType.hashCode()
        result = 31 * result + screenWidth
        result = 31 * result + screenHeight
        result = 31 * result + ip.hashCode()
        return result
    }

    override fun toString(): String {
        return "Env(appVersion=" + appVersion + ", appChannel=" + appChannel + "" + os + ", osVersion=" + osVersion +
                ", networkType=" + networkType + ", deviceType=" + deviceType + ", screenWidth=" + screenWidth +
                ", screenHeight=" + screenHeight + "" + ip + ")"
    }

}
