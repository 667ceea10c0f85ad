/*
 * Stand-in for the speech SDK's init callback (com.iflytek.cloud): no Maven registry serves it.
 */
package com.iflytek.cloud;

/** Told when the synthesizer is ready; code is ErrorCode.SUCCESS or an error code. */
public interface InitListener {
    void onInit(int code);
}
