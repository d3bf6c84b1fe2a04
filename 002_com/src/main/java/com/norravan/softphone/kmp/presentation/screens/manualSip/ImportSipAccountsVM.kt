/*
 * Runs a step-by-step import of SIP accounts: email, then password, then an optional 2FA code,
 * then fetching the account list, then selection, then saving. Screen events arrive through
 * obtainEvent. Each network step sets isLoading, calls a use case that returns a Result, and then
 * either moves state.step forward or stores an error key from mapError. All screen data lives in
 * one MutableStateFlow that is exposed read-only. The selected ids persist across steps until a
 * save replaces the whole state with a fresh instance.
 */
package com.norravan.softphone.kmp.presentation.screens.manualSip

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.interfaces.EventHandler
import com.norravan.softphone.core.model.auth.AuthMethods
import com.norravan.softphone.core.model.sipAccount.SipAccountsRegistrationStatus
import com.norravan.softphone.core.useCase.sip.importSip.AuthorizeImportSessionUseCase
import com.norravan.softphone.core.useCase.sip.importSip.Confirm2FAImportSessionUseCase
import com.norravan.softphone.core.useCase.sip.importSip.ConfirmImportSessionUseCase
import com.norravan.softphone.core.useCase.sip.importSip.FetchImportSipAccountsUseCase
import com.norravan.softphone.core.useCase.sip.manual.AddManualSipAccountUseCase
import com.norravan.softphone.core.useCase.sipAccount.SetSipAccountsRegistrationStatusUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ImportSipAccountsVM(
    private val authorizeImportSessionUseCase: AuthorizeImportSessionUseCase,
    private val confirmImportSessionUseCase: ConfirmImportSessionUseCase,
    private val confirm2FAImportSessionUseCase: Confirm2FAImportSessionUseCase,
    private val fetchImportSipAccountsUseCase: FetchImportSipAccountsUseCase,
    private val addManualSipAccountUseCase: AddManualSipAccountUseCase,
    private val setSipAccountsRegistrationStatusUseCase: SetSipAccountsRegistrationStatusUseCase,
) : ViewModel(), EventHandler<ImportSipAccountsVMEvent> {

    /**
     * This is the single holder of screen state. Every change goes through update, so each change
     * is an atomic read-modify-write even when several launched coroutines touch the state.
     */
    private val _state = MutableStateFlow(ImportSipAccountsVMState())
    val state: StateFlow<ImportSipAccountsVMState> = _state.asStateFlow()

    /**
     * Dialog and error events change the state synchronously here. Submits and ConfirmSave start
     * coroutines in viewModelScope, so those coroutines are cancelled when the ViewModel is
     * cleared.
     */
    override fun obtainEvent(event: ImportSipAccountsVMEvent) {
        when (event) {
            is ImportSipAccountsVMEvent.SubmitEmail -> submitEmail(event.email)
            is ImportSipAccountsVMEvent.SubmitPassword -> submitPassword(event.password)
            is ImportSipAccountsVMEvent.Submit2FA -> submit2FA(event.code)
            is ImportSipAccountsVMEvent.ToggleAccountSelection -> toggleSelection(event.accountId)
            ImportSipAccountsVMEvent.ShowConfirmDialog ->
                _state.update { it.copy(showConfirmDialog = true) }
            ImportSipAccountsVMEvent.DismissConfirmDialog ->
                _state.update { it.copy(showConfirmDialog = false) }
            ImportSipAccountsVMEvent.ConfirmSave -> saveSelectedAccounts()
            ImportSipAccountsVMEvent.ClearError ->
                _state.update { it.copy(errorMessage = null) }
        }
    }

    private fun submitEmail(email: String) {
        viewModelScope.launch {
            _state.update { it.copy(isLoading = true, errorMessage = null) }
            // The email is trimmed before authorizing. A successful but null auth method falls
            // back to AuthMethods.PSW, so the password step always receives a method.
            authorizeImportSessionUseCase(email.trim()).fold(
                onSuccess = { authMethod ->
                    _state.update {
                        it.copy(
                            isLoading = false,
                            step = ImportStep.PasswordInput(authMethod ?: AuthMethods.PSW)
                        )
                    }
                },
                onFailure = { error ->
                    _state.update { it.copy(isLoading = false, errorMessage = mapError(error.message)) }
                }
            )
        }
    }

    private fun submitPassword(password: String) {
        viewModelScope.launch {
            _state.update { it.copy(isLoading = true, errorMessage = null) }
            // The success value is destructured into a 2FA flag and the channels. When no 2FA is
            // needed, fetchAccounts runs inside this same coroutine instead of starting a new one.
            confirmImportSessionUseCase(password).fold(
                onSuccess = { (is2FARequired, secondFAChannels) ->
                    if (is2FARequired) {
                        _state.update {
                            it.copy(
                                isLoading = false,
                                step = ImportStep.TwoFAInput(secondFAChannels)
                            )
                        }
                    } else {
                        fetchAccounts()
                    }
                },
                onFailure = { error ->
                    _state.update { it.copy(isLoading = false, errorMessage = mapError(error.message)) }
                }
            )
        }
    }

    private fun submit2FA(code: String) {
        viewModelScope.launch {
            _state.update { it.copy(isLoading = true, errorMessage = null) }
            confirm2FAImportSessionUseCase(code).fold(
                onSuccess = { fetchAccounts() },
                onFailure = { error ->
                    _state.update { it.copy(isLoading = false, errorMessage = mapError(error.message)) }
                }
            )
        }
    }

    /**
     * This is called only from coroutines already launched by submitPassword or submit2FA. It
     * clears isLoading and shows the FetchingAccounts step as the progress indicator. On failure
     * it sends the user back to EmailInput, so the whole login sequence must be repeated.
     */
    private suspend fun fetchAccounts() {
        _state.update { it.copy(isLoading = false, step = ImportStep.FetchingAccounts) }
        fetchImportSipAccountsUseCase().fold(
            onSuccess = { accounts ->
                _state.update { it.copy(step = ImportStep.AccountSelection(accounts)) }
            },
            onFailure = { error ->
                _state.update {
                    it.copy(
                        step = ImportStep.EmailInput,
                        errorMessage = mapError(error.message)
                    )
                }
            }
        )
    }

    private fun toggleSelection(accountId: String) {
        // A new set is built so the previous state's set is never mutated. For example, toggling
        // "b" on {a} gives {a,b}, and toggling "a" on {a,b} gives {b}. Ids are not checked against
        // the fetched list here; saveSelectedAccounts filters them later.
        _state.update { current ->
            val updated = current.selectedAccountIds.toMutableSet()
            if (accountId in updated) {
                updated.remove(accountId)
            } else {
                updated.add(accountId)
            }
            current.copy(selectedAccountIds = updated)
        }
    }

    private fun saveSelectedAccounts() {
        viewModelScope.launch {
            // ConfirmSave does nothing unless the screen is on AccountSelection. Step and
            // selection are read directly from value, outside update.
            val currentStep = _state.value.step
            if (currentStep !is ImportStep.AccountSelection) return@launch

            val selectedIds = _state.value.selectedAccountIds
            val toSave = currentStep.accounts.filter { it.id in selectedIds }

            // If no selected id matches a fetched account, nothing happens and the confirm dialog
            // stays open.
            if (toSave.isEmpty()) return@launch

            // The Saving step replaces the account list and hides the dialog before any account is
            // written.
            _state.update { it.copy(step = ImportStep.Saving, showConfirmDialog = false) }

            var hasError = false
            // Accounts are added one after another, and a failure does not stop later accounts.
            // The label comes from formattedOutboundDid, and lkNumber comes from accountId, which
            // is separate from the id used for selection.
            toSave.forEach { account ->
                val result = addManualSipAccountUseCase.invoke(
                    label = account.formattedOutboundDid,
                    username = account.login,
                    password = account.password,
                    server = account.server,
                    outboundDid = account.outboundDid,
                    lkNumber = account.accountId
                )
                if (result.isFailure) hasError = true
            }

            // The NEED_REGISTER status is set only when every add succeeded. After a partial
            // failure, the accounts that were added stay added, but this status is not set.
            if (!hasError) {
                setSipAccountsRegistrationStatusUseCase.invoke(
                    SipAccountsRegistrationStatus.NEED_REGISTER
                )
            }

            // A brand-new state replaces everything, dropping the selection, loading flag and
            // dialog. Only a "save_error" key survives when any add failed.
            _state.update {
                ImportSipAccountsVMState(
                    step = ImportStep.EmailInput,
                    errorMessage = if (hasError) "save_error" else null
                )
            }
        }
    }

    /**
     * Logs the raw message with println and turns it into a UI error key. A null message or
     * "network_error" gives the network key. Every other message, for example "timeout", ends in
     * the auth key, whether or not it matches the listed substrings.
     */
    private fun mapError(message: String?): String {
        println("❌ [ImportSipVM] Error recibido: $message")
        return when {
            message == null -> "import_sip_error_network"
            message == "network_error" -> "import_sip_error_network"
            message == "auth_error" ||
                    message.contains("password", ignoreCase = true) ||
                    message.contains("incorrect", ignoreCase = true) ||
                    message.contains("not_found", ignoreCase = true) ||
                    message.contains("USER_NOT_FOUND", ignoreCase = true) -> "import_sip_error_auth"
            else -> "import_sip_error_auth"
        }
    }
}
