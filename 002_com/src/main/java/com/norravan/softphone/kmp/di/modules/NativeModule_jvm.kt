/*
 * Registers the desktop JVM platform services in a Koin module as singletons, each built on its
 * first request and shared after that. Most entries call a no-argument constructor or factory
 * function. A few pull other dependencies from the container with get, so the modules that provide
 * those types must be loaded together with this one. Some entries are bound to an interface type
 * rather than their concrete class, so consumers must ask for the interface.
 */
package com.norravan.softphone.kmp.di.modules

import com.norravan.softphone.analytics.AnalyticsFactory
import com.norravan.softphone.biometric.BiometricFactory
import com.norravan.softphone.core.service.telecom.NoopTelecomMuteBridge
import com.norravan.softphone.core.service.telecom.TelecomMuteBridge
import com.norravan.softphone.core.service.widget.WidgetDataRepository
import com.norravan.softphone.core.useCase.app.GetRemoteConfigUseCase
import com.norravan.softphone.core.utils.PlatformInfo
import com.norravan.softphone.core_data.local.dataStore.DataStoreFactory
import com.norravan.softphone.core_data.local.database.getDatabaseBuilder
import com.norravan.softphone.core_data.network.contactApi.ContactApi
import com.norravan.softphone.core_data.utils.ContactsProvider
import com.norravan.softphone.core_data.widget.WidgetDataRepositoryImpl
import com.norravan.softphone.kmp.desktop.DesktopLogDiagnostics
import com.norravan.softphone.kmp.infrastructure.DesktopNotificationManager
import com.norravan.softphone.kmp.infrastructure.RegistrationServiceFactory
import com.norravan.softphone.kmp.infrastructure.VPNObserver
import com.norravan.softphone.kmp.infrastructure.localization.LocalizationManager
import com.norravan.softphone.kmp.infrastructure.notification.DesktopNotificationManagerImpl
import com.norravan.softphone.kmp.infrastructure.telecom.nativeTelecom.NativeTelecomManager
import com.norravan.softphone.kmp.platform.AudioDeviceProvider
import com.norravan.softphone.kmp.platform.getEsimActivationService
import com.norravan.softphone.kmp.platform.LogDiagnostics
import com.norravan.softphone.kmp.platform.createPlatformInfo
import com.norravan.softphone.kmp.platform.PlatformTranscriptionService
import com.norravan.softphone.kmp.platform.ProximitySensorManager
import com.norravan.softphone.kmp.platform.RingtoneManagers
import com.norravan.softphone.kmp.platform.TelephonyHelper
import com.norravan.softphone.kmp.platform.conference.ConferenceForegroundController
import com.norravan.softphone.kmp.platform.conference.ConferenceRtcController
import com.norravan.softphone.kmp.platform.conference.ScreenCapturePermissionRequester
import com.norravan.softphone.kmp.presentation.screens.permissions.PermissionsControllerWrapper
import com.norravan.softphone.kmp.presentation.screens.tickets.data.FilePickerHelper
import com.norravan.softphone.sip.callManager.IncomingCallHandler
import com.norravan.softphone.update.PlatformUpdateHandler
import org.koin.core.module.Module
import org.koin.dsl.module

val nativeModule: Module = module {
    single { DataStoreFactory() }
    single { LocalizationManager() }
    single { BiometricFactory() }
    single { getDatabaseBuilder() }
    // ContactApi is resolved from the container when ContactsProvider is first requested, so Koin
    // fails at that moment if no loaded module defines ContactApi.
    single { ContactsProvider(get<ContactApi>()) }
    single { NativeTelecomManager() }
    // Bound under the TelecomMuteBridge type only, so injecting TelecomMuteBridge yields this
    // no-op object, while a request for NoopTelecomMuteBridge itself finds no definition.
    single<TelecomMuteBridge> { NoopTelecomMuteBridge() }
    single { AnalyticsFactory() }
    // VPNObserver receives the shared GetRemoteConfigUseCase instance, which must be defined in
    // another loaded module.
    single { VPNObserver(get<GetRemoteConfigUseCase>()) }
    single { PermissionsControllerWrapper() }
    single { ScreenCapturePermissionRequester() }
    single { TelephonyHelper() }
    single { RegistrationServiceFactory() }
    single { FilePickerHelper() }
    single { RingtoneManagers() }
    single { ProximitySensorManager() }
    single { PlatformUpdateHandler() }
    single { PlatformInfo() }
    single { createPlatformInfo(null) }
    single { AudioDeviceProvider() }
    single { ConferenceRtcController() }
    single { ConferenceForegroundController() }
    // Registered as DesktopNotificationManager, so callers depend on the interface and not on
    // DesktopNotificationManagerImpl.
    single<DesktopNotificationManager> { DesktopNotificationManagerImpl() }
    // The key type comes from the factory function's declared return type.
    single { getEsimActivationService() }
    single { IncomingCallHandler() }
    single { PlatformTranscriptionService() }

    // The widget repository is exposed through its interface type.
    single<WidgetDataRepository> { WidgetDataRepositoryImpl() }
    // Requests for LogDiagnostics receive the desktop implementation.
    single<LogDiagnostics> { DesktopLogDiagnostics() }
}
