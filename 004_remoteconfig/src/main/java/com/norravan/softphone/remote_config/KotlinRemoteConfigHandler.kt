/*
 * Keeps the app's remote-config flags in one process-wide singleton, filled in bulk from a raw
 * key/value map or changed one key at a time. updateRemoteConfig reads each known key with a safe
 * cast and falls back to a default when the key is missing or has another type. It then moves the
 * fetch status from LOADING to SUCCESSFUL and hands the single registered listener a fresh
 * RemoteConfigData snapshot. updateConfigValue also notifies the listener but leaves the status
 * alone, while setFetchError sets ERROR without notifying anyone. No locking is used, so fields
 * are read and written without synchronization.
 */
package com.norravan.softphone.remote_config

import com.norravan.softphone.core.safety.SafetySwitchCodec
import com.norravan.softphone.core.services.remoteConfig.FetchingStatuses
import com.norravan.softphone.core.services.remoteConfig.RemoteConfigData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.koin.core.component.KoinComponent

/**
 * Being an object, every caller shares these values for the life of the process, and a change made
 * through any method is seen everywhere.
 */
object KotlinRemoteConfigHandler : KoinComponent {

    // Config flags
    var esiaEnable: Boolean = false
        private set
    private var isNewYear: Boolean = false
    private var isVoipPriceEnabled: Boolean = false
    /**
     * Only updateConfigValue writes this flag, so a bulk updateRemoteConfig leaves whatever value
     * it last held.
     */
    var sumsubEnable: Boolean = false
        private set
    private var isVpnObserverEnable: Boolean = false
    var googlePlayInAppUpdateAvailable: Boolean = false
        private set
    var appGalleryInAppUpdateAvailable: Boolean = false
        private set
    var ruStoreInAppUpdateAvailable: Boolean = false
        private set
    private var isRoamingCalc2Enabled: Boolean = false
    private var isQrAuthEnabled: Boolean = false
    private var isEsimAddingEnabled: Boolean = false
    private var isChangeRoamingContentTypeEnabled: Boolean = false
    private var isQrLoginEnabled: Boolean = false
    private var isShowcaseAiAgentEnabledForLegal: Boolean = false
    private var isShowcaseAiAgentEnabledForIndividual: Boolean = false
    /**
     * Unlike the other flags, this one starts as true and also falls back to true when the config
     * lacks a usable value.
     */
    private var isLegacyA2pSmsSendEnabled: Boolean = true
    /**
     * Only updateRemoteConfig writes these two strings; updateConfigValue accepts only Boolean
     * values and has no branch for them.
     */
    private var kompaasBoMatrixBaseUrl: String = ""
    private var kompaasBoMatrixServerName: String = ""
    private var isKompaasBoConferencesEnabled: Boolean = false
    /**
     * Replaced as a whole on each bulk update, so a SAFETY_ key missing from the newest map
     * disappears rather than keeping its old value.
     */
    var safetySwitchValues: Map<String, Boolean> = emptyMap()
        private set

    /**
     * Set only through setAppBuildMode, never from remote values.
     */
    private var isDebugMode: Boolean = false

    // Fetching status
    private val _fetchingStatus = MutableStateFlow(FetchingStatuses.IDLE)
    /**
     * Read-only view of the status; getConfigData passes this same flow inside each snapshot, so
     * holders of an old snapshot still see later status changes.
     */
    val fetchingStatus: StateFlow<FetchingStatuses> = _fetchingStatus.asStateFlow()

    // Callback for config updates
    private var onConfigUpdated: ((RemoteConfigData) -> Unit)? = null

    fun getIsNewYear(): Boolean = isNewYear

    fun getIsVoipPriceEnabled(): Boolean = isVoipPriceEnabled

    fun getIsVpnObserverEnable(): Boolean = isVpnObserverEnable

    fun getIsRoamingCalc2Enabled(): Boolean = isRoamingCalc2Enabled

    fun getIsQrAuthEnabled(): Boolean = isQrAuthEnabled

    fun getIsimAddingEnabled(): Boolean = isEsimAddingEnabled

    fun getIsChangeRoamingContentTypeEnabled(): Boolean = isChangeRoamingContentTypeEnabled

    fun getIsQrLoginEnabled(): Boolean = isQrLoginEnabled

    fun getIsShowcaseAiAgentEnabledForLegal(): Boolean = isShowcaseAiAgentEnabledForLegal

    fun getIsShowcaseAiAgentEnabledForIndividual(): Boolean = isShowcaseAiAgentEnabledForIndividual

    fun getIsLegacyA2pSmsSendEnabled(): Boolean = isLegacyA2pSmsSendEnabled

    fun isDebug(): Boolean = isDebugMode

    // Update all config values at once
    fun updateRemoteConfig(config: Map<String, Any?>) {
        // LOADING and SUCCESSFUL are set in the same synchronous call, and StateFlow conflates
        // values, so a collector may only ever observe SUCCESSFUL.
        _fetchingStatus.value = FetchingStatuses.LOADING

        // Update each flag
        esiaEnable = (config["ESIA_ENABLE"] as? Boolean) ?: false
        isNewYear = (config["IS_NEW_YEAR"] as? Boolean) ?: false
        isVoipPriceEnabled = (config["IS_VOIP_PRICE_ENABLED"] as? Boolean) ?: false
        isVpnObserverEnable = (config["IS_VPN_OBSERVER_ENABLE"] as? Boolean) ?: false
        googlePlayInAppUpdateAvailable = (config["GOOGLE_PLAY_IN_APP_UPDATE_AVAILABLE"] as? Boolean) ?: false
        appGalleryInAppUpdateAvailable = (config["APP_GALLERY_IN_APP_UPDATE_AVAILABLE"] as? Boolean) ?: false
        ruStoreInAppUpdateAvailable = (config["RU_STORE_IN_APP_UPDATE_AVAILABLE"] as? Boolean) ?: false
        isRoamingCalc2Enabled = (config["IS_ROAMING_CALC_2_ENABLED"] as? Boolean) ?: false
        isEsimAddingEnabled = (config["IS_ESIM_ADDING_ENABLED"] as? Boolean) ?: false
        isChangeRoamingContentTypeEnabled = (config["CHANGE_ROAMING_CONTENT_TYPE_ENABLED"] as? Boolean) ?: false
        isQrAuthEnabled = (config["IS_QR_AUTH_ENABLED"] as? Boolean) ?: false
        isQrLoginEnabled = (config["IS_QR_LOGIN_ENABLED"] as? Boolean) ?: false
        isShowcaseAiAgentEnabledForLegal = (config["IS_SHOWCASE_AI_AGENT_ENABLED_FOR_LEGAL"] as? Boolean) ?: false
        isShowcaseAiAgentEnabledForIndividual = (config["IS_SHOWCASE_AI_AGENT_ENABLED_FOR_INDIVIDUAL"] as? Boolean) ?: false
        // The fallback here is true, matching the initial value of this flag.
        isLegacyA2pSmsSendEnabled = (config["IS_LEGACY_A2P_SMS_SEND_ENABLED"] as? Boolean) ?: true
        kompaasBoMatrixBaseUrl = (config["KOMPAAS_BO_MATRIX_BASE_URL"] as? String) ?: ""
        kompaasBoMatrixServerName = (config["KOMPAAS_BO_MATRIX_SERVER_NAME"] as? String) ?: ""
        isKompaasBoConferencesEnabled = (config["IS_KOMPAAS_BO_CONFERENCES_ENABLED"] as? Boolean) ?: false

        // Safety switches come either as Boolean or as a string decoded by SafetySwitchCodec;
        // values that are neither are skipped.
        safetySwitchValues = config
            .filterKeys { it.startsWith("SAFETY_") }
            .mapNotNull { (key, raw) ->
                val enabled = (raw as? Boolean) ?: (raw as? String)?.let(SafetySwitchCodec::parseFlag)
                // The key keeps its prefix, and entries whose value is neither a Boolean nor a
                // string that parseFlag accepts are dropped: SAFETY_A=true is kept as true, while
                // SAFETY_B=1 as an Int is skipped.
                enabled?.let { key to it }
            }
            .toMap()

        // Set before notifying, so a listener that reads the status inside its callback sees
        // SUCCESSFUL.
        _fetchingStatus.value = FetchingStatuses.SUCCESSFUL

        // Notify listener
        onConfigUpdated?.invoke(getConfigData())
    }

    // Called when fetch fails
    fun setFetchError() {
        // Previous flag values stay in place and the listener is not called, so consumers keep the
        // last successful config.
        _fetchingStatus.value = FetchingStatuses.ERROR
        println("❌ [RemoteConfigHandler] Fetch error")
    }

    // Update a single value
    fun updateConfigValue(key: String, value: Boolean) {
        println("🔧 [RemoteConfigHandler] Updating $key = $value")

        // An unrecognised key only logs, yet the listener below is still invoked with an unchanged
        // snapshot. Safety switches and the two string settings cannot be set through this path.
        when (key) {
            "ESIA_ENABLE" -> esiaEnable = value
            "IS_NEW_YEAR" -> isNewYear = value
            "IS_VOIP_PRICE_ENABLED" -> isVoipPriceEnabled = value
            "SUMSUB_ENABLE" -> sumsubEnable = value
            "IS_VPN_OBSERVER_ENABLE" -> isVpnObserverEnable = value
            "GOOGLE_PLAY_IN_APP_UPDATE_AVAILABLE" -> googlePlayInAppUpdateAvailable = value
            "APP_GALLERY_IN_APP_UPDATE_AVAILABLE" -> appGalleryInAppUpdateAvailable = value
            "RU_STORE_IN_APP_UPDATE_AVAILABLE" -> ruStoreInAppUpdateAvailable = value
            "IS_ROAMING_CALC_2_ENABLED" -> isRoamingCalc2Enabled = value
            "IS_QR_AUTH_ENABLED" -> isQrAuthEnabled = value
            "IS_ESIM_ADDING_ENABLED" -> isEsimAddingEnabled = value
            "CHANGE_ROAMING_CONTENT_TYPE_ENABLED" -> isChangeRoamingContentTypeEnabled = value
            "IS_QR_LOGIN_ENABLED" -> isQrLoginEnabled = value
            "IS_SHOWCASE_AI_AGENT_ENABLED_FOR_LEGAL" -> isShowcaseAiAgentEnabledForLegal = value
            "IS_SHOWCASE_AI_AGENT_ENABLED_FOR_INDIVIDUAL" -> isShowcaseAiAgentEnabledForIndividual = value
            "IS_LEGACY_A2P_SMS_SEND_ENABLED" -> isLegacyA2pSmsSendEnabled = value
            "IS_KOMPAAS_BO_CONFERENCES_ENABLED" -> isKompaasBoConferencesEnabled = value
            else -> {
                // The value is discarded; nothing is stored for this key.
                println("⚠️ [RemoteConfigHandler] Unknown key: $key")
            }
        }

        // Notify listener
        onConfigUpdated?.invoke(getConfigData())
    }

    // Set app build mode
    fun setAppBuildMode(isDebug: Boolean) {
        // Only affects isDebug() and the status printout; no config flag depends on it here.
        this.isDebugMode = isDebug
        println("🔧 [RemoteConfigHandler] Build mode: ${if (isDebug) "DEBUG" else "RELEASE"}")
    }

    // Get current config data
    fun getConfigData(): RemoteConfigData {
        // A fresh snapshot is built on every call from current field values; sumsubEnable and
        // safetySwitchValues are not part of it.
        return RemoteConfigData(
            remoteConfigFetchingStatus = fetchingStatus,
            isEsiaEnable = esiaEnable,
            isNewYear = isNewYear,
            isVoipPriceEnabled = isVoipPriceEnabled,
            isVPNObserverEnable = isVpnObserverEnable,
            rustoreInAppUpdateAvailable = ruStoreInAppUpdateAvailable,
            googlePlayInAppUpdateAvailable = googlePlayInAppUpdateAvailable,
            appGalleryInAppUpdateAvailable = appGalleryInAppUpdateAvailable,
            isRoamingCalc2Enabled = isRoamingCalc2Enabled,
            isEsimAddingEnabled = isEsimAddingEnabled,
            isChangeRoamingContentTypeEnabled = isChangeRoamingContentTypeEnabled,
            isQrAuthEnabled = isQrAuthEnabled,
            isQrLoginEnabled = isQrLoginEnabled,
            isShowcaseAiAgentEnabledForLegal = isShowcaseAiAgentEnabledForLegal,
            isShowcaseAiAgentEnabledForIndividual = isShowcaseAiAgentEnabledForIndividual,
            isLegacyA2pSmsSendEnabled = isLegacyA2pSmsSendEnabled,
            kompaasBoMatrixBaseUrl = kompaasBoMatrixBaseUrl,
            kompaasBoMatrixServerName = kompaasBoMatrixServerName,
            isKompaasBoConferencesEnabled = isKompaasBoConferencesEnabled
        )
    }

    // Get the main config flags as a map
    fun getAllConfigMap(): Map<String, Boolean> {
        // Covers twelve Boolean flags, including sumsubEnable, and omits the later ones such as
        // the showcase, legacy SMS and conference flags. mapOf keeps insertion order, so iteration
        // follows the listed order.
        return mapOf(
            "ESIA_ENABLE" to esiaEnable,
            "IS_NEW_YEAR" to isNewYear,
            "IS_VOIP_PRICE_ENABLED" to isVoipPriceEnabled,
            "SUMSUB_ENABLE" to sumsubEnable,
            "IS_VPN_OBSERVER_ENABLE" to isVpnObserverEnable,
            "GOOGLE_PLAY_IN_APP_UPDATE_AVAILABLE" to googlePlayInAppUpdateAvailable,
            "APP_GALLERY_IN_APP_UPDATE_AVAILABLE" to appGalleryInAppUpdateAvailable,
            "RU_STORE_IN_APP_UPDATE_AVAILABLE" to ruStoreInAppUpdateAvailable,
            "IS_ROAMING_CALC_2_ENABLED" to isRoamingCalc2Enabled,
            "IS_QR_AUTH_ENABLED" to isQrAuthEnabled,
            "IS_ESIM_ADDING_ENABLED" to isEsimAddingEnabled,
            "CHANGE_ROAMING_CONTENT_TYPE_ENABLED" to isChangeRoamingContentTypeEnabled
        )
    }

    // Set callback for config updates
    fun setOnConfigUpdatedCallback(callback: (RemoteConfigData) -> Unit) {
        // Replaces any earlier callback, so only one listener exists at a time; updates made
        // before registration are not replayed to it.
        onConfigUpdated = callback
        println("✅ [RemoteConfigHandler] Config callback registered")
    }

    // Print current status
    fun printStatus() {
        // Writes to standard output rather than a platform logger.
        println("📊 [RemoteConfigHandler] Status:")
        println("  ESIA_ENABLE: $esiaEnable")
        println("  IS_NEW_YEAR: $isNewYear")
        println("  IS_VOIP_PRICE_ENABLED: $isVoipPriceEnabled")
        println("  SUMSUB_ENABLE: $sumsubEnable")
        println("  IS_VPN_OBSERVER_ENABLE: $isVpnObserverEnable")
        println("  GOOGLE_PLAY_IN_APP_UPDATE_AVAILABLE: $googlePlayInAppUpdateAvailable")
        println("  APP_GALLERY_IN_APP_UPDATE_AVAILABLE: $appGalleryInAppUpdateAvailable")
        println("  RU_STORE_IN_APP_UPDATE_AVAILABLE: $ruStoreInAppUpdateAvailable")
        println("  IS_ROAMING_CALC_2_ENABLED: $isRoamingCalc2Enabled")
        println("  IS_QR_AUTH_ENABLED: $isQrAuthEnabled")
        println("  IS_CHANGE_ROAMING_CONTENT_TYPE_ENABLED: $isChangeRoamingContentTypeEnabled")
        println("  IS_ESIM_ADDING_ENABLED: $isEsimAddingEnabled")
        println("  Debug: $isDebugMode")
        // Reads the status value current at the moment of printing.
        println("  Status: ${_fetchingStatus.value}")
    }
}
