package com.galvovex.shengliribao.common;

/** A screen that can ask for the permissions a dialog it opened needs. */
public interface PermissionCheckable {
    /**
     * Implementers must override this exact spelling.
     */
    void checkPemission();
}
