/*
 * Holds the telephony screen state in one MutableStateFlow, fed by two collectors started in init:
 * one for the merged list of contract and manual SIP accounts, and one for the current account.
 * The UI sends TelephonyVMEvent values to obtainEvent. Most events launch suspend helpers in
 * viewModelScope, while the sheet and notification events update the state directly. A ringtone
 * pick goes through the platform ringtone manager, whose callback hands the chosen path on to
 * onRingtoneSelected. _state is internal, so the helpers elsewhere in the module can update it,
 * while the screen reads only the read-only state.
 */
package com.norravan.softphone.kmp.presentation.screens.telephony

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.interfaces.EventHandler
import com.norravan.softphone.core.model.sipAccount.SipAccount
import com.norravan.softphone.core.service.sip.SipManager
import com.norravan.softphone.core.useCase.account.GetCurrentAccountUseCase
import com.norravan.softphone.core.useCase.sip.manual.GetManualSipAccountsUseCase
import com.norravan.softphone.core.useCase.sip.manual.SetCurrentManualSipAccountUseCase
import com.norravan.softphone.core.useCase.sip.manual.UpdateManualSipAccountEnabledUseCase
import com.norravan.softphone.core.useCase.sip.manual.UpdateManualSipAccountRingtonesUseCase
import com.norravan.softphone.core.useCase.sip.manual.UpdateManualSipAccountUseCase
import com.norravan.softphone.core.useCase.sipAccount.GetAllSipAccountsUseCase
import com.norravan.softphone.core.useCase.sipAccount.SetSipAccountsRegistrationStatusUseCase
import com.norravan.softphone.core.useCase.sipAccount.UpdateSipAccountsUseCase
import com.norravan.softphone.kmp.platform.RingtoneManagers
import com.norravan.softphone.kmp.platform.RingtoneSelectionCallback
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The telephony screen: every SIP line (the contract's and the manual ones, disabled lines too, so
 * they can be switched back on), its on/off switch, name and ringtones. The steps themselves live
 * in the extension files beside this one.
 */
class TelephonyVM(
    getAllSipAccountsUseCase: GetAllSipAccountsUseCase,
    getManualSipAccountsUseCase: GetManualSipAccountsUseCase,
    getCurrentAccountUseCase: GetCurrentAccountUseCase,
    internal val updateSipAccountsUseCase: UpdateSipAccountsUseCase,
    internal val updateManualSipAccountUseCase: UpdateManualSipAccountUseCase,
    internal val updateManualSipAccountEnabledUseCase: UpdateManualSipAccountEnabledUseCase,
    internal val updateManualSipAccountRingtonesUseCase: UpdateManualSipAccountRingtonesUseCase,
    internal val setCurrentManualSipAccountUseCase: SetCurrentManualSipAccountUseCase,
    internal val setCommonSipAccountsRegistrationStateUseCase: SetSipAccountsRegistrationStatusUseCase,
    internal val sipManager: SipManager,
    private val ringtoneManager: RingtoneManagers,
) : ViewModel(), EventHandler<TelephonyVMEvent> {

    /**
     * The state starts from a default SoftphoneViewModelState until the collectors below fill in
     * the accounts and the current account.
     */
    internal val _state = MutableStateFlow(SoftphoneViewModelState())
    val state: StateFlow<SoftphoneViewModelState> = _state.asStateFlow()

    init {
        // combine emits nothing until each flow has emitted at least once. After that, any
        // emission from either side replaces sipAccounts with a fresh concatenation, so the list
        // follows both sources for as long as the view model lives.
        viewModelScope.launch {
            // The list is ready once both sources have answered; manual lines come last.
            combine(getAllSipAccountsUseCase(), getManualSipAccountsUseCase()) { contract, manual ->
                contract + manual
            }.collect { accounts ->
                _state.update { it.copy(isStateReady = true, sipAccounts = accounts) }
            }
        }
        // This runs in a separate coroutine, so the current account updates independently of the
        // account list; both collectors are cancelled when viewModelScope is cleared.
        viewModelScope.launch {
            getCurrentAccountUseCase().collect { account ->
                _state.update { it.copy(currentAccount = account) }
            }
        }
    }

    /**
     * Each suspend step gets its own coroutine, so two quick events, for example two toggles, can
     * run at the same time and finish in either order.
     */
    override fun obtainEvent(event: TelephonyVMEvent) {
        when (event) {
            is TelephonyVMEvent.ToggleSipAccount -> viewModelScope.launch { toggleSipAccount(event.sipAccount) }
            is TelephonyVMEvent.UpdateSipAccountFields -> viewModelScope.launch { updateSipAccountFields(event.sipAccount) }
            is TelephonyVMEvent.SelectIncomingRingtone -> selectRingtone(isRBT = false, event.sipAccount, event.title)
            is TelephonyVMEvent.SelectOutgoingRingtone -> selectRingtone(isRBT = true, event.sipAccount, event.title)
            is TelephonyVMEvent.ChangeIncomingRingtone -> viewModelScope.launch {
                // Incoming and outgoing changes share changeRingtones; the direction that is not
                // being changed is passed as null.
                changeRingtones(incomingUri = event.uri, sipAccount = event.sipAccount, outgoingUri = null)
            }
            is TelephonyVMEvent.ChangeOutgoingRingtone -> viewModelScope.launch {
                changeRingtones(incomingUri = null, sipAccount = event.sipAccount, outgoingUri = event.uri)
            }
            is TelephonyVMEvent.OpenEditSheet -> _state.update { it.copy(editingSipAccount = event.sipAccount) }
            // Closing the sheet only clears editingSipAccount; field edits go through
            // UpdateSipAccountFields, not through this event.
            TelephonyVMEvent.CloseEditSheet -> _state.update { it.copy(editingSipAccount = null) }
            // The notification is cleared only when this event arrives; nothing in this class
            // clears it on a timer.
            TelephonyVMEvent.ResetNotification -> _state.update { it.copy(toastNotification = null) }
        }
    }

    // The file chooser answers through the callback; a cancelled choice keeps the ringtone as it is.
    private fun selectRingtone(isRBT: Boolean, sipAccount: SipAccount, title: String?) {
        // isRBT is false for SelectIncomingRingtone and true for SelectOutgoingRingtone. The
        // callback forwards the isRBT value the manager passes back, not the captured one,
        // together with the account captured here.
        ringtoneManager.selectRingtone(
            isRBT,
            object : RingtoneSelectionCallback {
                override fun onRingtoneSelected(path: String, isRBT: Boolean) {
                    onRingtoneSelected(isRBT, sipAccount, path)
                }

                override fun onSelectionCancelled() = Unit
            },
            title,
        )
    }
}
