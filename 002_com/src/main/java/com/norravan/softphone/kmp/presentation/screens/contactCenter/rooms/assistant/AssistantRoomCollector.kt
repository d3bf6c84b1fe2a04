/*
 * Records each observed room id in the shared seen Ref and prepares the controller for that room,
 * asking it to forget the prior room whenever the id changes.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.assistant

import com.norravan.softphone.core.model.aicc.rooms.AiccRoom
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

/** Downstream collector body of [collectAssistantRooms]. */
internal class AssistantRoomCollector(
    private val seen: Ref.ObjectRef<String?>,
    private val controller: AiccAssistantController,
) : FlowCollector<Pair<String?, AiccRoom?>> {

    override suspend fun emit(value: Pair<String?, AiccRoom?>) {
        val (roomId, room) = value
        val previous = seen.element
        // For example, seen "a" followed by "b" forgets "a"; a null previous id or an unchanged id
        // forgets nothing.
        if (previous != null && previous != roomId) controller.forgetRoom(previous)
        seen.element = roomId
        controller.prepare(room)
    }
}
