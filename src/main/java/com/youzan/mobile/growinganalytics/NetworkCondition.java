/*
 * A single boolean connectivity check, passed to UploadClient.start together with a Context.
 */
package com.youzan.mobile.growinganalytics;

public interface NetworkCondition {
	
	boolean isConnected();
	
}
