/*
 * Disposal result that sends a ResetCart event to the given view model when its effect leaves
 * composition or restarts.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase.phoneNumbers

import androidx.compose.runtime.DisposableEffectResult

class ResetCartOnDispose(
    private val viewModel: ShowcasePhoneNumbersVM,
) : DisposableEffectResult {
    override fun dispose() {
        viewModel.obtainEvent(ShowcasePhoneNumbersVMEvent.ResetCart)
    }
}
