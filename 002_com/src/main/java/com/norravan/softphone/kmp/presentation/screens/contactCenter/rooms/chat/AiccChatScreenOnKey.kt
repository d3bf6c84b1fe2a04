/*
 * Bundles the chat screen's view model, callbacks, clipboard, copy notice, scroll state and UI
 * state holders into one key-event handler, so each event reaches aiccChatScreenOnKey with the
 * same captured context.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.platform.ClipboardManager

import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixCopyNotice

import kotlin.Pair

import kotlinx.coroutines.CoroutineScope

/** Screen-level key handler: forwards each key event, together with the screen state it captured,
 *  to the chat screen's key handling. */
internal class AiccChatScreenOnKey(
    private val rows: List<AiccFeedRow>,
    private val vm: AiccChatVM,
    private val onThread: (String) -> Unit,
    private val scope: CoroutineScope,
    private val mainEnv: AiccFeedEnv,
    private val actions: AiccChatActions,
    private val clipboard: ClipboardManager,
    private val notice: MatrixCopyNotice,
    private val focused: MutableState<String?>,
    private val searchOpen: MutableState<Boolean>,
    private val query: MutableState<String>,
    private val state: State<AiccChatState>,
    private val navigable: List<AiccFeedRow>,
    private val listState: LazyListState,
    private val reactRequest: MutableState<Pair<String, Int>?>,
) : (KeyEvent) -> Boolean {

    /**
     * The result is whatever aiccChatScreenOnKey returns. Arguments follow field order with the
     * event last, so adding a field means changing both lists together. The State and MutableState
     * holders are read when each event arrives, while rows and navigable stay the lists given at
     * construction.
     */
    override fun invoke(event: KeyEvent): Boolean =
        aiccChatScreenOnKey(rows, vm, onThread, scope, mainEnv, actions, clipboard, notice, focused,
            searchOpen, query, state, navigable, listState, reactRequest, event)
}
