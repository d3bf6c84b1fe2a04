/*
 * Holds one snapshot of remote config feature flags and settings, together with a StateFlow that
 * reports the fetch status while values load.
 */
package com.norravan.softphone.core.services.remoteConfig

import kotlinx.coroutines.flow.StateFlow

/**
 * Fields from isShowcaseAiAgentEnabledForLegal onward have defaults, so callers may omit them;
 * isLegacyA2pSmsSendEnabled defaults to true, the others to false or an empty string.
 */
data class RemoteConfigData(
    val remoteConfigFetchingStatus: StateFlow<FetchingStatuses>,
    val isEsiaEnable: Boolean,
    val isNewYear: Boolean,
    val isVoipPriceEnabled: Boolean,
    val isVPNObserverEnable: Boolean,
    val rustoreInAppUpdateAvailable: Boolean,
    val googlePlayInAppUpdateAvailable: Boolean,
    val appGalleryInAppUpdateAvailable: Boolean,
    val isRoamingCalc2Enabled: Boolean,
    val isEsimAddingEnabled: Boolean,
    val isChangeRoamingContentTypeEnabled: Boolean,
    val isQrAuthEnabled: Boolean,
    val isQrLoginEnabled: Boolean,
    val isShowcaseAiAgentEnabledForLegal: Boolean = false,
    val isShowcaseAiAgentEnabledForIndividual: Boolean = false,
    val isLegacyA2pSmsSendEnabled: Boolean = true,
    val kompaasBoMatrixBaseUrl: String = "",
    val kompaasBoMatrixServerName: String = "",
    val isKompaasBoConferencesEnabled: Boolean = false,
)
