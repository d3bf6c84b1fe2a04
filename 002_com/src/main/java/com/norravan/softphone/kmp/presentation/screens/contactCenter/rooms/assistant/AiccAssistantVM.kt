/*
 * Builds one AiccAssistantController on viewModelScope from the two repositories and the session's
 * accounts, exposes its state flow, and disposes it when the ViewModel is cleared.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.assistant

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.norravan.softphone.core.repository.AiccAssistantRepository
import com.norravan.softphone.core.repository.AiccConnectorsRepository
import com.norravan.softphone.core.repository.AiccSessionAccounts

import kotlinx.coroutines.flow.StateFlow

/**
 * Owner of the AICC AI Assistant's [AiccAssistantController]; ties it to this ViewModel's lifecycle.
 */
class AiccAssistantVM(
    assistant: AiccAssistantRepository,
    connectors: AiccConnectorsRepository,
    accounts: AiccSessionAccounts,
) : ViewModel() {

    /**
     * accounts() is read once, at construction; coroutines the controller starts in viewModelScope
     * are cancelled when the ViewModel is cleared.
     */
    val controller = AiccAssistantController(viewModelScope, assistant, connectors, accounts.accounts())

    /**
     * Same flow instance as the controller's, so observers see its updates directly.
     */
    val state: StateFlow<AiccAssistantState> = controller.state

    /**
     * Runs as the ViewModel is cleared, so the controller is released with it.
     */
    override fun onCleared() = controller.dispose()
}
