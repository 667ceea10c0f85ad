/*
 * Builds device identifiers: it reads the IMEI when phone-state permission is held and the Wi-Fi
 * MAC address, then hashes the two together into an uppercase MD5 hex string. A uuid supplied by
 * the caller is stored in the private "apprtdata" preferences under the key "uuid" and read back
 * from there, so getUuid gives an empty string until saveUuid has run.
 */
package com.belratix.newssdk.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceInfo {
	
	private static String[][] defaultValues = {{"0","0"},{"0", "0"}};
	
	/**
	 * External storage root with a trailing slash, computed once when the class loads.
	 */
	public static final String storageDir = Environment.getExternalStorageDirectory() + "/";
	
	private static int cachedStatus = -1;
	
	/**
	 * 得到设备的imei号（注意：此方法会去检测手机是否拥有了系统权限来读取imei号）
	 * @param context 系统上下文
	 * @return 用户设备imei号，如果context为空，返回空字符串
	 */
	public static String getImei(Context context){
		if(context==null){
			return "";
		}
		String imei = "unknown";
		TelephonyManager TelephonyMgr = null;
		// The permission request is only made from an Activity and its answer arrives later, so
		// this call still returns "unknown"; a later call can return the real id.
		if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED){
			// 没有权限时申请权限，本次返回"unknown"
			if (context instanceof Activity) {
				ActivityCompat.requestPermissions((Activity)context, new String[] {Manifest.permission.READ_PHONE_STATE},0);
			}
		}else{
			TelephonyMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			imei = TelephonyMgr.getDeviceId();
		}

		Logger.log("when proc imei is ====" +imei);
		return imei;
	}
	
	/**
	 * 用imei号和mac地址生成MD5字符串（大写十六进制）
	 */
    public static String getHashedDeviceId(Context context) {
        // The hash changes once permission is granted, because the imei goes from "unknown" to the
        // device id.
        String imei = getImei(context);
        String macAddress = getMacAddress2(context);
        
        String toHash = imei + macAddress;
        
        MessageDigest md5 =  null;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		md5.update(toHash.getBytes(), 0, toHash.length());
		byte[] digest = md5.digest();
        String result = new String();
        for (int i=0; i<digest.length; i++) {
           // Masking maps signed bytes to 0..255, and values up to 15 get a leading zero so each
           // byte is two digits: 10 becomes "0a", giving 32 characters.
           int v = digest[i] & 0xff;
           if (v<=15) {
               result += "0";
            }
            result += Integer.toHexString(v);
        }
       return result.toUpperCase();
    }
	
    public static String getMacAddress2(Context context){
    	WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    	WifiInfo wi=wifi.getConnectionInfo();
        return wi.getMacAddress();
    }
    
    
    public static void saveUuid(Context context, String uuid) {
    	try {
	    	SharedPreferences sp = context.getSharedPreferences("apprtdata", Context.MODE_PRIVATE);
	        SharedPreferences.Editor edit = sp.edit();
	        edit.putString("uuid",uuid);
	        // commit writes synchronously; any failure is logged and swallowed.
	        edit.commit();
    	} catch (Throwable e) {
    		Logger.log(" 将uuid保存在手机上出现异常:" + e);
		}
    }
    
    public static String getUuid(Context context) {
    	String uuid = null;
    	if(context == null){
    		return "";
    	}
    	
    	try {
	        SharedPreferences sp = context.getSharedPreferences("apprtdata", Context.MODE_PRIVATE);
	        // A missing key gives ""; null comes back only if reading throws.
	        uuid = sp.getString("uuid", "");
    	}catch (Throwable e) {
    		Logger.log(" 读取uuid出现异常:" + e);
		}
        return uuid;
    }
}
