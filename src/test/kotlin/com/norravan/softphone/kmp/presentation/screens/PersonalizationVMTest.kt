/*
 * Checks that theme and language changes sent to PersonalizationVM reach the stored settings and
 * come back into the view state. A MutableStateFlow of AppSettings plays the storage. The proxied
 * AppRepository returns that flow from getAppSettings and rewrites it in each setter, so a change
 * made through a use case shows both in settings.value and in whatever the view model reads from
 * getAppSettings. Every other dependency is a proxy or a plain object. The repository and
 * SipManager proxies throw on any call the test does not expect, naming the method, so a stray
 * call fails the test.
 */
package com.norravan.softphone.kmp.presentation.screens

import com.norravan.softphone.core.model.app.AppSettings
import com.norravan.softphone.core.model.app.Languages
import com.norravan.softphone.core.model.app.ThemeModes
import com.norravan.softphone.core.repository.AppRepository
import com.norravan.softphone.core.service.biometric.Biometric
import com.norravan.softphone.core.service.sip.SipManager
import com.norravan.softphone.core.useCase.app.GetAppSettingsUseCase
import com.norravan.softphone.core.useCase.app.SetCallWaitingEnabledUseCase
import com.norravan.softphone.core.useCase.app.SetContactSourceModeUseCase
import com.norravan.softphone.core.useCase.app.SetCurrentThemeModeUseCase
import com.norravan.softphone.core.useCase.app.SetIsLaunchWithSystemUseCase
import com.norravan.softphone.core.useCase.app.SetLanguageUseCase
import com.norravan.softphone.core.useCase.app.SetLoginWithBiometricUseCase
import com.norravan.softphone.core.useCase.app.SetRingtonesUseCase
import com.norravan.softphone.core.useCase.app.SetUpdatedDesignEnabledUseCase
import com.norravan.softphone.core.useCase.biometric.CheckBiometricAvailabilityUseCase
import com.norravan.softphone.kmp.infrastructure.DisplayScaleController
import com.norravan.softphone.kmp.platform.RingtoneManagers
import com.norravan.softphone.kmp.presentation.screens.personalization.PersonalizationVM
import com.norravan.softphone.kmp.presentation.screens.personalization.PersonalizationVMEvent
import com.norravan.softphone.kmp.presentation.screens.personalization.PersonalizationVMState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import java.lang.reflect.Proxy
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.time.Duration.Companion.seconds

class PersonalizationVMTest {
    /**
     * Code that dispatches to Dispatchers.Main runs on an unconfined test dispatcher during each
     * test; resetMain after each test restores it.
     */
    @BeforeTest
    fun main() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @AfterTest
    fun reset() = Dispatchers.resetMain()

    // Stored settings: what the view model writes is what the settings flow gives back.
    private val settings = MutableStateFlow(AppSettings())

    /**
     * Builds a dynamic proxy for interface T that sends every call to answer. It passes the method
     * name cut at its first '-', so "setX-abc" becomes "setX" while "getAppSettings" stays whole.
     * The arguments go along too, with an empty array replacing the null that reflection gives for
     * methods without parameters.
     */
    private inline fun <reified T> stub(crossinline answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            answer(method.name.substringBefore('-'), args ?: emptyArray())
        } as T

    /**
     * getAppSettings hands out the shared flow itself. Each setter copies the settings with the
     * new value and reports Result.success(Unit). Every other call throws through error with the
     * method name, so a use case that touches an unlisted method fails the test.
     */
    private val appRepository = stub<AppRepository> { name, args ->
        when (name) {
            "getAppSettings" -> settings
            "setCurrentThemeMode" -> settings.update { it.copy(theme = args[0] as ThemeModes) }.let { Result.success(Unit) }
            "setCurrentLanguage" -> settings.update { it.copy(language = args[0] as Languages) }.let { Result.success(Unit) }
            else -> error(name)
        }
    }

    @Test
    fun `theme and language chosen on the personalization screen are stored and shown`() = runTest {
        // Every use case that takes a repository gets the same proxy, but only getAppSettings and
        // the theme and language setters are answered. The biometric proxy answers false to every
        // call, and the SipManager proxy throws on any call.
        val vm = PersonalizationVM(
            SetCurrentThemeModeUseCase(appRepository),
            SetLoginWithBiometricUseCase(appRepository),
            SetIsLaunchWithSystemUseCase(appRepository),
            GetAppSettingsUseCase(appRepository),
            SetLanguageUseCase(appRepository),
            CheckBiometricAvailabilityUseCase(stub<Biometric> { _, _ -> false }),
            SetRingtonesUseCase(appRepository, stub<SipManager> { name, _ -> error(name) }),
            RingtoneManagers(),
            SetContactSourceModeUseCase(appRepository),
            SetCallWaitingEnabledUseCase(appRepository),
            SetUpdatedDesignEnabledUseCase(appRepository),
            DisplayScaleController({ null }, {}, CoroutineScope(Dispatchers.Unconfined)),
        )

        // Both events are sent back to back without waiting. The wait below accepts only a state
        // that holds both results, whichever lands first.
        vm.obtainEvent(PersonalizationVMEvent.ChangeThemeMode(ThemeModes.BLACK))
        vm.obtainEvent(PersonalizationVMEvent.ChangeLanguage(Languages.ENGLISH))

        val shown = vm.awaitState { it.themeMode == ThemeModes.BLACK && it.currentLanguage == Languages.ENGLISH }
        // The stored flow holds the values too, so the writes went through the repository's
        // setters and not only into the view state.
        assertEquals(ThemeModes.BLACK, settings.value.theme)
        assertEquals(Languages.ENGLISH, settings.value.language)
        // The biometric proxy returns false for every call, and the state shows biometrics as
        // unavailable.
        assertEquals(false, shown.isBiometricAvailable)
    }

    /**
     * Switching to Dispatchers.Default makes the 10-second timeout count real time and not the
     * test scheduler's virtual time. It returns the first matching state or fails with a timeout.
     */
    private suspend fun PersonalizationVM.awaitState(done: (PersonalizationVMState) -> Boolean): PersonalizationVMState =
        withContext(Dispatchers.Default) { withTimeout(10.seconds) { state.first(done) } }
}
