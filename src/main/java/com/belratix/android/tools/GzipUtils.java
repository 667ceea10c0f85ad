package com.belratix.android.tools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Gzips a stream of already-encoded text.
 */
public class GzipUtils {

    /** The charset names the encoding of the bytes read; they are compressed as they are. */
    public static ByteArrayOutputStream gzip(InputStream in, String charset) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GZIPOutputStream gz = new GZIPOutputStream(bos);
        byte[] buf = new byte[4096];
        int n;
        // The loop ends at end of stream (-1). The input stream is not closed here; the caller
        // owns it.
        while ((n = in.read(buf)) > 0) {
            gz.write(buf, 0, n);
        }
        // close() writes the gzip trailer. The bytes in bos are complete only after it.
        gz.close();
        return bos;
    }
}
