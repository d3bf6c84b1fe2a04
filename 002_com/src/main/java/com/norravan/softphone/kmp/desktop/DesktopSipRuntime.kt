/*
 * Keeps desktop SIP registration and related device state in step with app state on the supplied
 * scope. start launches several collectors: one copies the selected audio device IDs into
 * DesktopAudioDevices, one runs or stops the OS sleep inhibitor as calls and the conference
 * change, one registers enabled accounts whenever the stored status asks for it, and one polls
 * connectivity to re-register after the network returns. Both registration paths do nothing once
 * DesktopShutdown.requestExit has begun. Each call to start launches another full set of
 * collectors and another endless polling loop on the same scope.
 */
package com.norravan.softphone.kmp.desktop

import com.norravan.softphone.core.model.conference.ConferenceConnectionState
import com.norravan.softphone.kmp.platform.conference.isInConference
import com.eddyslarez.kmpsiprtc.services.audio.DesktopAudioDevices
import com.norravan.softphone.core.model.sip.RegisterSipAccountsParam
import com.norravan.softphone.core.model.sip.RegistrationModes
import com.norravan.softphone.core.model.sipAccount.SipAccountsRegistrationStatus
import com.norravan.softphone.core.useCase.app.GetAppSettingsUseCase
import com.norravan.softphone.core.useCase.auth.GetTokenUseCase
import com.norravan.softphone.core.useCase.sip.RegisterSipAccountsUseCase
import com.norravan.softphone.core.useCase.sip.RemoveSipAccountsFromSipCoreUseCase
import com.norravan.softphone.core.useCase.sipAccount.GetSipAccountsForCurrentAccountUseCase
import com.norravan.softphone.core.useCase.sipAccount.GetSipAccountsRegistrationStatusUseCase
import com.norravan.softphone.core.useCase.sipAccount.SetSipAccountsRegistrationStatusUseCase
import com.norravan.softphone.kmp.platform.conference.ConferenceCallAudioCoordinator
import com.norravan.softphone.kmp.platform.conference.ConferenceRtcController
import com.norravan.softphone.kmp.platform.desktop.SleepInhibitor
import com.norravan.softphone.kmp.viewModel.CallsActivityVM
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.koin.mp.KoinPlatform

/**
 * Any call is enough on its own. With no calls, the result depends only on the conference state,
 * so being in a conference with zero calls still yields true.
 */
internal fun keepsDesktopAwake(hasCalls: Boolean, conference: ConferenceConnectionState): Boolean =
    hasCalls || conference.isInConference()

/**
 * Runs SIP account registration for the desktop target, which has no
 * Activity lifecycle to drive it.
 */
class DesktopSipRuntime(private val scope: CoroutineScope) {

    // Every use case is resolved from Koin when the object is built, so Koin must already be
    // started before this class is created.
    private val getRegistrationStatus: GetSipAccountsRegistrationStatusUseCase =
        KoinPlatform.getKoin().get()
    private val getSipAccounts: GetSipAccountsForCurrentAccountUseCase =
        KoinPlatform.getKoin().get()
    private val removeSipAccountsFromSipCore: RemoveSipAccountsFromSipCoreUseCase =
        KoinPlatform.getKoin().get()
    private val registerSipAccounts: RegisterSipAccountsUseCase =
        KoinPlatform.getKoin().get()
    private val setRegistrationStatus: SetSipAccountsRegistrationStatusUseCase =
        KoinPlatform.getKoin().get()
    private val getToken: GetTokenUseCase =
        KoinPlatform.getKoin().get()

    private val getAppSettings: GetAppSettingsUseCase =
        KoinPlatform.getKoin().get()

    fun start(callsActivityVM: CallsActivityVM) {
        scope.launch {
            // Mirror the selected audio device IDs into the shared
            // desktop device state.
            getAppSettings()
                .map { it.selectedInputDeviceId to it.selectedOutputDeviceId }
                .distinctUntilChanged()
                .collect { (input, output) ->
                    DesktopAudioDevices.selectedInputId = input
                    DesktopAudioDevices.selectedOutputId = output
                }
        }

        val conference = KoinPlatform.getKoin().get<ConferenceRtcController>()
        ConferenceCallAudioCoordinator(scope, conference).start(callsActivityVM.calls)

        // Keep the machine awake while a call or the conference connection
        // needs it.
        scope.launch {
            // combine re-evaluates whenever either flow emits. distinctUntilChanged passes on only
            // flips of the boolean, so going from one call to two emits true again and that
            // emission is dropped, and start or stop runs once per change.
            combine(
                callsActivityVM.calls,
                conference.connectionState,
            ) { calls, connection ->
                keepsDesktopAwake(calls.isNotEmpty(), connection)
            }
                .distinctUntilChanged()
                .collect { awake ->
                    if (awake) SleepInhibitor.start() else SleepInhibitor.stop()
                }
        }

        scope.launch {
            // Statuses are handled one at a time, so a new status waits until the register calls
            // for the current one return. Every status other than NEED_REGISTER is ignored.
            getRegistrationStatus().collect { status ->
                if (
                    status == SipAccountsRegistrationStatus.NEED_REGISTER &&
                    !DesktopShutdown.isShuttingDown()
                ) {
                    val accounts = getSipAccounts().first().filter { it.isEnabled }
                    // With no enabled accounts, the status stays NEED_REGISTER and nothing is
                    // registered until the status flow emits again.
                    if (accounts.isEmpty()) return@collect

                    // Setting REGISTERING first means later emissions are not NEED_REGISTER, so
                    // this branch does not repeat for the same request. The accounts already in
                    // the core are removed before the new list is registered.
                    setRegistrationStatus(SipAccountsRegistrationStatus.REGISTERING)
                    removeSipAccountsFromSipCore()

                    // Whether token lookup throws or returns a failure, the result becomes null,
                    // and registration still goes ahead with a null token and provider.
                    val token = runCatching { getToken().getOrNull() }.getOrNull()
                    registerSipAccounts(
                        RegisterSipAccountsParam(
                            mode = RegistrationModes.FOREGROUND,
                            sipAccounts = accounts,
                            token = token?.token,
                            provider = token?.provider?.value
                        )
                    )
                }
            }
        }

        // Poll connectivity every 5 seconds and re-register once the
        // network comes back.
        scope.launch {
            // The baseline is read before the first delay. Only a change from disconnected to
            // connected triggers reRegister, so samples true, true, false, true re-register once,
            // at the last sample. The loop runs until the scope is cancelled.
            var wasConnected = checkNetworkConnectivity()
            while (true) {
                delay(5000L)
                val isConnected = checkNetworkConnectivity()
                if (!wasConnected && isConnected) reRegister()
                wasConnected = isConnected
            }
        }
    }

    /** Re-registers the current set of enabled accounts. */
    fun reconnect() {
        scope.launch { reRegister() }
    }

    // Used by both reconnect and the polling loop. Unlike the status-driven path, it neither
    // changes the stored registration status nor removes accounts from the core before
    // registering.
    private suspend fun reRegister() {
        if (DesktopShutdown.isShuttingDown()) return
        val accounts = getSipAccounts().first().filter { it.isEnabled }
        if (accounts.isEmpty()) return
        val token = runCatching { getToken().getOrNull() }.getOrNull()
        // Unlike the status-driven path, this asks for a restart, so no state of an earlier
        // registration is kept.
        registerSipAccounts(
            RegisterSipAccountsParam(
                mode = RegistrationModes.FOREGROUND,
                sipAccounts = accounts,
                token = token?.token,
                provider = token?.provider?.value,
                restart = true
            )
        )
    }
}
