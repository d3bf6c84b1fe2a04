/*
 * Feeds a Boolean availability flow, such as the one AvailableObserver collects, into the contacts
 * state; each emit replaces only canCall through copy.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import kotlinx.coroutines.flow.FlowCollector

/**
 * Mirrors every dial-availability emit into [AiccContactsState]
 * via [AiccContextController.updateContacts].
 */
internal class CanCallCollector(private val controller: AiccContextController) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        controller.updateContacts { it.copy(canCall = value) }
    }
}
