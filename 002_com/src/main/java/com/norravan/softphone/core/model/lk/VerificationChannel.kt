/*
 * Fixed set of three channels: email, phone and mobile push.
 */
package com.norravan.softphone.core.model.lk

enum class VerificationChannel {
    EMAIL,
    PHONE,
    MOBILE_PUSH,
}
