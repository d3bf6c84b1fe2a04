package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.assistant

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aicc.assistant.askableSession
import com.norravan.softphone.core.model.aicc.assistant.latestAskSubject
import com.norravan.softphone.core.model.aicc.chat.threadTimeline
import com.norravan.softphone.core.model.aicc.connectors.canAsk
import com.norravan.softphone.core.model.aicc.rooms.AiccRoom
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomThread
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomThreads
import com.norravan.softphone.core.utils.currentTimeMillis
import com.norravan.softphone.kmp.presentation.screens.contactCenter.email.AiccEmailReplyDock
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat.AiccBotModeSlot
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat.AiccChatVM
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat.AiccFeedBlocks
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat.LocalAiccBotModeControl
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat.aiccSparklesIcon
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer.AiccEmailReplyRequested
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer.AiccComposerAssistantScope
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer.LocalAiccComposerAssistant
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer.LocalAiccComposerThreadView
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer.LocalAiccEmailReplyDock
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeTooltip
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.Spinner
import com.norravan.superapp.designsystem.elementBrand
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_assistant_ask
import torbeto.composeapp.generated.resources.aicc_assistant_thinking
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import com.norravan.softphone.core.model.aicc.assistant.sessionBotModePositions
import com.norravan.softphone.core.model.aicc.connectors.aiAllowed
import com.norravan.softphone.core.model.aicc.connectors.botModeSwitchShown
import com.norravan.softphone.core.model.aicc.rooms.AiccBotMode
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomSessions
import torbeto.composeapp.generated.resources.aicc_chat_bot_mode_label
import torbeto.composeapp.generated.resources.aicc_chat_bot_mode_off
import torbeto.composeapp.generated.resources.aicc_chat_bot_mode_hint
import torbeto.composeapp.generated.resources.aicc_chat_bot_mode_active
import kotlin.jvm.internal.Ref

/**
 * Wires the Assistant into the chat: [AiccAssistantProviders] installs the
 * Assistant's composition providers (bot-mode control + the email reply-dock
 * host) around the chat composer; [rememberAnchorOwner] registers an ask
 * window's anchor with [AiccAssistantAnchors]; the private
 * `AiccEmailAssistantTool` is the email reply-dock assistant tool.
 */

/** Email reply-composer assistant button slot. */
private const val EMAIL_BUTTON_DP = 40
private const val EMAIL_ICON_DP = 20
private const val READY_DOT_DP = 8

/**
 * Reopen guard: a button click within this many milliseconds after the popup
 * was dismissed does not reopen it, so the tap that closed the popup cannot
 * immediately open it again.
 */
private const val REOPEN_GUARD_MS = 300L

/** Registers [window]'s anchor and reports whether this call site currently owns it. */
@Composable
private fun rememberAnchorOwner(anchors: AiccAssistantAnchors, window: AiccAskWindow): Boolean {
    val threadView = LocalAiccComposerThreadView.current
    var id by remember { mutableStateOf<Long?>(null) }
    // Registration is redone whenever the anchors, window or composer thread view changes. Each
    // dispose unregisters exactly the id that its own effect registered.
    DisposableEffect(anchors, window, threadView) {
        val registered = anchors.register(window, threadView)
        id = registered
        onDispose { anchors.unregister(registered) }
    }
    // Several call sites may register the same window. Only the one the anchors report as owner
    // gets true, and before the first registration lands this is always false.
    return id != null && anchors.owner(window) == id
}

/** The room thread rooted at [root], or null when there is none. */
private fun threadOf(room: AiccRoom, root: String): AiccRoomThread? =
    AiccRoomThreads.of(room).firstOrNull { it.rootEventId == root }

/**
 * Installs the Assistant's composition providers around [content] (the chat
 * composer): the bot-mode control, the assistant's email reply dock when
 * an outer [LocalAiccEmailReplyDock] is present (otherwise it stays null), and
 * the chat composer's assistant ([LocalAiccComposerAssistant]).
 */
@Composable
fun AiccAssistantProviders(chat: AiccChatVM, content: @Composable () -> Unit) {
    val assistant = koinViewModel<AiccAssistantVM>()
    val controller = assistant.controller
    // Keeps the assistant in sync with the chat while it is shown.
    val scope = rememberCoroutineScope()
    val anchors = remember { AiccAssistantAnchors() }
    // Each newly observed room prepares the assistant (connectors and the agents of its askable
    // sessions); a room change forgets the previous room. Disposal stops the collector and
    // forgets the last room.
    DisposableEffect(controller, chat) {
        val seen = Ref.ObjectRef<String?>()
        val job = scope.launch { collectAssistantRooms(chat, seen, controller) }
        AssistantProvidersDisposable(job, seen, controller)
    }

    val botMode: @Composable (AiccBotModeSlot) -> Unit = { slot -> AiccBotModeHost(slot, assistant) }
    val emailDock: @Composable (
        AiccEmailReplyRequested, Modifier,
    ) -> Unit = { request, dockModifier ->
        AiccEmailReplyDock(request, dockModifier) { insert ->
            AiccEmailAssistantTool(request, insert, assistant, chat, anchors, true)
        }
    }
    // The chat composer's assistant: the same tool, floating above the input row (its slot has no
    // height), shaped for a chat answer that may go to the client.
    val composerAssistant: @Composable (AiccComposerAssistantScope) -> Unit = { scope ->
        Box(Modifier.fillMaxWidth().wrapContentHeight(Alignment.Bottom, true), contentAlignment = Alignment.BottomEnd) {
            val request = AiccEmailReplyRequested(scope.roomId, scope.sessionRootId)
            AiccEmailAssistantTool(request, { scope.insert(it) }, assistant, chat, anchors, false)
        }
    }
    val outerDock = LocalAiccEmailReplyDock.current
    CompositionLocalProvider(
        LocalAiccBotModeControl provides botMode,
        LocalAiccEmailReplyDock provides if (outerDock != null) emailDock else null,
        LocalAiccComposerAssistant provides composerAssistant,
        content = content,
    )
}

/** The bot-mode slot with the engine control wired to the Assistant state. */
@Composable
private fun AiccBotModeHost(slot: AiccBotModeSlot, assistant: AiccAssistantVM) {
    val state by assistant.state.collectAsState()
    AiccAssistantBotModeControl(
        slot,
        state,
    )
}

/**
 * The bot-mode switch with the positions the session's assistant offers (fixed by the assistant
 * when the channel has one, else the room's rules). Hidden where the default control is hidden
 * and when fewer than two positions are offered; a click is ignored while a change is saving.
 */
@Composable
private fun AiccAssistantBotModeControl(slot: AiccBotModeSlot, state: AiccAssistantState) {
    val thread = slot.thread
    if (thread.email != null) return
    val current = AiccRoomSessions.botModeOf(slot.dialogs, thread.interactionId) ?: return
    if (!AiccRoomSessions.canSetBotMode(AiccRoomSessions.sessionView(thread))) return
    val ai = state.ai(slot.room, thread)
    val positions = sessionBotModePositions(ai, aiAllowed(ai), current)
    if (!botModeSwitchShown(positions)) return
    val shown = slot.saving ?: current
    val brand = SuperAppTheme.elementBrand
    val shape = RoundedCornerShape(8.dp)
    BackofficeTooltip(stringResource(Res.string.aicc_chat_bot_mode_label)) {
        Row(
            Modifier.height(32.dp).clip(shape).border(2.dp, brand, shape),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            positions.forEach { mode ->
                val label = stringResource(
                    when (mode) {
                        AiccBotMode.OFF -> Res.string.aicc_chat_bot_mode_off
                        AiccBotMode.HINT -> Res.string.aicc_chat_bot_mode_hint
                        AiccBotMode.ACTIVE -> Res.string.aicc_chat_bot_mode_active
                    },
                )
                val selected = mode == shown
                Box(
                    Modifier
                        .height(32.dp)
                        .background(if (selected) brand else Color.Transparent)
                        .clickable(role = Role.Button, onClickLabel = label) {
                            if (slot.saving == null && !selected) slot.setMode(mode)
                        }
                        .padding(horizontal = 10.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        label,
                        color = if (selected) SuperAppTheme.colors.background else brand,
                        style = TextStyle(fontSize = 13.sp),
                        maxLines = 1,
                    )
                }
            }
        }
    }
}

/** The email reply-dock assistant tool: a button anchored to the email
 *  composer whose popup is scoped to the dock's session root; with [email] false,
 *  the chat composer's tool, whose answer may go to the client. */
@Composable
private fun AiccEmailAssistantTool(
    request: AiccEmailReplyRequested,
    insert: (String) -> Unit,
    assistant: AiccAssistantVM,
    chat: AiccChatVM,
    anchors: AiccAssistantAnchors,
    email: Boolean,
) {
    // Keyed on the dock's session root; nothing to show without one.
    val sessionRootId = request.sessionRootId ?: return
    val root = sessionRootId
    val window = remember(request.roomId, root) { AiccAskWindow(request.roomId, root) }
    val controller = assistant.controller
    val state by assistant.state.collectAsState()
    val chatState by chat.state.collectAsState()
    val room = chatState.room
    // There is no button when the root has no thread in the room or the thread has no askable
    // session.
    val thread = room?.let { threadOf(it, root) } ?: return
    val sessionId = askableSession(thread) ?: return
    // Resolve the session's agents so the assistant can target them.
    LaunchedEffect(sessionId) { controller.ensureAgents(sessionId) }
    if (!canAsk(state.allowed(room, thread))) return
    val run = state.asks[sessionId]
    // Nothing to surface without a target agent or a pending ask.
    if (state.targets(sessionId).isEmpty() && run?.pending != true) return
    val owner = rememberAnchorOwner(anchors, window)
    // Ownership is required as well, so a window shared by several anchors opens its popup at only
    // one of them.
    val windowOpen = owner && state.window == window
    // The ready dot marks an answer that has arrived while the popup is closed and no ask is
    // pending.
    val ready = !windowOpen && run?.pending != true && run?.answer != null
    // With the start value 0, the guard blocks nothing until the popup has actually been dismissed
    // once.
    var dismissedAt by remember { mutableLongStateOf(0L) }
    val label = stringResource(
        if (run?.pending == true) Res.string.aicc_assistant_thinking else Res.string.aicc_assistant_ask,
    )
    val assistantTint = SuperAppTheme.elementBrand
    Box {
        BackofficeTooltip(label) {
            Box(
                Modifier
                    .size(EMAIL_BUTTON_DP.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .clickable(onClickLabel = label, role = Role.Button) {
                        // Closes when open; otherwise reopens unless the popup
                        // was just dismissed (see [REOPEN_GUARD_MS]).
                        if (windowOpen) controller.closeWindow(window)
                        else if (currentTimeMillis() - dismissedAt > REOPEN_GUARD_MS) {
                            // For example, with a dismissal at 1000 a click at 1200 gives 200,
                            // which does not exceed 300, so it is ignored. A click at 1301 gives
                            // 301 and opens the window.
                            controller.openWindow(window)
                        }
                    },
                contentAlignment = Alignment.Center,
            ) {
                if (run?.pending == true) Spinner(
                    Modifier.size(EMAIL_ICON_DP.dp),
                    assistantTint,
                    2.dp,
                ) else Icon(
                    aiccSparklesIcon,
                    label,
                    Modifier.size(EMAIL_ICON_DP.dp),
                    assistantTint,
                )
                if (ready) Box(
                    Modifier
                        .align(Alignment.TopEnd)
                        .offset(x = (-4).dp, y = 4.dp)
                        .size(READY_DOT_DP.dp)
                        .clip(CircleShape)
                        .background(AiccAssistantColors.dot),
                )
            }
        }
        if (windowOpen) {
            // The popup's subject is taken from the session thread's timeline,
            // memoized on the room messages.
            val messages = chatState.roomMessages
            // Null room messages count as an empty timeline. The timeline is rebuilt only when the
            // messages or the root change.
            val timeline =
                remember(messages, root) { threadTimeline(chatState.roomMessages ?: emptyList(), root) }
            // Recomputed only when the timeline changes. The e-mail dock passes no client id (its
            // subject is the inbound letter); the chat tool passes the session's client, the sender
            // of its root (a stub's, derived from the thread, until the root has loaded).
            val subject = remember(timeline) {
                val rootMessage = timeline.firstOrNull { it.id == root }
                    ?: AiccFeedBlocks.rootStub(thread, chatState.timeline?.selfId, chatState.accountId.orEmpty())
                latestAskSubject(timeline, if (email) null else rootMessage.sender)
            }
            AiccAssistantPopup(
                onDismiss = remember(controller, window) {
                    {
                        // The time is recorded before closing, so the click that caused the
                        // dismissal falls inside the reopen guard.
                        dismissedAt = currentTimeMillis()
                        controller.closeWindow(window)
                    }
                },
            ) { AiccAssistantPanel(controller, state, sessionId, email, !email, subject, insert) }
        }
    }
}
