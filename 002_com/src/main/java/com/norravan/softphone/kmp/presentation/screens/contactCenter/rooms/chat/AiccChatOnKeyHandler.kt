package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.platform.ClipboardManager

import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixCopyNotice

import kotlin.Pair

import kotlinx.coroutines.CoroutineScope

/**
 * The chat screen's key handler: forwards each key event, together with the
 * screen's state holders, to `AiccChatScreen_onKey` and returns whether the event was handled.
 */
internal class AiccChatOnKeyHandler(
    private val rows: List<AiccFeedRow>,
    private val vm: AiccChatVM,
    private val onThread: (String?) -> Unit,
    private val scope: CoroutineScope,
    private val mainEnv: AiccFeedEnv?,
    private val actions: AiccChatActions,
    private val clipboard: ClipboardManager,
    private val notice: MatrixCopyNotice?,
    private val focusedState: MutableState<String?>,
    private val searchOpenState: MutableState<Boolean>,
    private val queryState: MutableState<String>,
    private val chatState: State<AiccChatState>,
    private val navigable: List<AiccFeedRow>,
    private val listState: LazyListState,
    private val lazyIndexOf: (Int) -> Int?,
    private val reactRequestState: MutableState<Pair<String, Int>?>,
) : (KeyEvent) -> Boolean {
    /**
     * Arguments follow AiccChatScreen_onKey's parameter order, with the event last. The state holders themselves
     * are passed, not their values, so AiccChatScreen_onKey reads and writes them at the moment of each key
     * event.
     */
    override fun invoke(event: KeyEvent): Boolean = AiccChatScreen_onKey(
        rows, vm, onThread, scope, mainEnv, actions, clipboard, notice,
        focusedState, searchOpenState, queryState, chatState, navigable,
        listState, lazyIndexOf, reactRequestState, event,
    )
}
