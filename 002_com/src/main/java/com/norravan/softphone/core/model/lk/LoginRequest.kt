/*
 * Login input: login, credential, auth method and an optional second-factor code.
 */
package com.norravan.softphone.core.model.lk

data class LoginRequest(
    val login: String,
    val credential: String,
    val method: AuthMethod,
    val secondFactorCode: String? = null,
)
