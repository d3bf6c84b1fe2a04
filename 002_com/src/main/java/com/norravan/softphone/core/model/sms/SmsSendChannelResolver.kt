/*
 * Picks LEGACY_A2P only when the build offers it and the setting enables it, and otherwise
 * API_MOBILE.
 */
package com.norravan.softphone.core.model.sms

fun resolveSmsSendChannel(
    isLegacyA2pSmsSendEnabled: Boolean,
    isLegacyA2pAvailableForBuild: Boolean,
): SmsSendChannels {
    return if (isLegacyA2pAvailableForBuild && isLegacyA2pSmsSendEnabled) {
        SmsSendChannels.LEGACY_A2P
    } else {
        SmsSendChannels.API_MOBILE
    }
}
