/*
 * Shows the current outgoing call by combining the live call stream with the last recorded
 * outgoing-call failure. Each call gets a formatted number and a contact name, and the call and a
 * resolved failure reason are published as state flows. A cached copy of the last call keeps the
 * peer visible after the stream emits null. Terminating hangs up whichever call id the published
 * state holds at that moment.
 */
package com.norravan.softphone.kmp.presentation.screens.outgoingCall

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.interfaces.EventHandler
import com.norravan.softphone.core.model.sip.Reasons
import com.norravan.softphone.core.model.sip.SipCall
import com.norravan.softphone.core.model.sip.SipCallStates
import com.norravan.softphone.core.model.sip.resolveOutgoingCallFailureReason
import com.norravan.softphone.core.useCase.contact.GetContactByPhoneNumberUseCase
import com.norravan.softphone.core.useCase.sip.GetLastOutgoingCallFailureUseCase
import com.norravan.softphone.core.useCase.sip.GetOutgoingCallUseCase
import com.norravan.softphone.core.useCase.sip.TerminateCallUseCase
import com.norravan.softphone.core.utils.PhoneNumberUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class OutgoingCallVM(
    private val getOutgoingCallUseCase: GetOutgoingCallUseCase,
    private val terminateCallUseCase: TerminateCallUseCase,
    private val getContactByPhoneNumberUseCase: GetContactByPhoneNumberUseCase,
    private val getLastOutgoingCallFailureUseCase: GetLastOutgoingCallFailureUseCase,
) : ViewModel(), EventHandler<OutgoingCallVMEvent> {

    /**
     * Stays null until the first combined emission, then holds the enriched call, or the cached
     * call once the stream reports no call.
     */
    private val _outgoingCall = MutableStateFlow<SipCall?>(null)
    val outgoingCall: StateFlow<SipCall?> = _outgoingCall.asStateFlow()

    /**
     * Set only when a non-null call arrives and never cleared, so it supplies both the shown call
     * and the call id after the call ends.
     */
    private var lastCall: SipCall? = null

    /**
     * Its current value is fed back into the resolver on every emission, so the next reason can
     * depend on the previous one.
     */
    private val _failureReason = MutableStateFlow<Reasons?>(null)
    val failureReason: StateFlow<Reasons?> = _failureReason.asStateFlow()

    init {
        viewModelScope.launch {
            // Outgoing call observer
            launch {
                // combine() waits for BOTH flows before emitting.
                combine(
                    getOutgoingCallUseCase(),
                    getLastOutgoingCallFailureUseCase(),
                ) { call, stickyFailure -> call to stickyFailure
                }.collect { (call, stickyFailure) ->
                    val formattedRemoteUsername =
                        PhoneNumberUtils.formatToInternationalPhoneNumber(call?.remoteUsername ?: "")

                    // The lookup uses the raw remote username, before formatting; if no contact is
                    // found, or it has no display name, the call's own display name is kept.
                    val remoteContact = call?.remoteUsername?.let {
                        getContactByPhoneNumberUseCase(it)
                    }

                    val updatedCall = call?.copy(
                        remoteUsername = formattedRemoteUsername,
                        remoteDisplayName = remoteContact?.displayName ?: call.remoteDisplayName
                    )

                    // Cache the last non-null call so the UI keeps showing it once the call is gone.
                    _outgoingCall.value = updatedCall ?: lastCall
                    if (updatedCall != null) lastCall = updatedCall

                    // Delegate all failure-reason logic to the shared resolver
                    _failureReason.value = resolveOutgoingCallFailureReason(
                        stickyFailure,
                        call?.state,
                        call?.reason,
                        _failureReason.value,
                        call?.callId ?: lastCall?.callId,
                    )
                    // A call gone with a failure keeps its cached peer, but in the error state, so
                    // the status shows the failure and not the last ringing or calling state.
                    if (call == null && _failureReason.value != null) _outgoingCall.value = lastCall?.copy(state = SipCallStates.ERROR)
                }
            }
        }
    }

    override fun obtainEvent(event: OutgoingCallVMEvent) {
        when (event) {
            OutgoingCallVMEvent.TerminateCall -> {
                // After the call ends this is the cached call's id, and it is null if no call was
                // ever received.
                terminateCallUseCase(_outgoingCall.value?.callId)
            }
        }
    }
}
