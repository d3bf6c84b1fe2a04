/*
 * Events sent to the dial-pad field view model: a reset, or a data request that carries two number
 * strings.
 */
package com.norravan.softphone.kmp.presentation.screens.views.dialPadField

sealed class DialPadFieldVMEvent {
    /**
     * As a data object it is a single instance, so every reset compares equal.
     */
    data object ResetState : DialPadFieldVMEvent()

    data class GetPriceAndPhoneNumberData(val numberA: String, val numberB: String) :
        DialPadFieldVMEvent()

}
