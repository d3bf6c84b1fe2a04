package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import com.norravan.softphone.core.model.aicc.chat.AiccChatMessage
import com.norravan.softphone.core.model.aicc.chat.AiccChatResult
import com.norravan.softphone.core.model.aicc.chat.AiccReactionChip
import com.norravan.softphone.core.model.aicc.chat.AiccRoomTimeline
import com.norravan.softphone.core.repository.AiccChatRepository
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat.aiccResendDraft
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat.aiccRetryForward
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.launch

// Stories-panel operations: bot selection, loading earlier messages, reactions,
// resending and retrying forwarded messages.
class AiccContextController(
    private val scope: CoroutineScope,
    private val chat: AiccChatRepository,
) {

    private var storiesMounted = false
    private var storiesRoom: String? = null

    // Counts `setStoriesBot` calls so that only the latest call's result
    // updates the bot state.
    private var storiesBotWrites = 0

    /** Refreshes the stories bot and reloads the bot list when attached. */
    fun refreshStoriesBot() {
        chat.refreshStoriesBot()
        if (attached) loadBots()
    }

    /** Persist the Story Manager bot selection; flags
     *  [AiccStoriesBotUi.setError] on failure. `null` = "No bot". */
    fun setStoriesBot(bot: String?) {
        // The counter is bumped synchronously, so the order of calls decides which one is latest.
        val n = ++storiesBotWrites
        // Clears any old error at once, before this call's result arrives.
        updateStoriesBot { it.copy(setError = false) }
        scope.launch {
            val result = chatSafe { chat.setStoriesBot(bot) }
            // A newer pick supersedes this call: only the latest writer
            // owns `setError`.
            if (n != storiesBotWrites) return@launch
            updateStoriesBot { it.copy(setError = result is AiccChatResult.Failure) }
        }
    }

    /** Called when the stories panel is shown; syncs only once. */
    fun storiesShown() {
        if (storiesMounted) return
        // Never reset in this class, so later calls never sync again; retryStories syncs on its
        // own.
        storiesMounted = true
        syncStories()
    }

    /** Scroll-to-oldest in the panel's main column. */
    fun loadEarlierStories() {
        val r = storiesRoom ?: return
        // The result is ignored here; loadEarlierStoriesPage reports it instead.
        scope.launch { chat.loadEarlier(r) }
    }

    /** Retry the failed load: clear the current room and sync again.
     *  No-op when no room is set. */
    fun retryStories() {
        if (storiesRoom == null) return
        storiesRoom = null
        syncStories()
    }

    /** Loads one page of earlier stories and reports whether the load
     *  succeeded. */
    suspend fun loadEarlierStoriesPage(): Boolean {
        val r = storiesRoom ?: return false
        return chat.loadEarlier(r) is AiccChatResult.Success
    }

    /** Thread children for a story root; empty when no room is set. */
    fun storiesThread(root: String): Flow<AiccRoomTimeline> =
        storiesRoom?.let { chat.timeline(it, root, true, false) } ?: emptyFlow()

    fun toggleStoriesReaction(messageId: String, chip: AiccReactionChip) {
        // A chip whose own reaction id starts with "txn:" is ignored, so no unreact is sent with
        // that id.
        if (chip.mine?.startsWith("txn:") == true) return
        val r = storiesRoom ?: return
        scope.launch {
            // With an own reaction, remove it by its id; otherwise add a reaction with the chip's
            // key.
            chatFailed(
                chip.mine?.let { chat.unreact(r, it) }
                    ?: chat.react(r, messageId, chip.key)
            )
        }
    }

    fun pickStoriesReaction(messageId: String, key: String, chips: List<AiccReactionChip>) {
        // If the user already holds this key, toggle it off instead of adding a duplicate
        // reaction.
        chips.firstOrNull { it.key == key && it.mine != null }
            ?.let { toggleStoriesReaction(messageId, it); return }
        val r = storiesRoom ?: return
        scope.launch { chatFailed(chat.react(r, messageId, key)) }
    }

    /** Resend a failed story; `discard` first drops the failed message. */
    fun resendStories(message: AiccChatMessage, discard: Boolean) {
        val r = storiesRoom ?: return
        // The discard runs before the send is launched, so it always happens first.
        if (discard) chat.discardFailed(r, message.id)
        scope.launch {
            chatFailed(
                chat.send(
                    r,
                    aiccResendDraft(message),
                    message.threadRoot,
                    message.file,
                    message.replyTo,
                )
            )
        }
    }

    /** Re-send a failed story-forward reference. */
    fun retryStoriesForward(message: AiccChatMessage) {
        val r = storiesRoom ?: return
        // aiccRetryForward may return null, and then nothing is reported.
        scope.launch { aiccRetryForward(chat, r, message)?.let { chatFailed(it) } }
    }
}
