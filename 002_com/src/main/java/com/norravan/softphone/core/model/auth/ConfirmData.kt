/*
 * Confirmation step state; every field has a default, so an empty constructor call works.
 */
package com.norravan.softphone.core.model.auth

data class ConfirmData(
    val is2Fa: Boolean = false,
    val step: Int = 0,
    val authType: String? = null,
    val verificationCodeChannels: List<String> = emptyList(),
    val authData: Map<String, Any?>? = null
)
