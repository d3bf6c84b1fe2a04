/*
 * Pairs a phone number with the integer code that confirms it.
 */
package com.norravan.softphone.core.model.user

data class ConfirmUsersPhoneAfterUpdateParam(
    val phone: String,
    val code: Int
)
