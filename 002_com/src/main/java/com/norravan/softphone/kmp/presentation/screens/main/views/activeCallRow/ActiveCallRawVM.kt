/*
 * Publishes the subset of calls that are ringing, connected, paused or switching between pause and
 * resume, plus the contacts found for them, and turns row events into navigation or answer and
 * decline actions. One coroutine, started in init and bound to viewModelScope, collects the calls
 * flow for the view model's lifetime. Events arrive through obtainEvent.
 */
package com.norravan.softphone.kmp.presentation.screens.main.views.activeCallRow

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.norravan.softphone.core.interfaces.EventHandler
import com.norravan.softphone.core.model.contact.Contact
import com.norravan.softphone.core.model.sip.SipCall
import com.norravan.softphone.core.model.sip.SipCallStates
import com.norravan.softphone.core.useCase.app.GetAppSettingsUseCase
import com.norravan.softphone.core.useCase.contact.GetContactByPhoneNumberUseCase
import com.norravan.softphone.core.useCase.sip.AnswerCallUseCase
import com.norravan.softphone.core.useCase.sip.DeclineCallUseCase
import com.norravan.softphone.core.useCase.sip.GetCallsUseCase
import com.norravan.softphone.kmp.navigation.NavigationManager

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ActiveCallRawVM(
    private val getCallsUseCase: GetCallsUseCase,
    private val getAppSettingsUseCase: GetAppSettingsUseCase,
    private val getContactByPhoneNumberUseCase: GetContactByPhoneNumberUseCase,
    private val navigationManager: NavigationManager,
    private val answerCallUseCase: AnswerCallUseCase,
    private val declineCallUseCase: DeclineCallUseCase,
) : ViewModel(), EventHandler<ActiveCallRawVMEvent> {
    private val _calls = MutableStateFlow<List<SipCall>>(emptyList())
    val calls = _calls.asStateFlow()

    /**
     * Keyed by call id. A null value means the lookup ran and found nothing, and it still counts
     * as cached.
     */
    private val _contacts = MutableStateFlow<Map<String, Contact?>>(emptyMap())
    val contacts = _contacts.asStateFlow()

    init {
        viewModelScope.launch {
            getCallsUseCase.invoke().collect { calls ->
                val visibleCalls = calls.filter { call ->
                    call.state == SipCallStates.INCOMING_RECEIVED ||
                            call.state == SipCallStates.INCOMING_EARLY_MEDIA ||
                            call.state == SipCallStates.CONNECTED ||
                            call.state == SipCallStates.STREAMS_RUNNING ||
                            call.state == SipCallStates.PAUSED ||
                            call.state == SipCallStates.PAUSING ||
                            call.state == SipCallStates.RESUMING
                }
                // Calls are published before the contacts map, so collectors may briefly see a
                // call with no contact entry.
                _calls.value = visibleCalls
                // Works on a copy and only ever adds entries, so contacts for ended calls stay in
                // the map.
                val currentContacts = _contacts.value.toMutableMap()
                visibleCalls.forEach { call ->
                    call.callId?.let {
                        // Each call id is looked up once. Calls with no id or no remote username
                        // get no entry.
                        if (!currentContacts.containsKey(it)) {
                            call.remoteUsername?.let { name ->
                                currentContacts[it] = getContactByPhoneNumberUseCase.invoke(name)
                            }
                        }
                    }
                }
                _contacts.value = currentContacts
            }
        }
    }

    /**
     * Opening the call screen ignores which call was clicked. Answer and decline pass the event's
     * call id straight to their use cases.
     */
    override fun obtainEvent(event: ActiveCallRawVMEvent) {
        when (event) {
            is ActiveCallRawVMEvent.OpenActiveCall -> navigationManager.openCalls()
            is ActiveCallRawVMEvent.AnswerIncomingCall -> answerCallUseCase.invoke(event.callId)
            is ActiveCallRawVMEvent.DeclineIncomingCall -> declineCallUseCase.invoke(event.callId)
        }
    }
}
