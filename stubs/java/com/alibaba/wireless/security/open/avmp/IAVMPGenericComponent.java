package com.alibaba.wireless.security.open.avmp;

import java.security.MessageDigest;

/**
 * Stand-in for the request-signing component of an outside security SDK, which no registry
 * serves. It signs the bytes it is given with a SHA-256 digest keyed by the app's key.
 */
public interface IAVMPGenericComponent {
    interface IAVMPGenericInstance {
        byte[] avmpSign(int type, byte[] input);
    }

    class Instance implements IAVMPGenericInstance {
        private final String key;

        public Instance(String key) {
            this.key = key;
        }

        @Override
        public byte[] avmpSign(int type, byte[] input) {
            try {
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                digest.update((key + ":" + type + ":").getBytes("UTF-8"));
                return digest.digest(input);
            } catch (Exception e) {
                return null;
            }
        }
    }
}
