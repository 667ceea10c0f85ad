package com.galvovex.shengliribao.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

/** Encoding of passwords and signatures sent to the server, and random verification codes. */
public class CryptoUtils {
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Base64 (no line breaks) of the UTF-8 text; null gives "". */
    public static String encode(String text) {
        if (text == null) return "";
        // Base64 is reversible: it encodes the bytes, it does not hide them.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** MD5 of the UTF-8 text as 32 lower-case hex digits. */
    public static String hash(String text) throws GeneralSecurityException {
        // A null text is hashed as the four letters "null".
        byte[] d = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        // & 0xff turns signed bytes into 0..255, so -1 prints "ff", not "ffffffff".
        for (byte b : d) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }

    /** A code of {@code length} random decimal digits. */
    public static String randomCode(int length) {
        StringBuilder sb = new StringBuilder(length);
        // Leading zeros are kept, e.g. "0427"; length 0 gives "".
        for (int i = 0; i < length; i++) sb.append(RANDOM.nextInt(10));
        return sb.toString();
    }
}
