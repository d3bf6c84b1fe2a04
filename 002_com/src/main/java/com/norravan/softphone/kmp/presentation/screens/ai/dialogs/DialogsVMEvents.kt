/*
 * Defines a closed set of events for a dialogs view model, so a when over them can be exhaustive
 * without an else branch.
 */
package com.norravan.softphone.kmp.presentation.screens.ai.dialogs

sealed class DialogsVMEvents {
    data object Init : DialogsVMEvents()
    data object ScreenStarted : DialogsVMEvents()
    data object ScreenStopped : DialogsVMEvents()
    data object ResetInit : DialogsVMEvents()
    data object Refresh : DialogsVMEvents()
    data object LoadNextPage : DialogsVMEvents()
    data object ResetNotification : DialogsVMEvents()
    data class LoadMessages(val dialogId: String) : DialogsVMEvents()
    data object ResetMessages : DialogsVMEvents()
}
