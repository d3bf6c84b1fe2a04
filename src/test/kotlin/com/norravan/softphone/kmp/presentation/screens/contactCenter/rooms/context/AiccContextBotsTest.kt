/*
 * Checks that AiccContextController keeps the bot list it loads on attach once the account flow
 * has delivered an id. fake builds each repository as a reflection proxy that answers only the
 * calls this path needs and throws with the method's name on any other call, so an unexpected call
 * fails the test.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.chat.AiccChatSessionStatus
import com.norravan.softphone.core.model.aicc.chat.AiccChatSnapshot
import com.norravan.softphone.core.model.aicc.chat.AiccRoomBot
import com.norravan.softphone.core.model.aicc.chat.AiccSyncState
import com.norravan.softphone.core.repository.AiccChatRepository
import com.norravan.softphone.core.repository.AiccClientContextRepository
import com.norravan.softphone.core.repository.AiccKnowledgeRepository
import com.norravan.softphone.core.repository.AiccRoomsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.test.StandardTestDispatcher
import java.lang.reflect.Proxy
import kotlin.test.Test
import kotlin.test.assertEquals

class AiccContextBotsTest {
    /**
     * java.lang.reflect.Proxy works only on interface types; answer sees just the method name,
     * never the arguments.
     */
    private inline fun <reified T> fake(noinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ -> answer(method.name) } as T

    @Test
    fun `the bot catalogue loaded on the first attach stays once the account is known`() {
        val bot = AiccRoomBot("@ai-assistant:chat.example", "assistant", "Assistant")
        val rooms = fake<AiccRoomsRepository> { if (it == "bots") AiccResult.Success(200, listOf(bot)) else error(it) }
        // A LIVE snapshot with null and default fields, held in a state flow so a collector gets
        // it at once.
        val snapshot = MutableStateFlow(AiccChatSnapshot(AiccChatSessionStatus.LIVE, null, null, AiccSyncState()))
        val chat = fake<AiccChatRepository> {
            when (it) {
                "getSnapshot" -> snapshot
                "storiesBotChoice" -> flowOf(null)
                else -> error(it)
            }
        }
        // StandardTestDispatcher queues coroutines until its scheduler runs them, so
        // advanceUntilIdle is what lets the work started by attach finish before the asserts.
        val dispatcher = StandardTestDispatcher()
        val scope = CoroutineScope(dispatcher)
        val context = AiccContextController(
            scope, rooms, fake<AiccClientContextRepository> { error(it) }, chat, fake<AiccKnowledgeRepository> { error(it) },
            accounts = { flowOf("acc-1") }, preferences = null,
        )
        try {
            context.attach()
            dispatcher.scheduler.advanceUntilIdle()
            assertEquals("acc-1", context.state.value.accountId)
            assertEquals(listOf(bot), context.state.value.storiesBot.bots)
        } finally {
            scope.cancel()
        }
    }
}
