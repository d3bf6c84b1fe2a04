/*
 * Pairs a ringtone uri with an isRBT flag that defaults to false.
 */
package com.norravan.softphone.core.model.app

data class RingtoneParam(
    val isRBT: Boolean = false,
    val uri: String
)
