/*
 * Enumerates two authentication methods, PASSWORD and OTP; declaration order fixes ordinals.
 */
package com.norravan.softphone.core.model.lk

enum class AuthMethod {
    PASSWORD,
    OTP,
}
