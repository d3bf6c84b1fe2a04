/*
 * Holds the dial pad field's state for a dialed number: the region and number type are set right
 * away, and a VoIP price is looked up in the background. Callers send events through obtainEvent.
 * A price-and-data event updates all three fields of a single StateFlow. A reset event cancels any
 * pending lookup and restores the defaults.
 */
package com.norravan.softphone.kmp.presentation.screens.main.views.dialPadField

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.interfaces.EventHandler
import com.norravan.softphone.core.model.GetVoipPriceParam
import com.norravan.softphone.core.useCase.GetVoipPriceUseCase
import com.norravan.softphone.core.useCase.app.GetRemoteConfigUseCase
import com.norravan.softphone.core.utils.PhoneNumberUtils
import com.norravan.softphone.core.utils.PlatformInfo
import com.norravan.softphone.kmp.presentation.screens.views.dialPadField.DialPadFieldVMEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class DialPadFieldVM(
    private val getVoipPriceUseCase: GetVoipPriceUseCase,
    private val getRemoteConfigUseCase: GetRemoteConfigUseCase,
    private val platformInfo: PlatformInfo
) : ViewModel(), EventHandler<DialPadFieldVMEvent> {

    private val _state = MutableStateFlow(value = DialPadFieldVMState())
    val state: StateFlow<DialPadFieldVMState> = _state

    /**
     * Current price lookup; a newer request replaces and cancels it, and so does a reset.
     */
    private var priceJob: Job? = null

    init {
        val remoteConfig = getRemoteConfigUseCase()
        println("Voip price enabled = ${remoteConfig.isVoipPriceEnabled}")
    }

    override fun obtainEvent(event: DialPadFieldVMEvent) {
        when (val e = event) {
            is DialPadFieldVMEvent.GetPriceAndPhoneNumberData -> {
                // The price arrives later on viewModelScope; the region and type below are set
                // before obtainEvent returns.
                getVoipPrice(e.numberA, e.numberB)
                getPhoneNumberType(e.numberB)
                getCountryFromPhoneNumber(e.numberB)
            }
            DialPadFieldVMEvent.ResetState -> resetState()
        }
    }


    private fun getCountryFromPhoneNumber(phoneNumber: String) {
        val regionAlfa2Code = PhoneNumberUtils.getRegionAlfa2CodeFromPhoneNumber(phoneNumber)

        _state.value = _state.value.copy(regionCode = regionAlfa2Code)
    }

    private fun getPhoneNumberType(phoneNumber: String) {
        val phoneNumberType = PhoneNumberUtils.getPhoneNumberType(phoneNumber)

        _state.value = _state.value.copy(phoneNumberType = phoneNumberType)
    }

    private fun resetState() {
        priceJob?.cancel()
        _state.value = DialPadFieldVMState()
    }

    private fun getVoipPrice(numberA: String, numberB: String) {
        val isDesktop = platformInfo.platform == "Desktop"
        val isVoipEnabled = getRemoteConfigUseCase().isVoipPriceEnabled
        // Cancelled before the enabled check, so an older lookup cannot overwrite the state even
        // when pricing is off, though a price already stored stays.
        priceJob?.cancel()
        if (isDesktop || isVoipEnabled) {
            priceJob = viewModelScope.launch {
                // takeIf { isActive } drops a result that comes back after this job was cancelled,
                // so a superseded number's price is not written.
                getVoipPriceUseCase(GetVoipPriceParam(numberA, numberB)).takeIf { isActive }?.run {
                    onSuccess {
                        // Only the first component of the success value is kept as the price.
                        _state.value = _state.value.copy(price = it.first)
                    }
                    onFailure {
                        _state.value = _state.value.copy(price = null)
                    }
                }
            }
        }
    }
}
