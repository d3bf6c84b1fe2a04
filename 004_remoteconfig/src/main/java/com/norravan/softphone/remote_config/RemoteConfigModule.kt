/*
 * Registers a single shared RemoteConfig with Koin, created lazily by getRemoteConfigInstance.
 */
package com.norravan.softphone.remote_config

import com.norravan.softphone.core.service.remoteConfig.RemoteConfig
import org.koin.dsl.module

val remoteConfigModule = module {
    single<RemoteConfig> { getRemoteConfigInstance() }
}
