/*
 * Exposes the current incoming call and the list of active calls to the incoming-call screen, and
 * turns answer and decline events into SIP use case calls. When the view model is created, it
 * starts two collectors in viewModelScope. One collector adds a formatted number and a contact
 * display name to each incoming call. The other keeps only calls that are connected, streaming,
 * paused, pausing or resuming. Answer and decline both act on whatever call incomingCall holds at
 * that moment.
 */
package com.norravan.softphone.kmp.presentation.screens.incomingCall

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.interfaces.EventHandler
import com.norravan.softphone.core.model.sip.SipCall
import com.norravan.softphone.core.model.sip.SipCallStates
import com.norravan.softphone.core.useCase.contact.GetContactByPhoneNumberUseCase
import com.norravan.softphone.core.useCase.sip.AnswerCallUseCase
import com.norravan.softphone.core.useCase.sip.DeclineCallUseCase
import com.norravan.softphone.core.useCase.sip.GetCallsUseCase
import com.norravan.softphone.core.useCase.sip.GetIncomingCallUseCase
import com.norravan.softphone.core.utils.PhoneNumberUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class IncomingCallVM(
    private val declineCallUseCase: DeclineCallUseCase,
    private val getIncomingCallUseCase: GetIncomingCallUseCase,
    private val answerCallUseCase: AnswerCallUseCase,
    private val getContactByPhoneNumberUseCase: GetContactByPhoneNumberUseCase,
    private val getCallsUseCase: GetCallsUseCase
) : ViewModel(), EventHandler<IncomingCallVMEvent> {

    /**
     * Holds the enriched copy of the latest emission, so a null emission can fall back to the call
     * shown just before it.
     */
    private var lastCall: SipCall? = null
    private val _incomingCall = MutableStateFlow<SipCall?>(null)
    val incomingCall: StateFlow<SipCall?> = _incomingCall.asStateFlow()

    private val _activeCalls = MutableStateFlow<List<SipCall>>(emptyList())
    val activeCalls: StateFlow<List<SipCall>> = _activeCalls.asStateFlow()

    init {
        viewModelScope.launch {
            launch {
                getIncomingCallUseCase().collect { call ->
                    val formattedRemoteUsername = PhoneNumberUtils.formatToInternationalPhoneNumber(
                        call?.remoteUsername ?: ""
                    )
                    // The contact lookup uses the raw remoteUsername, not the formatted number;
                    // when the call is null, the lookup is skipped and the contact stays null.
                    val remoteContact = call?.remoteUsername?.let {
                        getContactByPhoneNumberUseCase(it)
                    }
                    // When the incoming call disappears, keep showing the previous one
                    _incomingCall.value = call?.copy(
                        remoteUsername = formattedRemoteUsername,
                        remoteDisplayName = remoteContact?.displayName
                            ?: call.remoteDisplayName
                    ) ?: lastCall
                    // This runs after the assignment above, so the first null emission still shows
                    // the previous call and then clears lastCall; a second null in a row sets
                    // incomingCall to null.
                    lastCall = call?.copy(
                        remoteUsername = formattedRemoteUsername,
                        remoteDisplayName = remoteContact?.displayName
                            ?: call.remoteDisplayName
                    )
                }
            }
            launch {
                val callsFlow = getCallsUseCase()
                callsFlow.map { calls ->
                    calls.filter {
                        // Calls in any other state, such as still ringing, are left out of
                        // activeCalls.
                        it.state == SipCallStates.CONNECTED
                                || it.state == SipCallStates.STREAMS_RUNNING
                                || it.state == SipCallStates.PAUSED
                                || it.state == SipCallStates.PAUSING
                                || it.state == SipCallStates.RESUMING
                    }
                }.collect {
                    _activeCalls.value = it
                }
            }
        }
    }

    override fun obtainEvent(event: IncomingCallVMEvent) {
        when (event) {
            IncomingCallVMEvent.AnswerCall -> {
                // The callId can be null if no incoming call has been received yet, and it is
                // passed on as is.
                answerCallUseCase(_incomingCall.value?.callId)
            }

            IncomingCallVMEvent.DeclineCall -> {
                declineCallUseCase(_incomingCall.value?.callId)
            }
        }
    }
}
