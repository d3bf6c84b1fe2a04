package com.norravan.softphone.core.service.remoteConfig

import com.norravan.softphone.core.services.remoteConfig.RemoteConfigData

/**
 * Implementations may skip getSafetySwitchValues; the default then reports no switches at all.
 */
interface RemoteConfig {
    fun loadConfig()
    fun getConfig(): RemoteConfigData

    /**
     * Returns a map of remote config values used as safety switches.
     * Key: Remote Config Key
     * Value: Boolean value of the key (e.g. true/false)
     * Note: Return empty map if switch values are not available.
     */
    fun getSafetySwitchValues(): Map<String, Boolean> = emptyMap()
}
