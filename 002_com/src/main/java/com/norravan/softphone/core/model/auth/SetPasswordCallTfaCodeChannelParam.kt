/*
 * Holds an enabled flag and the chosen two-factor code channels.
 */
package com.norravan.softphone.core.model.auth

data class SetPasswordCallTfaCodeChannelParam(
    val enabled: Boolean,
    val tfaCodeChannels: List<TfaCodeChannels>,
)
