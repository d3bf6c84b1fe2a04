/*
 * Provides two email composers: an inline reply/forward dock for a dialog card and a standalone
 * "new email" dialog. For the dock, AiccEmailReplyDock checks for a session root and then hands
 * off to AiccEmailDockContent. That composable gets a dock from the view model's hub, feeds it tab
 * inputs, and forwards pending reply requests from AiccEmailReplies. Once the dock's controller
 * exists, it renders the fields and bottom bar. The dialog builds its own controller through
 * hub.newEmail and holds a chat lease from AiccEmailVM while it is shown.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.email

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import com.norravan.softphone.core.model.aicc.email.AiccEmailAddress
import com.norravan.softphone.kmp.presentation.screens.contactCenter.groups.AiccGroupsDialogFrame
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer.AiccEmailReplyRequested
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.kitBorderDefault
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_email_new_title
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel

/**
 * Композер ответа/пересылки письма внутри карточки диалога.
 * [tools] — слот инструментов тела письма; получает функцию вставки текста в письмо.
 */
@Composable
fun AiccEmailReplyDock(
    request: AiccEmailReplyRequested,
    modifier: Modifier = Modifier,
    tools: @Composable (onInsert: (String) -> Unit) -> Unit = { _ -> },
) {
    // Без корня сессии отвечать некуда — показываем только неактивные режимы.
    val sessionId = request.sessionRootId
    // The caller's modifier and the padding go to the inner column, not the outer one, so the
    // divider stays full width without padding.
    val frame = modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 10.dp)
    Column(modifier = Modifier.fillMaxWidth()) {
        HorizontalDivider(color = SuperAppTheme.kitBorderDefault)
        // Both a null and an empty session id take this branch.
        if (sessionId.isNullOrEmpty()) {
            Column(modifier = frame) { AiccEmailReplyModes(mode = null, disabled = true, onPick = {}) }
        } else {
            AiccEmailDockContent(request.roomId, sessionId, frame, tools)
        }
    }
}

@Composable
private fun AiccEmailDockContent(
    roomId: String,
    sessionId: String,
    modifier: Modifier,
    tools: @Composable (onInsert: (String) -> Unit) -> Unit,
) {
    val chatVm = koinViewModel<AiccEmailVM>()
    // Keyed on the view model, room and session, so changing either id creates a new dock. That
    // new dock restarts both effects below and the escape handler.
    val dock = remember(chatVm, roomId, sessionId) { chatVm.hub.dock(roomId, sessionId) }

    // Входные данные вкладки -> док; при смене дока сбор перезапускается.
    LaunchedEffect(dock) {
        // Each emission sets disabled before source. Collection is cancelled when the dock changes
        // or the composable leaves composition.
        chatVm.dockInputs(roomId, sessionId).collect { inputs ->
            dock.setDisabled(inputs.disabled)
            dock.setSource(inputs.source)
        }
    }

    // Заявка с ленты по ключу (roomId, sessionId); distinctUntilChanged гасит повторный эмит.
    val replies = remember(roomId, sessionId) {
        // The map yields null when no request is pending for this room and session pair.
        AiccEmailReplies.requests
            .map { it[AiccEmailReplies.key(roomId, sessionId)] }
            .distinctUntilChanged()
    }
    // The null initial value means nothing is dispatched before the flow first emits.
    val request by replies.collectAsState(initial = null)
    // The effect relaunches only when the dock or the collected entry changes. The null guard
    // skips the empty case, and consume runs only after the dock has received the request.
    LaunchedEffect(dock, request) {
        val req = request ?: return@LaunchedEffect
        dock.request(req.emailId, req.mode)
        AiccEmailReplies.consume(roomId, sessionId)
    }

    val state by dock.state.collectAsState()
    // The controller can be null, so the layout below branches on it.
    val controller = state.controller

    // Esc внутри дока сбрасывает активный режим; событие поглощается,
    // только если leaveMode() действительно что-то сбросил.
    val escape = remember(dock) {
        { event: KeyEvent ->
            event.type == KeyEventType.KeyDown &&
                event.key == Key.Escape &&
                dock.leaveMode()
        }
    }
    // onKeyEvent needs a Boolean. Because of short-circuiting, leaveMode runs only for an Escape
    // key-down, and key-up events are never consumed.
    Column(
        modifier = modifier.then(Modifier.onKeyEvent(escape)),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        if (controller == null) {
            // Контроллера ещё нет — только неактивные режимы, без полей ввода.
            AiccEmailReplyModes(mode = null, disabled = true, onPick = {})
        } else {
            // The controller's own state is collected separately from the dock state and is passed
            // to both the fields and the bottom bar.
            val s by controller.state.collectAsState()
            AiccEmailComposerFields(
                controller = controller,
                state = s,
                inline = true,
            )
            // The mode picker reads the dock's mode and disabled flag. The tools slot gets
            // insertSuggestion as its insert callback and is left empty while the dock is
            // disabled.
            AiccEmailBottomBar(
                controller = controller,
                state = s,
                inline = true,
                modes = {
                    AiccEmailReplyModes(
                        mode = state.mode,
                        disabled = state.disabled,
                        onPick = dock::pickMode,
                    )
                },
                tools = {
                    if (!state.disabled) tools(controller::insertSuggestion)
                },
            )
        }
    }
}

/**
 * Used as the dialog's maximum width in dp.
 */
private const val NEW_EMAIL_DIALOG_DP = 1140

/**
 * Диалог «Новое письмо». После отправки вызывает [onSent] и закрывается через [onDismiss].
 * Пока диалог открыт, чат удерживается через [AiccEmailVM].
 */
@Composable
fun AiccNewEmailDialog(
    onDismiss: () -> Unit,
    onSent: (roomId: String, eventId: String) -> Unit,
    roomId: String? = null,
    lockedTo: AiccEmailAddress? = null,
    contragentId: String? = null,
) {
    val vm = koinViewModel<AiccEmailVM>()
    // Контроллер строится однажды; колбэки читают актуальные onSent/onDismiss.
    val onSentCurrent by rememberUpdatedState(onSent)
    val onDismissCurrent by rememberUpdatedState(onDismiss)
    // The callbacks go through rememberUpdatedState, so new lambdas from the caller do not rebuild
    // the controller. On send, onSent runs first and then onDismiss.
    val controller = remember(vm, roomId, lockedTo, contragentId) {
        vm.hub.newEmail(
            roomId = roomId,
            lockedTo = lockedTo,
            contragentId = contragentId,
        ) { room, eventId ->
            onSentCurrent(room, eventId)
            onDismissCurrent()
        }
    }
    // The lease is taken for each controller instance. On dispose or controller change, the lease
    // is released first and then the controller is disposed.
    DisposableEffect(controller) {
        val lease = vm.acquireChat()
        onDispose {
            lease.release()
            controller.dispose()
        }
    }
    val s by controller.state.collectAsState()
    // The composer fields go in the content slot, and the bottom bar goes in the footer without a
    // mode picker.
    AiccGroupsDialogFrame(
        title = stringResource(Res.string.aicc_email_new_title),
        maxWidth = NEW_EMAIL_DIALOG_DP.dp,
        onDismiss = onDismiss,
        footer = {
            AiccEmailBottomBar(
                controller = controller,
                state = s,
                inline = false,
                modes = null,
            )
        },
        content = {
            AiccEmailComposerFields(
                controller = controller,
                state = s,
                inline = false,
            )
        },
    )
}
