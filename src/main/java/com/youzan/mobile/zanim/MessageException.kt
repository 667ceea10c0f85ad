/*
 * Runtime exception carrying an integer code; the message defaults to "Internal Error".
 */
package com.youzan.mobile.zanim

class MessageException(val code: Int, message: String = "Internal Error") : RuntimeException(message) {

}
