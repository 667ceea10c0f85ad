/*
 * Encodes a string in the given charset, gzips it with GzipUtils and posts the bytes with
 * HttpUtils.post. The outcome is recorded for isSent. Any failure is logged and leaves sent false.
 */
package com.belratix.android.sender;

import com.belratix.android.tools.GzipUtils;
import com.belratix.android.tools.HttpUtils;
import com.belratix.android.tools.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

public class GzipPostTask implements Runnable {

    private String toUrl = "";
    private String content = "";
    private String charset = "UTF-8";
    private boolean sent = false;

    public GzipPostTask(String toUrl, String content, String charset) {
        LogUtils.log("ttt HttpPostGzipThread toUrl=" + toUrl);
        LogUtils.log("ttt HttpPostGzipThread cnts=" + content);

        this.toUrl = toUrl;
        this.content = content;
        this.charset = charset;
    }


    @Override
    public void run() {
        ByteArrayOutputStream bos = null;
        try {
            // An unknown charset name throws UnsupportedEncodingException here, caught by the
            // first handler before any compression or request.
            ByteArrayInputStream bis = new ByteArrayInputStream(content.getBytes(this.charset));
            bos = GzipUtils.gzip(bis, this.charset);
            byte bytes[] = bos.toByteArray();
            if (bytes != null) {
                // sent takes whatever HttpUtils.post returns, so it stays false until a post has
                // run.
                sent = HttpUtils.post(this.toUrl, bytes);
            }

        } catch (UnsupportedEncodingException e) {
            LogUtils.logError("HttpPostGzipThread UnsupportedEncodingException", e);
        } catch (Throwable e) {
            System.out.println("PostGzip==" + e.getStackTrace());
            LogUtils.logError("HttpPostGzipThread IOException", e);
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /** True once run() has posted the bytes and the server accepted them. */
    public boolean isSent() {
        return sent;
    }
}
