/*
 * Bridges a flow of account-id strings into the controller; the upstream emit returns only once
 * onAccount has handled that id.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import kotlinx.coroutines.flow.FlowCollector

/**
 * Hands each emitted account id to [AiccContextController.onAccount].
 */
internal class AccountCollector(private val controller: AiccContextController) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        controller.onAccount(value)
    }
}
