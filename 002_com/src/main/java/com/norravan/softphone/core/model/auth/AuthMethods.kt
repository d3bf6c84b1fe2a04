/*
 * Login methods, each paired with its wire key.
 */
package com.norravan.softphone.core.model.auth

enum class AuthMethods(val key: String) {
    PSW("psw"),
    OTP("otp"),
    TFA("2fa");

    companion object {
        /**
         * Exact key match; unknown keys give null.
         */
        fun from(authMethod: String): AuthMethods? =
            AuthMethods.entries.find { it.key == authMethod }
    }
}
