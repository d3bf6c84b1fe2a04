/*
 * Turns the dialed number into price-and-data requests for DialPadFieldVM, sending one only after
 * 300 ms pass without a newer emission.
 */
package com.norravan.softphone.kmp.presentation.screens.main.views.dialPadField

import androidx.compose.runtime.snapshotFlow
import com.norravan.softphone.kmp.presentation.screens.views.dialPadField.DialPadFieldVMEvent
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.debounce

@FlowPreview
suspend fun observeNumberB(numberB: String, viewModel: DialPadFieldVM, numberA: String) {
    snapshotFlow { numberB }
        .debounce(300) // 300 ms debounce
        .collect { value ->
            viewModel.obtainEvent(
                DialPadFieldVMEvent.GetPriceAndPhoneNumberData(
                    numberA = numberA,
                    numberB = value))

        }
}
