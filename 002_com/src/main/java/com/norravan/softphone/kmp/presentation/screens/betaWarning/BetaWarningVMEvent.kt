/*
 * Defines the two user choices that BetaWarningVM handles in obtainEvent.
 */
package com.norravan.softphone.kmp.presentation.screens.betaWarning

sealed class BetaWarningVMEvent {
    data object AcceptBetaWarning : BetaWarningVMEvent()
    data object CloseApp : BetaWarningVMEvent()
}
