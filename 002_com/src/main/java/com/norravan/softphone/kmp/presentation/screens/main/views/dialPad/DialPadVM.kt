/*
 * Backs the dial pad screen by keeping the typed number, the current SIP account and its
 * registration state in one state flow, and by turning UI events into calls, contact saves and
 * toasts. Events enter through obtainEvent, which sends each one to a private handler. Each
 * handler either changes the state through update or launches work in viewModelScope. From
 * construction on, two flows are collected to keep the account and registration fields current.
 * The typed number changes only through dial events and is capped at 16 or 64 characters, and a
 * toast stays in the state until a ResetNotification event clears it.
 */
package com.norravan.softphone.kmp.presentation.screens.main.views.dialPad

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.interfaces.EventHandler
import com.norravan.softphone.core.model.contact.ContactSaveDestination
import com.norravan.softphone.core.model.contact.SaveContactParam
import com.norravan.softphone.core.model.sip.MakeCallParam
import com.norravan.softphone.core.useCase.contact.SaveContactUseCase
import com.norravan.softphone.core.useCase.sip.GetLastDialedPhoneNumberUseCase
import com.norravan.softphone.core.useCase.sip.GetSipAccountsRegistrationStateUseCase
import com.norravan.softphone.core.useCase.sip.MakeSipCallUseCase
import com.norravan.softphone.core.useCase.sip.SetLastDialedPhoneNumberUseCase
import com.norravan.softphone.core.useCase.sipAccount.GetSipAccountsForCurrentAccountUseCase
import com.norravan.softphone.core.utils.PhoneNumberUtils
import com.norravan.softphone.kmp.platform.TelephonyHelper
import com.norravan.softphone.kmp.presentation.ToastNotificationTypes
import com.norravan.softphone.kmp.presentation.screens.permissions.PermissionsControllerWrapper
import com.norravan.softphone.kmp.presentation.screens.permissions.models.AppPermissions
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class DialPadVM(
    private val getLastDialedPhoneNumberUseCase: GetLastDialedPhoneNumberUseCase,
    private val getEnabledSipAccountsForCurrentAccountUseCase: GetSipAccountsForCurrentAccountUseCase,
    private val makeSipCallUseCase: MakeSipCallUseCase,
    private val setLastDialedPhoneNumberUseCase: SetLastDialedPhoneNumberUseCase,
    private val getSipAccountsRegistrationStateUseCase: GetSipAccountsRegistrationStateUseCase,
    private val telephonyHelper: TelephonyHelper,
    private val saveContactUseCase: SaveContactUseCase,
    private val permissionsController: PermissionsControllerWrapper
) : ViewModel(), EventHandler<DialPadVMEvent> {

    /**
     * Single holder of screen state; every handler writes it through update, so writes from
     * different coroutines each apply to the latest copy.
     */
    private val _state = MutableStateFlow(DialPadVMState())
    val state: StateFlow<DialPadVMState> = _state

    /**
     * Written only once, by the init block; hasMcnSim() below asks the helper again instead of
     * reading this flow.
     */
    private val _hasMcnSim = MutableStateFlow(false)
    val hasMcnSim: StateFlow<Boolean> = _hasMcnSim

    init {
        viewModelScope.launch {
            // Each source runs in its own child coroutine, because collect suspends for as long as
            // its flow runs and would otherwise keep the next collector from starting.
            launch {
                getEnabledSipAccountsForCurrentAccountUseCase().collect { sipAccounts ->
                    _state.update {
                        // Only the first account in the list becomes the dialing account; an empty
                        // list sets it to null, which makes makeSipCall do nothing.
                        it.copy(currentSipAccount = sipAccounts.firstOrNull())
                    }
                }
            }
            launch {
                getSipAccountsRegistrationStateUseCase().collect { registrationState ->
                    _state.update {
                        it.copy(sipAccountsRegistrationState = registrationState)
                    }
                }
            }
            launch {
                // A one-time check with the string "MCN"; later changes to the SIM are not
                // reflected in this flow.
                _hasMcnSim.value = telephonyHelper.hasOperatorSim("MCN")
            }
        }
    }

    override fun obtainEvent(event: DialPadVMEvent) {
        when (event) {
            is DialPadVMEvent.SetNumberB -> setNumberB(numberB = event.numberB)
            is DialPadVMEvent.MakeSimCall -> makeSimCall()
            is DialPadVMEvent.MakeSipCall -> makeSipCall()
            is DialPadVMEvent.RemoveOne -> removeOne()
            is DialPadVMEvent.GetLastDialedPhoneNumber -> getLastDialedPhoneNumber()
            is DialPadVMEvent.OnChangeNumberB -> onChangeNumberB(event.numberB)
            is DialPadVMEvent.SetLastDialedPhoneNumber -> setLastDialedPhoneNumber()
            is DialPadVMEvent.RemoveAll -> {
                // Clears the whole number in place, with no handler of its own.
                _state.update {
                    it.copy(numberB = "")
                }
            }

            is DialPadVMEvent.ResetNotification -> resetNotification()
            is DialPadVMEvent.HaveNoSIM -> haveNoSIM()
            is DialPadVMEvent.SaveNumberAsContact -> showSaveContactDialog()
            is DialPadVMEvent.DismissSaveContactDialog -> dismissSaveContactDialog()
            is DialPadVMEvent.ConfirmSaveContact -> confirmSaveContact(
                name = event.name,
                surname = event.surname,
                phone = event.phone,
                destination = event.destination
            )
        }
    }

    private fun resetNotification() {
        _state.update {
            it.copy(toastNotification = null)
        }
    }

    private fun haveNoSIM() {
        _state.update {
            // Only raises the toast; no SIM check is made here.
            it.copy(toastNotification = ToastNotificationTypes.HAVE_NO_MCN_SIM)
        }
    }

    fun hasMcnSim(): Boolean {
        return telephonyHelper.hasOperatorSim("MCN")
    }

    private fun showSaveContactDialog() {
        val number = _state.value.numberB
        // A blank number, empty or whitespace only, leaves the dialog closed.
        if (number.isBlank()) return

        _state.update {
            it.copy(
                showSaveContactDialog = true
            )
        }
    }

    private fun dismissSaveContactDialog() {
        _state.update {
            it.copy(showSaveContactDialog = false)
        }
    }

    private fun confirmSaveContact(
        name: String,
        surname: String,
        phone: String,
        destination: ContactSaveDestination,
    ) {
        // The phone comes from the dialog event, not from numberB, so it is checked separately; a
        // blank one returns before isSavingContact is raised.
        if (phone.isBlank()) return
        _state.update {
            // Raised before the coroutine starts so the UI can show progress for the whole save.
            it.copy(isSavingContact = true)
        }

        viewModelScope.launch {
            val result = saveContactUseCase(
                param = SaveContactParam(
                    name = name,
                    surname = surname,
                    phone = phone,
                    destination = destination,
                )
            )

            // Whatever the outcome, the dialog closes and the saving flag drops in one update; any
            // result that is not a success maps to the error toast.
            _state.update {
                it.copy(
                    showSaveContactDialog = false,
                    isSavingContact = false,
                    toastNotification = when {
                        result.isSuccess -> ToastNotificationTypes.CONTACT_SAVED_SUCCESS
                        else -> ToastNotificationTypes.CONTACT_SAVED_ERROR
                    }
                )
            }
        }
    }

    private fun setLastDialedPhoneNumber() {
        val number = _state.value.numberB
        // Stores the number exactly as typed, including an empty string.
        setLastDialedPhoneNumberUseCase(number)
    }

    private fun removeOne() {
        _state.update {
            // dropLast on an empty number returns an empty string, so extra presses leave it
            // empty.
            it.copy(numberB = _state.value.numberB.dropLast(1))
        }
    }

    private fun getLastDialedPhoneNumber() {
        // Reads the current value of the returned flow once instead of collecting it; a null value
        // leaves the typed number unchanged.
        val number = getLastDialedPhoneNumberUseCase().value
        number?.let {
            _state.update {
                it.copy(numberB = number)
            }
        }
    }

    private fun makeSimCall() {
        if (_state.value.numberB.isEmpty()) return

        viewModelScope.launch {
            try {
                // Without the telephony permission no call is placed and the generic error toast
                // is shown; the permission is not requested here.
                val hasPermission =
                    permissionsController.isPermissionGranted(AppPermissions.NativeTelephonyManager)
                if (!hasPermission) {
                    _state.update {
                        it.copy(toastNotification = ToastNotificationTypes.UNKNOWN_ERROR)
                    }
                    return@launch
                }

                // The number is read again after the suspending permission check, so any edit made
                // in the meantime is the one that gets dialed.
                val numberB = _state.value.numberB
                telephonyHelper.makeSimCall(numberB)
            } catch (_: Exception) {
                _state.update {
                    it.copy(toastNotification = ToastNotificationTypes.UNKNOWN_ERROR)
                }
            }
        }
    }

    private fun makeSipCall() {
        val phoneNumber = _state.value.numberB
        // With no current SIP account the event is dropped and no toast is shown.
        val fromSipAccount =
            _state.value.currentSipAccount ?: return

        // An empty number is skipped in the same silent way.
        if (phoneNumber.isNotEmpty()) {
            val param = MakeCallParam(
                phoneNumber = phoneNumber,
                sipAccount = fromSipAccount
            )
            viewModelScope.launch {
                makeSipCallUseCase(param)
            }
        }
    }

    private fun onChangeNumberB(numberB: String) {
        _state.update {
            // Appends the normalized input to the typed number and caps the combined result. For
            // example, 15 digits plus "12" left as is by normalization gives 17 characters, and
            // the first 16 are kept. The cap is chosen from the combined string, so one control
            // character anywhere raises it to 64.
            val combined = it.numberB + PhoneNumberUtils.normalizeDialingInput(numberB)
            it.copy(numberB = combined.take(maxDialingLength(combined)))
        }
    }

    private fun setNumberB(numberB: String) {
        _state.update {
            val normalized = PhoneNumberUtils.normalizeDialingInput(numberB)
            // Replaces the number instead of appending to it; the whole value is normalized first
            // and then cut by the same length rule.
            it.copy(numberB = normalized.take(maxDialingLength(normalized)))
        }
    }

    // Input with dialing control characters (pauses, DTMF) may be longer than a plain number
    private fun maxDialingLength(rawValue: String): Int {
        // For example, a value that contains a control character keeps up to 64 characters, and
        // one without keeps 16.
        return if (PhoneNumberUtils.hasDialingControlCharacters(rawValue)) {
            64
        } else {
            16
        }
    }
}
