/*
 * Pairs a login type with its auth method and whether two-factor is enabled.
 */
package com.norravan.softphone.core.model.lk

data class LoginTypeResult(
    val type: LoginType,
    val authMethod: AuthMethod,
    val twoFaEnabled: Boolean,
)
