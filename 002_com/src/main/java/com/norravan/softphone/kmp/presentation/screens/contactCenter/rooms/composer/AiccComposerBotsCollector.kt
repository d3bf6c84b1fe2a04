/*
 * Collector that reacts to each emitted bot list by refreshing the controller's mention list and
 * then its addressee. It never reads the list itself.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

import com.norravan.softphone.core.model.aicc.chat.AiccRoomBot

import kotlinx.coroutines.flow.FlowCollector

internal class AiccComposerBotsCollector(
    private val controller: AiccComposerController,
) : FlowCollector<List<AiccRoomBot>> {
    override suspend fun emit(value: List<AiccRoomBot>) {
        controller.refreshMentionList()
        controller.refreshAddressee()
    }
}
