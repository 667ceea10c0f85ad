/*
 * Stand-in for the payment SDK's result callback (com.pingplusplus.libone): no Maven registry
 * serves it.
 */
package com.pingplusplus.libone;

import android.content.Intent;

/** Receives the payment result: extras "code" (1 paid, 0 cancelled, -1 failed) and "result". */
public interface PaymentHandler {
    void handlePaymentResult(Intent data);
}
