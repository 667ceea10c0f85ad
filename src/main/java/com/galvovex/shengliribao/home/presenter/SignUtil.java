package com.galvovex.shengliribao.home.presenter;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request signing and the encryption of the SMS code: AES/ECB/PKCS5Padding with the MD5 of the
 * key text as the key, written as Base64 without line breaks.
 */
public class SignUtil {

    /**
     * MD5 always gives 16 bytes, so the AES key is 128 bits whatever the key text's length. The
     * same bytes key the HMAC.
     */
    private static SecretKeySpec key(String keyText, String algorithm) throws GeneralSecurityException {
        byte[] k = MessageDigest.getInstance("MD5").digest(keyText.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(k, algorithm);
    }

    public static String encrypt(String keyText, String text) throws GeneralSecurityException {
        // PKCS5 padding pads to whole 16-byte blocks: a 6-character ASCII code becomes one 16-byte
        // block, which is 24 Base64 characters.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key(keyText, "AES"));
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public static String decrypt(String keyText, String text) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key(keyText, "AES"));
        byte[] data;
        try {
            // DEFAULT also accepts line breaks. Text that is not Base64 is reported as a
            // GeneralSecurityException, like a wrong key or bad padding.
            data = Base64.decode(text, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new GeneralSecurityException("not Base64", e);
        }
        // A wrong key or cut ciphertext throws from doFinal instead of returning text.
        return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
    }

    /** HMAC-SHA256 of the text under the same key, as Base64. */
    public static String sign(String keyText, String text) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(key(keyText, "HmacSHA256"));
        return Base64.encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
