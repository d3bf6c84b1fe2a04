package com.norravan.softphone.remote_config

import com.norravan.softphone.core.safety.SafetySwitch
import com.norravan.softphone.core.service.remoteConfig.RemoteConfig

/**
 * Remote keys of the safety switches (`SAFETY_<KEY>`), accepted from the remote config sources
 * next to [RemoteConfigFields].
 */
internal val SAFETY_REMOTE_KEYS: Set<String> = SafetySwitch.entries.map { it.remoteKey }.toSet()

/**
 * Desktop remote config: reads `SOFTPHONE_REMOTE_CONFIG_URL` / `_JSON` / `SOFTPHONE_RC_<KEY>` from
 * the process environment on each [RemoteConfig.loadConfig].
 */
fun getRemoteConfigInstance(): RemoteConfig = RemoteConfigJVM()
