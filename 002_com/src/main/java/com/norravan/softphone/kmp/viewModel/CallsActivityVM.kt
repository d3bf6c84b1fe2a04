/*
 * Keeps the app theme, a pending deeplink string and the current list of SIP calls as state flows
 * for the calls screen. Three coroutines started in init collect settings, missed calls and call
 * lists. Each missed call becomes a system notification. Each new call list is compared with the
 * previous one, per-call state changes go to the native telecom manager, and the calls overlay is
 * opened or closed. UI events arrive through obtainEvent, which stores or clears the deeplink or
 * answers a call; handleDeeplink opens the calls screen only when the call list already holds
 * calls.
 */
package com.norravan.softphone.kmp.viewModel

import androidx.lifecycle.ViewModel
import com.norravan.softphone.core.interfaces.EventHandler
import com.norravan.softphone.core.model.app.ThemeModes
import com.norravan.softphone.core.model.sip.SipCall
import com.norravan.softphone.core.model.sip.SipCallStates
import com.norravan.softphone.core.useCase.app.GetAppSettingsUseCase
import com.norravan.softphone.core.useCase.sip.AnswerCallUseCase
import com.norravan.softphone.core.useCase.sip.GetCallsUseCase
import com.norravan.softphone.core.useCase.sip.GetMissedCallsUseCase
import com.norravan.softphone.core.utils.PhoneNumberUtils
import com.norravan.softphone.kmp.infrastructure.MissedCallNotificationData
import com.norravan.softphone.kmp.infrastructure.NotificationsManager
import com.norravan.softphone.kmp.infrastructure.telecom.nativeTelecom.NativeTelecomManager
import com.norravan.softphone.kmp.navigation.NavigationManager
import com.norravan.softphone.sip.callManager.IncomingCallHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.missed_call_notification_content
import org.jetbrains.compose.resources.getString

class CallsActivityVM(
    private val getAppSettingsUseCase: GetAppSettingsUseCase,
    private val answerCallUseCase: AnswerCallUseCase,
    private val getCallsUseCase: GetCallsUseCase,
    private val navigationManager: NavigationManager,
    private val notificationsManager: NotificationsManager,
    private val getMissedCallsUseCase: GetMissedCallsUseCase,
    private val incomingCallHandler: IncomingCallHandler,
    private val nativeTelecomManager: NativeTelecomManager
) : ViewModel(), EventHandler<CallsActivityVMEvent> {

    /**
     * Runs on the Main dispatcher with a SupervisorJob, so an exception that ends one of the
     * collectors launched in init does not cancel the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    // APP SETTINGS
    private val _theme = MutableStateFlow(ThemeModes.AUTO)
    /**
     * Holds AUTO until the settings flow emits its first value.
     */
    val theme: StateFlow<ThemeModes> = _theme

    // DEEPLINKS
    private val _deeplink = MutableStateFlow<String?>(null)
    /**
     * Null means no pending deeplink. handleDeeplink sets it and consumeDeeplink clears it.
     */
    val deeplink: StateFlow<String?> = _deeplink

    // CALLS
    private val _calls = MutableStateFlow<List<SipCall>>(emptyList())
    /**
     * Besides feeding the UI, this value is the previous snapshot that the call collector compares
     * against, and only that collector writes it.
     */
    val calls: StateFlow<List<SipCall>> = _calls.asStateFlow()

    // Indica si la llamada proviene del CallKit
    val isCallFromCallKit: StateFlow<Boolean> = incomingCallHandler.callFromCallKitFlow()

    init {
        println("📞 CallsActivityVM INIT")

        scope.launch {
            getAppSettingsUseCase.invoke().collect { settings ->
                _theme.value = settings.theme
            }
        }

        // Listener global de llamadas perdidas
        scope.launch {
            getMissedCallsUseCase.invoke().collect { missedCall ->
                println("📵 Llamada perdida: ${missedCall.remoteDisplayName}")

                // If the resource lookup throws, the notification falls back to a fixed English
                // body, so the notification is still shown.
                val localizedBody = try {
                    getString(Res.string.missed_call_notification_content)
                } catch (_: Exception) {
                    "Missed call"
                }

                // A null username becomes an empty string rather than null, which the display-name
                // fallback below checks for.
                val formattedRemoteUsername = missedCall.remoteUsername?.let {
                    PhoneNumberUtils.formatToInternationalPhoneNumber(it)
                }.orEmpty()

                // The display name is chosen in order: remoteDisplayName if present, else the
                // formatted number, else "Desconocido" when the number is empty too.
                notificationsManager.showMissedCallNotification(
                    MissedCallNotificationData(
                        id = missedCall.callId,
                        remoteDisplayNameOrContactName = missedCall.remoteDisplayName
                            ?: if (formattedRemoteUsername.isEmpty()) "Desconocido" else formattedRemoteUsername,
                        remoteUsername = formattedRemoteUsername,
                        body = localizedBody
                    )
                )
            }
        }

        // Observación de TODAS las llamadas (activas + entrantes)
        scope.launch {
            println("📡 Observando TODAS las llamadas...")
            getCallsUseCase.invoke().collect { callList ->
                println("📞 Llamadas actualizadas: ${callList.size}")

                // This is read before _calls is updated below, so it still holds the previous
                // emission that the new list is compared against.
                val previousCalls = _calls.value
                val hadActiveCalls = previousCalls.isNotEmpty()
                val hasActiveCalls = callList.isNotEmpty()

                // Detectar llamadas entrantes individualmente
                val hadIncomingCall = previousCalls.any {
                    it.state == SipCallStates.INCOMING_RECEIVED ||
                    it.state == SipCallStates.INCOMING_EARLY_MEDIA
                }
                val hasIncomingCall = callList.any {
                    it.state == SipCallStates.INCOMING_RECEIVED ||
                    it.state == SipCallStates.INCOMING_EARLY_MEDIA
                }
                // Only the first incoming call is taken. If two calls are ringing at once, only
                // this one is passed to onIncomingCall.
                val incomingCallInfo = callList.firstOrNull {
                    it.state == SipCallStates.INCOMING_RECEIVED ||
                    it.state == SipCallStates.INCOMING_EARLY_MEDIA
                }

                // This must run after previousCalls is captured; otherwise the comparison would be
                // against the new list itself.
                _calls.update { callList }

                // Previous calls are indexed by callId. If a callId appears twice, the later entry
                // wins.
                val previousCallsById = previousCalls.associateBy { it.callId }
                callList.forEach { call ->
                    val previousCall = previousCallsById[call.callId]
                    // A call missing from the previous list has a null previousCall, so it counts
                    // as changed and its first state is reported. runCatching swallows failures,
                    // so one bad report does not stop the loop or end the collector.
                    if (previousCall?.state != call.state) {
                        runCatching {
                            nativeTelecomManager.onCallStateChanged(call)
                        }
                    }
                }

                // A call that is absent from the new list is reported as a copy with state ENDED,
                // because the source list simply drops it.
                previousCalls.forEach { previousCall ->
                    if (callList.none { it.callId == previousCall.callId }) {
                        runCatching {
                            nativeTelecomManager.onCallStateChanged(
                                previousCall.copy(state = SipCallStates.ENDED)
                            )
                        }
                    }
                }

                when {
                    // Primera llamada - abrir overlay
                    !hadActiveCalls && hasActiveCalls -> {
                        // The when branches are tested in order and only the first match runs. For
                        // example, previous [] with new [incoming] lands here, while previous
                        // [incoming] with new [] takes the next branch, not the resolved-incoming
                        // one.
                        println("🔔 NUEVA LLAMADA - Abriendo overlay")
                        navigationManager.openCalls()
                        incomingCallInfo?.let {
                            nativeTelecomManager.onIncomingCall(it)
                        }
                    }

                    // Sin llamadas - cerrar overlay
                    hadActiveCalls && !hasActiveCalls -> {
                        println("🔕 Sin llamadas activas - Cerrando overlay")
                        // The overlay is closed first, then any incoming-call notification that is
                        // still showing is dismissed.
                        navigationManager.closeCalls()
                        // Llamada contestada o terminada — descartar notificación entrante
                        nativeTelecomManager.dismissIncomingCall()
                    }

                    // Nueva llamada entrante con otra en curso - abrir overlay
                    !hadIncomingCall && hasIncomingCall -> {
                        // This is reached only when both the old and new lists are non-empty, for
                        // example previous [connected] with new [connected, incoming].
                        println("🔔 LLAMADA ENTRANTE con llamada activa - Abriendo overlay")
                        navigationManager.openCalls()
                        incomingCallInfo?.let {
                            nativeTelecomManager.onIncomingCall(it)
                        }
                    }

                    // La llamada entrante ya no está entrante y sigue habiendo llamadas ->
                    // quitar notificación del sistema.
                    hadIncomingCall && !hasIncomingCall && hasActiveCalls -> {
                        println("📵 Llamada entrante resuelta - Descartando notificación")
                        // An example is previous [incoming] with new [connected]: the call was
                        // answered, so the ringing notification is removed while the overlay stays
                        // open.
                        nativeTelecomManager.dismissIncomingCall()
                    }

                    else -> {
                        println("📊 Estado de llamadas sin cambio crítico")
                    }
                }
            }
        }
    }

    /**
     * Each event type maps to one action. The deeplink events only change state, while AnswerCall
     * delegates directly to the use case.
     */
    override fun obtainEvent(event: CallsActivityVMEvent) {
        println("🎯 EVENTO CallsActivityVM -> $event")
        when (event) {
            is CallsActivityVMEvent.HandleDeeplink -> {
                println("🔗 Nuevo deeplink: ${event.uri}")
                handleDeeplink(event.uri)
            }

            CallsActivityVMEvent.ConsumeDeeplink -> {
                println("🧹 Consumir deeplink")
                consumeDeeplink()
            }

            CallsActivityVMEvent.AnswerCall -> {
                println("📞 Respondiendo llamada")
                // It is called synchronously with no call id, so the use case decides which call
                // to answer.
                answerCallUseCase.invoke()
            }
        }
    }

    private fun handleDeeplink(uri: String) {
        println("📩 handleDeeplink($uri)")
        // The write happens on the Main dispatcher. The calls check reads _calls at the moment the
        // coroutine runs, not when the event arrived.
        scope.launch {
            _deeplink.value = uri
            // si hay llamadas, abrir la pantalla de llamadas
            if (_calls.value.isNotEmpty()) {
                navigationManager.openCalls()
            }
        }
    }

    private fun consumeDeeplink() {
        println("🗑️ Deleteting deeplink")
        // A StateFlow ignores a value equal to its current one. Clearing to null is therefore what
        // lets a later identical uri emit again.
        _deeplink.value = null
    }
}
