/*
 * Closed set of events for the about screen's view model; because the class is sealed, an
 * exhaustive when over it must handle every case.
 */
package com.norravan.softphone.kmp.presentation.screens.about

sealed class AboutVMEvent {
    data object SendEmailToDev : AboutVMEvent()
    /**
     * This is the only event that carries data: a boolean saying whether the knowledge base should
     * open.
     */
    data class UpdateKnowledgeBaseState(
        val shouldOpen:Boolean
    ) : AboutVMEvent()
    data object NavigateToDev : AboutVMEvent()
    data object ResetNavigationFlag : AboutVMEvent()

    data object CheckForUpdate : AboutVMEvent()
    data object DownloadUpdate : AboutVMEvent()
    data object InstallUpdate : AboutVMEvent()
}
