/*
 * Starts the app-wide Koin container and registers every feature, data and platform module in one
 * call. An optional lambda can adjust the KoinApplication first, for example to add a logger or
 * platform context. startKoin sets a global context, so this must run once, before any code
 * resolves a dependency. A second call fails because Koin is already started.
 */
package com.norravan.softphone.kmp.di

import com.norravan.softphone.biometric.di.biometricModule
import com.norravan.softphone.conference.di.conferenceModule
import com.norravan.softphone.core_data.di.coreDataModule
import com.norravan.softphone.core_data.di.dataStoreModule
import com.norravan.softphone.core_data.di.databaseModule
import com.norravan.softphone.core_data.di.networkModule
import com.norravan.softphone.core_data.di.repositoryModule
import com.norravan.softphone.kmp.di.modules.coroutineModule
import com.norravan.softphone.kmp.di.modules.clientAccessModule
import com.norravan.softphone.kmp.di.modules.nativeModule
import com.norravan.softphone.kmp.di.modules.navigationManagerModule
import com.norravan.softphone.kmp.di.modules.registrationModule
import com.norravan.softphone.kmp.di.modules.tokenManagerModule
import com.norravan.softphone.kmp.di.modules.translationModule
import com.norravan.softphone.kmp.di.modules.useCasesModule
import com.norravan.softphone.kmp.di.modules.viewModelsModule
import com.norravan.softphone.kmp.di.modules.widgetModule
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.knowledge.aiccRoomKnowledgeModule
import com.norravan.softphone.remote_config.remoteConfigModule
import com.norravan.softphone.sip.di.sipModule
import com.norravan.softphone.update.di.updateModule

import di.analyticsModule

import org.koin.core.KoinApplication
import org.koin.core.context.startKoin

/**
 * When config is null, the modules load with Koin's default settings and no extra setup.
 */
fun initKoin(config: (KoinApplication.() -> Unit)? = null) {
    startKoin {
        // The caller's setup runs before the modules are added, so any options it sets are already
        // in place while the definitions load.
        config?.invoke(this)
        // Definitions are found by type when they are requested, not in list order. A module may
        // therefore depend on a type declared by a module listed after it. Every type resolved
        // through get() must be declared in one of these modules, or the lookup fails when that
        // instance is first created.
        modules(
            coreDataModule,
            navigationManagerModule,
            nativeModule,
            dataStoreModule,
            tokenManagerModule,
            viewModelsModule,
            aiccRoomKnowledgeModule,
            biometricModule,
            useCasesModule,
            analyticsModule,
            updateModule,
            repositoryModule,
            networkModule,
            databaseModule,
            remoteConfigModule,
            coroutineModule,
            clientAccessModule,
            sipModule,
            conferenceModule,
            registrationModule,
            translationModule,
            widgetModule,
        )
    }
}
