/*
 * Backs the manual SIP accounts screen by keeping one state flow that the UI observes. Two
 * coroutines started in init mirror the stored accounts and the registration state into that flow.
 * The UI sends every action through obtainEvent: dialog and confirmation events only change state
 * fields, while data events launch use-case calls. Successful add, delete, enable-toggle and edit
 * calls mark registration as NEED_REGISTER. Any failure sets an UNKNOWN_ERROR notification that
 * stays until the UI sends ResetNotification.
 */
package com.norravan.softphone.kmp.presentation.screens.manualSip

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.interfaces.EventHandler
import com.norravan.softphone.core.model.sipAccount.SipAccountsRegistrationStatus
import com.norravan.softphone.core.useCase.sip.GetSipAccountsRegistrationStateUseCase
import com.norravan.softphone.core.useCase.sip.manual.AddManualSipAccountUseCase
import com.norravan.softphone.core.useCase.sip.manual.DeleteManualSipAccountUseCase
import com.norravan.softphone.core.useCase.sip.manual.GetManualSipAccountsUseCase
import com.norravan.softphone.core.useCase.sip.manual.SetCurrentManualSipAccountUseCase
import com.norravan.softphone.core.useCase.sip.manual.UpdateManualSipAccountEnabledUseCase
import com.norravan.softphone.core.useCase.sip.manual.UpdateManualSipAccountUseCase
import com.norravan.softphone.core.useCase.sipAccount.SetSipAccountsRegistrationStatusUseCase
import com.norravan.softphone.kmp.presentation.ToastNotificationTypes
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class ManualSipAccountsVM(
    private val getManualSipAccountsUseCase: GetManualSipAccountsUseCase,
    private val addManualSipAccountUseCase: AddManualSipAccountUseCase,
    private val deleteManualSipAccountUseCase: DeleteManualSipAccountUseCase,
    private val updateManualSipAccountEnabledUseCase: UpdateManualSipAccountEnabledUseCase,
    private val updateManualSipAccountUseCase: UpdateManualSipAccountUseCase,
    private val setCurrentManualSipAccountUseCase: SetCurrentManualSipAccountUseCase,
    private val setSipAccountsRegistrationStatusUseCase: SetSipAccountsRegistrationStatusUseCase,
    private val getSipAccountsRegistrationStateUseCase: GetSipAccountsRegistrationStateUseCase,
) : ViewModel(), EventHandler<ManualSipAccountsVMEvent> {

    /**
     * All writes go through update, which retries the copy until it lands. This stops the two
     * collectors and the event handlers from overwriting each other's fields.
     */
    private val _state = MutableStateFlow(ManualSipAccountsVMState())

    /**
     * Read-only view for the UI; only this class can change the state.
     */
    val state = _state.asStateFlow()

    init {
        viewModelScope.launch {
            // Each emission replaces the whole list and recomputes currentAccount as the first
            // account with isCurrent set, or null if none is flagged. For example, if both the
            // second and third accounts are flagged, the second one wins.
            getManualSipAccountsUseCase().collect { accounts ->
                _state.update {
                    it.copy(
                        accounts = accounts,
                        currentAccount = accounts.find { it.isCurrent },
                    )
                }
            }
        }
        viewModelScope.launch {
            // collect suspends until its flow ends, so each source needs its own coroutine or the
            // second would never be read.
            getSipAccountsRegistrationStateUseCase().collect { registrationState ->
                _state.update { it.copy(registrationState = registrationState) }
            }
        }
    }

    /**
     * Dialog events change state at once, on the caller's thread. Data events return immediately,
     * and their results arrive later through the state.
     */
    override fun obtainEvent(event: ManualSipAccountsVMEvent) {
        when (event) {
            is ManualSipAccountsVMEvent.AddAccount -> addAccount(event)
            is ManualSipAccountsVMEvent.DeleteAccount -> deleteAccount(event.id)
            is ManualSipAccountsVMEvent.ToggleEnabled -> toggleEnabled(event.id, event.isEnabled)
            is ManualSipAccountsVMEvent.SetCurrent -> setCurrentAccount(event.id)
            is ManualSipAccountsVMEvent.UpdateAccount -> updateAccount(event)
            ManualSipAccountsVMEvent.ShowAddDialog -> _state.update {
                it.copy(isAddDialogVisible = true)
            }
            ManualSipAccountsVMEvent.DismissAddDialog -> _state.update {
                it.copy(isAddDialogVisible = false)
            }
            is ManualSipAccountsVMEvent.OpenEditDialog -> _state.update {
                it.copy(editingAccount = event.account)
            }
            ManualSipAccountsVMEvent.DismissEditDialog -> _state.update {
                it.copy(editingAccount = null)
            }
            is ManualSipAccountsVMEvent.ConfirmDelete -> _state.update {
                // Only records which account is waiting for confirmation; nothing is deleted until
                // a DeleteAccount event arrives.
                it.copy(accountToDelete = event.account)
            }
            ManualSipAccountsVMEvent.ResetNotification -> _state.update {
                // Notifications are one-shot: the UI shows one, then clears it so the same value
                // is not shown again.
                it.copy(notification = null)
            }
        }
    }

    private fun addAccount(event: ManualSipAccountsVMEvent.AddAccount) {
        viewModelScope.launch {
            // The dialog closes before the call runs, so a failed add also closes it and only the
            // error toast remains.
            _state.update { it.copy(isAddDialogVisible = false) }
            addManualSipAccountUseCase(
                label = event.label,
                username = event.username,
                password = event.password,
                server = event.server,
                outboundDid = event.outboundDid,
                lkNumber = event.lkNumber,
            )
                .onSuccess {
                    // The new account is not inserted into the state here; it appears when the
                    // accounts flow collected in init emits again.
                    setSipAccountsRegistrationStatusUseCase(SipAccountsRegistrationStatus.NEED_REGISTER)
                }
                .onFailure { _state.update { it.copy(notification = ToastNotificationTypes.UNKNOWN_ERROR) } }
        }
    }

    private fun deleteAccount(id: Int) {
        viewModelScope.launch {
            // The pending confirmation is cleared up front, so it is gone whether the delete
            // succeeds or fails.
            _state.update { it.copy(accountToDelete = null) }
            deleteManualSipAccountUseCase(id)
                .onSuccess {
                    setSipAccountsRegistrationStatusUseCase(SipAccountsRegistrationStatus.NEED_REGISTER)
                }
                .onFailure { _state.update { it.copy(notification = ToastNotificationTypes.UNKNOWN_ERROR) } }
        }
    }

    private fun toggleEnabled(id: Int, isEnabled: Boolean) {
        viewModelScope.launch {
            // Enabling or disabling an account changes what should be registered, which is why
            // success also requests re-registration.
            updateManualSipAccountEnabledUseCase(id, isEnabled)
                .onSuccess {
                    setSipAccountsRegistrationStatusUseCase(SipAccountsRegistrationStatus.NEED_REGISTER)
                }
                .onFailure { _state.update { it.copy(notification = ToastNotificationTypes.UNKNOWN_ERROR) } }
        }
    }

    private fun setCurrentAccount(id: Int) {
        viewModelScope.launch {
            // No success branch here: the registration status is left as it is. The new
            // currentAccount shows up only through the accounts flow.
            setCurrentManualSipAccountUseCase(id)
                .onFailure { _state.update { it.copy(notification = ToastNotificationTypes.UNKNOWN_ERROR) } }
        }
    }

    private fun updateAccount(event: ManualSipAccountsVMEvent.UpdateAccount) {
        viewModelScope.launch {
            updateManualSipAccountUseCase(
                id = event.id,
                label = event.label,
                username = event.username,
                password = event.password,
                server = event.server,
                outboundDid = event.outboundDid,
                lkNumber = event.lkNumber,
            )
                .onSuccess {
                    // Unlike the add dialog, the edit dialog closes only on success. After a
                    // failure it stays open with the user's input and shows the error toast.
                    _state.update { it.copy(editingAccount = null, notification = ToastNotificationTypes.SAVED) }
                    setSipAccountsRegistrationStatusUseCase(SipAccountsRegistrationStatus.NEED_REGISTER)
                }
                .onFailure { _state.update { it.copy(notification = ToastNotificationTypes.UNKNOWN_ERROR) } }
        }
    }
}
