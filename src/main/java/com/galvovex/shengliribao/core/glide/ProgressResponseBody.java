/*
 * Wraps an OkHttp response body so that each read of its content reports the running byte count to
 * a listener, which lets a screen show progress while the body streams. The content type and
 * length come straight from the wrapped body. source() builds the counting source once and returns
 * that same source on every later call.
 */
package com.galvovex.shengliribao.core.glide;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * A response body that reports to a ProgressListener as its content is read.
 */
public class ProgressResponseBody extends ResponseBody {
    private final ResponseBody body;
    private final ProgressListener listener;
    private BufferedSource source;

    public ProgressResponseBody(ResponseBody body, ProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public BufferedSource source() {
        // The source is built lazily and then kept, so the running total lives in a single source;
        // a second wrapper would restart the count at zero.
        if (source == null) {
            source = Okio.buffer(new ForwardingSource(body.source()) {
                long total = 0;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long n = super.read(sink, byteCount);
                    total += n != -1 ? n : 0;
                    if (listener != null) {
                        listener.onProgress(total, body.contentLength(), n == -1);
                    }
                    return n;
                }
            });
        }
        return source;
    }
}
