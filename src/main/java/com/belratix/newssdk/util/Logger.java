/*
 * Writes log lines with a fixed prefix to standard output, plus a stack trace for errors, only
 * while NewsSdk.isDebug() returns true.
 */
package com.belratix.newssdk.util;

import com.belratix.newssdk.NewsSdk;

/**
 * 日志管理类
 *
 */
public class Logger {
	
	public static void log(String msg) {
		if (NewsSdk.isDebug()) {
			System.out.println("ttt newsagent:" + msg);
		}
	}

	public static void logError(String msg, Throwable e) {
		if (NewsSdk.isDebug()) {
			System.out.println("ttt newsagent:错误："+msg+",详情:");
			e.printStackTrace();
		}
	}

}
