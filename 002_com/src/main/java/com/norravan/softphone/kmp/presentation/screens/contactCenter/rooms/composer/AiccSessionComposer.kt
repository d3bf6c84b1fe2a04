/*
 * Renders the message composer for a contact-center room or thread and wires it to an
 * AiccComposerController taken from the composer view model's hub. AiccSessionComposer binds the
 * injected repositories to the hub and gets one controller per room, thread and service flag. It
 * then feeds the controller window focus, the room as listed by AiccRoomsVM, the thread view and
 * pending chat reply requests, and branches on the controller's mode. In writable mode
 * AiccComposerBody draws bands, drafts, the file tray, suggestions, the assistant slot, the input
 * row and the send button. The field keeps a local TextFieldValue tagged with the controller's
 * revision, and edits, keys and format actions go back through edit, onKey and format. Mention,
 * mass-mention and template popovers are placed through AiccSuggestAnchor against the field's
 * window bounds.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.input.TextFieldValue
import com.norravan.softphone.core.model.aicc.chat.AiccStoriesAskStore
import com.norravan.softphone.core.model.aicc.rooms.AiccRoom
import com.norravan.softphone.core.repository.AiccConnectorsRepository
import com.norravan.softphone.core.repository.AiccEmailTemplatesRepository
import com.norravan.softphone.core.repository.AiccGroupsRepository
import com.norravan.softphone.kmp.presentation.screens.contactCenter.markdown.aiccSelectionBounds
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.AiccRoomsState
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.AiccRoomsVM
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat.AiccChatReplies
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_composer_mention_room_all
import torbeto.composeapp.generated.resources.aicc_composer_mention_unnamed
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel
import androidx.compose.ui.input.key.Key
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeLocalFile
import com.norravan.softphone.kmp.presentation.screens.matrix.backofficeMimeTypeFor
import com.norravan.softphone.kmp.presentation.screens.tickets.data.FilePickerHelper
import java.util.concurrent.CancellationException
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aicc.markdown.AiccFormatKind
import com.norravan.softphone.core.safety.SafetySwitch
import com.norravan.softphone.kmp.infrastructure.safety.rememberSafetySwitch
import com.norravan.softphone.kmp.presentation.screens.contactCenter.markdown.AiccFormatBarPopup
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat.AiccChatColors
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat.AiccChatBand
import com.norravan.softphone.kmp.presentation.screens.matrix.backofficeFileDrop
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeTooltip
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.BackofficeEmoji
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.BackofficeEmojiRepository
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.BackofficeEmojiSuggestionBar
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.emojiSuggestions
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.elementSub
import com.norravan.superapp.designsystem.brandSoft
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import kotlinx.coroutines.launch
import torbeto.composeapp.generated.resources.aicc_composer_attach
import torbeto.composeapp.generated.resources.aicc_composer_attach_tooltip
import torbeto.composeapp.generated.resources.aicc_composer_comment_mode
import torbeto.composeapp.generated.resources.aicc_composer_comment_placeholder
import torbeto.composeapp.generated.resources.aicc_composer_mention_internal_hint
import torbeto.composeapp.generated.resources.aicc_composer_mention_not_seated
import torbeto.composeapp.generated.resources.aicc_composer_not_open
import torbeto.composeapp.generated.resources.aicc_composer_reply_label
import torbeto.composeapp.generated.resources.aicc_composer_reply_placeholder
import torbeto.composeapp.generated.resources.aicc_composer_stories_label
import torbeto.composeapp.generated.resources.aicc_composer_stories_placeholder
import torbeto.composeapp.generated.resources.aicc_composer_stories_placeholder_bot
import torbeto.composeapp.generated.resources.aicc_composer_stories_thread_placeholder
import torbeto.composeapp.generated.resources.aicc_composer_thread_comment_placeholder
import torbeto.composeapp.generated.resources.aicc_composer_too_long
import torbeto.composeapp.generated.resources.aicc_composer_thread_placeholder
import androidx.compose.ui.platform.LocalDensity
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.BackofficeEmojiPickerPopup
import torbeto.composeapp.generated.resources.aicc_composer_emoji
import torbeto.composeapp.generated.resources.aicc_composer_send
import torbeto.composeapp.generated.resources.aicc_composer_send_blocked_upload
import torbeto.composeapp.generated.resources.aicc_composer_send_tooltip
import androidx.compose.material.icons.rounded.AttachFile
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.layout.LayoutCoordinates
import com.norravan.softphone.core.model.aicc.chat.AiccMention
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeComposerCircleButton
import androidx.compose.material.icons.rounded.SentimentSatisfied
import androidx.compose.ui.draw.alpha
import com.norravan.superapp.designsystem.SuperAppColors
import com.norravan.superapp.designsystem.getElementBrand
import com.norravan.superapp.designsystem.icons.BackofficeIcons

private const val FIELD_MAX_HEIGHT_DP = 220

private const val KEYS_CORNER_DP = 32

/**
 * Limites da seleção do campo, relativos ao viewport rolado. Nulo quando a
 * seleção está colapsada, o layout está desatualizado ou a seleção está fora
 * da área visível.
 */
private fun aiccBarSelection(
    value: TextFieldValue,
    display: AiccMentionDisplay,
    layout: TextLayoutResult?,
    scroll: Int,
    viewport: Int,
): Rect? {
    // No rectangle is possible without a laid-out text or when the selection is a bare caret,
    // since there is no range to anchor the format bar to.
    if (layout == null || value.selection.collapsed) return null
    // Layout de um texto anterior: os índices do display não batem com ele.
    if (layout.layoutInput.text.text != display.display) return null
    // The layout is of the displayed text, so the buffer's selection offsets are mapped through
    // toDisplay first; min and max keep a right-to-left selection ordered.
    val start = display.toDisplay(value.selection.min)
    val end = display.toDisplay(value.selection.max)
    val rect = aiccSelectionBounds(layout, start, end) ?: return null
    // A selection scrolled out of the viewport yields null, so the bar is not shown pointing at
    // hidden text.
    if (!AiccComposerRules.selectionVisible(rect.top, rect.bottom, scroll, viewport)) return null
    // The rectangle is in content coordinates, so it is shifted by the scroll offset into viewport
    // coordinates; for example a top of 300 with scroll 200 becomes 100.
    return rect.translate(0f, -scroll.toFloat())
}

/**
 * Looks in the loaded list first and falls back to extraCards by room id; the result is null when
 * neither holds the room, including when loaded is null.
 */
internal fun listedRoom(state: AiccRoomsState, roomId: String): AiccRoom? =
    state.loaded?.firstOrNull { it.roomId == roomId } ?: state.extraCards[roomId]

/**
 * Campo composer do detalhe da sala. [assistant] adiciona a faixa de teclas
 * do assistente de IA.
 */
@Composable
fun AiccSessionComposer(
    roomId: String,
    sessionRootId: String?,
    modifier: Modifier = Modifier,
    /** Thread de serviço: o controller é marcado como service e a faixa do
     * assistente não é mostrada. */
    service: Boolean = false,
    /**
     * Faixa de teclas do assistente. Quando nula, usa o
     * `LocalAiccComposerAssistant` fornecido pelo host.
     */
    assistant: (@Composable (AiccComposerAssistantScope) -> Unit)? = null,
) {
    // Both view models come from Koin; the hub held by the composer view model is what hands out
    // controllers and receives the bound sources.
    val vm: AiccComposerVM = koinViewModel()
    val roomsVm: AiccRoomsVM = koinViewModel()
    val hub = vm.hub
    // Fontes injetadas que o hub consulta.
    val templatesRepo: AiccEmailTemplatesRepository = koinInject()
    val connectorsRepo: AiccConnectorsRepository = koinInject()
    val storiesStore: AiccStoriesAskStore = koinInject()
    // Fonte de grupos de operadores.
    val groupsRepo: AiccGroupsRepository = koinInject()
    // Runs after every successful composition, so the hub always calls into the currently injected
    // instances.
    SideEffect {
        // bindSources is repeated after every successful composition, so the hub is rebound
        // whenever a different instance is injected.
        bindSources(hub, storiesStore, templatesRepo, connectorsRepo, groupsRepo)
    }
    // Um controller por (sala, thread); o modo service é aplicado na criação.
    val controller = remember(hub, roomId, sessionRootId, service) {
        // Keying on service as well means a change of that flag runs controllerFor and setService
        // again rather than keeping the old controller with a stale mode.
        hub.controllerFor(roomId, sessionRootId).also { it.setService(service) }
    }
    // Called on every composition with the current hub and controller pair.
    acquireHub(hub, controller)
    // Revalida as stories quando a janela ganha foco.
    val windowFocused = LocalWindowInfo.current.isWindowFocused
    LaunchedEffect(controller, windowFocused) {
        // The effect restarts on every change of windowFocused; only the focused case refreshes,
        // so losing focus does nothing, and a window already focused at first composition
        // refreshes at once.
        if (windowFocused) controller.refreshStories()
    }
    // Recarrega a lista de salas após um envio.
    LaunchedEffect(hub, roomsVm) {
        // Assigned once per hub and rooms view model pair; the assignment replaces any callback
        // set earlier on the same hub.
        hub.onRoomSent = { roomsVm.refresh() }
    }
    // Sala desta conversa como aparece na lista, emitida só quando muda.
    val listedFlow = remember(roomsVm, roomId) {
        // Remembered so that recomposition does not build a new flow, which would restart the
        // collection below.
        roomsVm.state.map { listedRoom(it, roomId) }.distinctUntilChanged()
    }
    // The initial value is computed from the current rooms state, so the first frame already has
    // the listed room instead of null.
    val listed by listedFlow.collectAsState(listedRoom(roomsVm.state.value, roomId))
    LaunchedEffect(controller, listed) {
        // Every change of the listed room, including a change to null, is pushed to the
        // controller.
        controller.setListedRoom(listed)
    }
    val threadView = LocalAiccComposerThreadView.current
    LaunchedEffect(controller, threadView) {
        // The thread view from the host's composition local is forwarded whenever it or the
        // controller changes.
        controller.setThreadView(threadView)
    }
    val unnamed = stringResource(Res.string.aicc_composer_mention_unnamed)
    val roomAll = stringResource(Res.string.aicc_composer_mention_room_all)
    // stringResource can only be called in composition, so the resolved texts are copied into the
    // controller's fields after each successful composition.
    SideEffect {
        controller.unnamedTemplate = unnamed
        controller.roomAllName = roomAll
    }
    // Pedido de resposta vindo do chat para esta sala/thread.
    val replyRequest by (
        remember(roomId, sessionRootId) {
            // Each emission of the shared requests flow is turned into the current request for
            // this room and thread, so requests for other rooms map to this room's unchanged value
            // and are dropped by distinctUntilChanged.
            AiccChatReplies.requests.map { AiccChatReplies.current(roomId, sessionRootId) }.distinctUntilChanged()
        }
    ).collectAsState(AiccChatReplies.current(roomId, sessionRootId))
    // Reaplica o pedido também quando o modo muda; só é consumido se aceito.
    val state by controller.state.collectAsState()
    // A refused request stays stored; because state.mode is a key, it is offered again after a
    // mode change such as LOADING to WRITABLE and is consumed once acceptReply returns true.
    LaunchedEffect(controller, replyRequest, state.mode) {
        val req = replyRequest ?: return@LaunchedEffect
        if (controller.acceptReply(req.eventId)) {
            AiccChatReplies.consume(roomId, sessionRootId)
        }
    }
    // E-mail: resposta pelo dock fornecido pelo host; sem ele, um Box vazio.
    when (state.mode) {
        // Loading and hidden states render an empty Box that still applies the caller's modifier.
        AiccComposerMode.LOADING, AiccComposerMode.HIDDEN -> Box(modifier)
        AiccComposerMode.EMAIL -> {
            val emailDock = LocalAiccEmailReplyDock.current
            if (emailDock != null) emailDock(AiccEmailReplyRequested(roomId, sessionRootId), modifier)
            else Box(modifier)
        }
        AiccComposerMode.WRITABLE -> {
            // Em thread de serviço não há faixa do assistente.
            val hasSession = !sessionRootId.isNullOrEmpty()
            val scopedAssistant =
                if (service) null else assistant ?: LocalAiccComposerAssistant.current
            AiccComposerBody(controller, state, hasSession, scopedAssistant, modifier)
        }
    }
}

// Lets the user pick files and reads them; a failed pick gives an empty list,
// files that can't be read are skipped.
internal suspend fun pickLocalFiles(picker: FilePickerHelper): List<BackofficeLocalFile> {
    // A failed pick yields an empty list; CancellationException is rethrown first so cancelling
    // the coroutine still cancels it, since on the JVM the coroutines cancellation type is this
    // Java class.
    val picked = try {
        picker.pickFiles(allowMultiple = true)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        emptyList()
    }

    // mapNotNull drops every file whose bytes could not be read; three picked files with one
    // unreadable give a list of two.
    return picked.mapNotNull { attachment ->
        val bytes = try {
            attachment.platformFile.readBytes()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }
        bytes?.let {
            // The MIME type is resolved from the file name together with the type reported by the
            // picker.
            BackofficeLocalFile(
                name = attachment.name,
                mimeType = backofficeMimeTypeFor(
                    fileName = attachment.name,
                    pickedMimeType = attachment.mimeType,
                ),
                bytes = it,
            )
        }
    }
}

/**
 * Enter and the numpad Enter both map to ENTER; every key not listed gives null.
 */
internal fun suggestKeyOf(key: Key): AiccComposerKey? = when {
    key == Key.Enter || key == Key.NumPadEnter -> AiccComposerKey.ENTER
    key == Key.DirectionDown -> AiccComposerKey.ARROW_DOWN
    key == Key.DirectionUp -> AiccComposerKey.ARROW_UP
    key == Key.Escape -> AiccComposerKey.ESCAPE
    key == Key.Tab -> AiccComposerKey.TAB
    else -> null
}

/**
 * Draws the writable composer from the controller's UI state; user actions go to the controller,
 * whose next state comes back as a new state argument.
 */
@Composable
private fun AiccComposerBody(
    controller: AiccComposerController,
    state: AiccComposerUiState,
    inSession: Boolean,
    assistant: (@Composable (AiccComposerAssistantScope) -> Unit)?,
    modifier: Modifier,
) {
    val service = state.service
    val colors = SuperAppTheme.colors
    val scope = rememberCoroutineScope()
    val picker = koinInject<FilePickerHelper>()
    val focus = remember { FocusRequester() }
    val dragging = remember { mutableStateOf(false) }
    // Field bounds for anchoring the popovers — null until first layout.
    val fieldBounds = remember { mutableStateOf<Rect?>(null) }

    // The field's own buffer, remembered per controller. It is replaced by the
    // state's text whenever the revision or the text no longer match.
    val local = remember(controller) {
        // The initial buffer is the state's text with a collapsed caret at state.caret, tagged
        // with the state's revision.
        mutableStateOf(AiccLocalField(state.revision, TextFieldValue(state.text, TextRange(state.caret))))
    }
    val localField = local.value
    // The local value, which keeps selection and composition, is used only while it agrees with
    // the state; after the controller changes the text itself, for example by inserting a template
    // and bumping the revision, the field falls back to the state's text with a collapsed caret.
    val value = if (localField.revision == state.revision && localField.value.text == state.text) {
        localField.value
    } else {
        TextFieldValue(state.text, TextRange(state.caret))
    }
    // Pull focus into the field whenever the focus serial changes.
    val seenFocus = remember(controller) { mutableLongStateOf(state.focusSerial) }
    LaunchedEffect(state.focusSerial) {
        if (state.focusSerial != seenFocus.longValue) {
            seenFocus.longValue = state.focusSerial
            // A refusal is not an error.
            runCatching { focus.requestFocus() }
        }
    }
    // Emoji data is loaded lazily; a failure leaves it null.
    val emojiData = remember { mutableStateOf(BackofficeEmojiRepository.cached()) }
    val emojiQuery = state.emoji?.query
    // Keyed on whether a query exists, not on its text, so typing more characters does not restart
    // loading; data is fetched once when a query opens and nothing is cached.
    LaunchedEffect(emojiQuery != null) {
        if (emojiQuery != null && emojiData.value == null) {
            emojiData.value = try {
                BackofficeEmojiRepository.load()
            } catch (e: CancellationException) {
                throw e
            } catch (_: Exception) {
                // A failed load leaves the data null, so the next opening of an emoji query tries
                // again.
                null
            }
        }
    }
    // Emoji suggestions stay closed while a mention or template list is open.
    val emojiItems = remember(emojiData.value, emojiQuery, state.mention != null || state.template != null) {
        if (state.mention == null && state.template == null && emojiData.value != null && emojiQuery != null) {
            emojiSuggestions(emojiData.value!!, emojiQuery)
        } else {
            emptyList()
        }
    }
    // Remembered per query, so the highlighted suggestion goes back to the first item whenever the
    // query text changes.
    val emojiActive = remember(emojiQuery) { mutableIntStateOf(0) }

    val formatBar = rememberSafetySwitch(SafetySwitch.AICC_FORMAT_BAR)
    // Scroll state of the field; it follows the caret when the format bar is on.
    val fieldScroll = rememberScrollState()
    val textLayout = remember(controller) { mutableStateOf<TextLayoutResult?>(null) }
    val follow = remember(controller) { AiccFieldFollow() }
    // The mention display mapping is rebuilt only when the buffer text changes.
    val display = remember(value.text) { AiccMentionDisplay.of(value.text) }
    // Keep the caret in view once the laid-out text matches the displayed text.
    LaunchedEffect(value.selection, textLayout.value, formatBar) {
        // Following the caret only applies while the field scrolls itself, which happens only with
        // the format bar on.
        if (!formatBar) return@LaunchedEffect
        val layout = textLayout.value ?: return@LaunchedEffect
        // A layout of an older text would give cursor rectangles for the wrong offsets, so the
        // effect waits for the layout that matches the display.
        if (layout.layoutInput.text.text != display.display) return@LaunchedEffect
        // follow.next picks the buffer offset to keep visible from the selection; it is mapped to
        // display coordinates because the layout is of the displayed text.
        val cursor = layout.getCursorRect(display.toDisplay(follow.next(value.selection)))
        // followScroll gives the scroll position that brings the cursor into the viewport, or null
        // when no scroll is needed.
        AiccComposerRules.followScroll(cursor.top, cursor.bottom, fieldScroll.value, fieldScroll.viewportSize)?.let {
            fieldScroll.scrollTo(it)
        }
    }
    // The bar selection is computed on every composition from the current scroll, so the popup
    // moves with the field's scrolling.
    val barSelection = if (formatBar && state.canWrite) {
        aiccBarSelection(
            value,
            display,
            textLayout.value,
            fieldScroll.value,
            fieldScroll.viewportSize,
        )
    } else {
        null
    }

    // The system callbacks read the freshest value without pinning whatever
    // TextFieldValue was live when they were first handed over.
    val shownValue = rememberUpdatedState(value)
    // The explicit Unit makes the lambda a () -> Unit instead of returning the launched Job; the
    // work runs in the composition's scope.
    val pickFiles = remember(scope, picker, controller) {
        {
            scope.launch { attachPickedFiles(picker, controller) }
            Unit
        }
    }
    // Same shape as pickFiles, for files taken from the clipboard.
    val pasteFiles = remember(scope, controller) {
        {
            scope.launch { attachPastedFiles(controller) }
            Unit
        }
    }

    // Drop target spanning the whole composer, enabled under the same rule as
    // the attach button.
    val modifier = modifier.fillMaxWidth().backofficeFileDrop(
        enabled = state.canAttach,
        onHoverChange = remember { { hover: Boolean -> dragging.value = hover } },
        onFiles = remember(controller) { { files: List<BackofficeLocalFile> -> controller.attach(files) } },
    )

    // A Box wraps the column so the drop overlay can cover the whole composer with
    // matchParentSize.
    Box(modifier = modifier) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
        ) {
            // A controller problem is shown as an error band at the top.
            state.problem?.let { AiccChatBand(text = aiccComposerProblemText(it), error = true) }
            // Mentioned people who are not seated in the room get a warning banner.
            if (state.notSeated.isNotEmpty()) {
                // Names are joined with comma and space, so two unseated people appear as one
                // band.
                AiccChatBand(
                    text = stringResource(Res.string.aicc_composer_mention_not_seated, state.notSeated.joinToString(", ") { it.name }),
                    error = false,
                )
            }
            // The cancel callback is remembered per controller, so the draft view keeps one lambda
            // while the controller stays the same.
            state.reply?.let { draft ->
                val cancelReply = remember(controller) { { controller.cancelReply() } }
                AiccReplyDraft(quote = draft, onCancel = cancelReply)
            }
            // Same draft slot for an edit: cancel here cancels the edit.
            state.editQuote?.let { draft ->
                val cancelEdit = remember(controller) { { controller.cancelEdit() } }
                AiccReplyDraft(quote = draft, onCancel = cancelEdit, editing = true)
            }
            // The tray is hidden while a message is being edited.
            if (state.tray.isNotEmpty() && state.editing == null) {
                // Removal and retry go to the controller as method references remembered per
                // controller.
                AiccComposerTray(
                    files = state.tray,
                    onRemove = remember(controller) { controller::removeFile },
                    onRetry = remember(controller) { controller::retryFile },
                )
            }
            // Emoji suggestions for the current query.
            if (emojiItems.isNotEmpty()) {
                // coerceIn keeps the highlight on an existing row when the list shrinks; an index
                // of 4 over three suggestions becomes 2, and the range is valid because the list
                // is not empty here.
                val activeIndex = emojiActive.intValue.coerceIn(0, emojiItems.lastIndex)
                val onEmojiPick = remember(controller) {
                    { emoji: BackofficeEmoji -> onEmojiPicked(controller, emoji) }
                }
                BackofficeEmojiSuggestionBar(items = emojiItems, activeIndex = activeIndex, onPick = onEmojiPick)
            }
            // The assistant is hosted in a zero-height box above the input row.
            if (assistant != null && state.canWrite) {
                // The scope is rebuilt when the controller or the editing flag changes, so the
                // assistant always sees the current editing state.
                val editing = state.editing != null
                val assistantScope = remember(controller, editing) {
                    AiccComposerAssistantScope(
                        roomId = controller.roomId,
                        sessionRootId = controller.sessionRootId,
                        editing = state.editing != null,
                        insertText = controller::insertText,
                    )
                }
                // The assistant composable gets a scope whose insertText writes through the
                // controller.
                Box(modifier = Modifier.fillMaxWidth().height(0.dp)) { assistant(assistantScope) }
            }
            // Alignment.Bottom: the field grows upward from a fixed button row.
            Row(
                modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                verticalAlignment = Alignment.Bottom,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The picker button is only offered when the room is writable and not a service
                // thread.
                if (state.canWrite && !service) {
                    // Keyed on value so the callback inserts at the selection the user has now,
                    // not the one from when the picker opened.
                    val onEmoji = remember(value, controller) {
                        { text: String -> onEmojiInserted(value, controller, text) }
                    }
                    AiccEmojiButton(onPick = onEmoji)
                }
                // The attach button shares the canAttach rule with the drop target on the
                // composer.
                if (state.canAttach) {
                    val attachLabel = stringResource(Res.string.aicc_composer_attach)
                    BackofficeTooltip(text = stringResource(Res.string.aicc_composer_attach_tooltip)) {
                        IconButton(onClick = pickFiles) {
                            Icon(imageVector = Icons.Filled.Add, contentDescription = attachLabel)
                        }
                    }
                }
                // Reply/comment toggle for writable, non-service rooms; disabled while editing.
                val comment = state.comment
                // The toggle stays visible while editing but is disabled.
                if (state.canWrite && !service) {
                    val toggleComment = remember(controller) { controller::toggleComment }
                    AiccCommentToggle(comment = comment, enabled = state.editing == null, onToggle = toggleComment)
                }
                val answering = state.answering
                // The first matching case wins: closed room, answering bot, service thread,
                // service, comment in thread, comment, thread, then plain reply; a service room
                // with an answering bot shows the bot text.
                val placeholder = when {
                    !state.canWrite -> stringResource(Res.string.aicc_composer_not_open)
                    // A bot is answering: name it in the placeholder.
                    answering != null -> stringResource(Res.string.aicc_composer_stories_placeholder_bot, answering.name)
                    service && inSession -> stringResource(Res.string.aicc_composer_stories_thread_placeholder)
                    service -> stringResource(Res.string.aicc_composer_stories_placeholder)
                    comment && inSession -> stringResource(Res.string.aicc_composer_thread_comment_placeholder)
                    comment -> stringResource(Res.string.aicc_composer_comment_placeholder)
                    inSession -> stringResource(Res.string.aicc_composer_thread_placeholder)
                    else -> stringResource(Res.string.aicc_composer_reply_placeholder)
                }
                // The accessibility label depends only on service and comment mode, with service
                // taking precedence.
                val fieldLabel = stringResource(
                    when {
                        service -> Res.string.aicc_composer_stories_label
                        comment -> Res.string.aicc_composer_comment_mode
                        else -> Res.string.aicc_composer_reply_label
                    },
                )
                // Mention pills are drawn by a visual transformation; the buffer keeps plain text.
                val pill = SpanStyle(color = SuperAppTheme.elementBrand, background = SuperAppTheme.brandSoft)
                // The transformation is rebuilt only when the pill style changes, for example on a
                // theme change.
                val transformation = remember(pill) {
                    AiccMentionTransformation(pill)
                }
                // The field grows from 40dp up to 220dp.
                val fieldShape = RoundedCornerShape(20.dp)
                // Comment mode gets its own fill and a border.
                val fieldBackground = if (comment) AiccChatColors.hintFill else colors.textFieldContainer
                // Window bounds are recorded before the inner padding, so popovers anchor to the
                // whole visible field; the wider end padding in writable mode leaves room for the
                // key hints shifted 28dp toward the end edge.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .heightIn(min = 40.dp, max = 220.dp)
                        .clip(fieldShape)
                        .background(fieldBackground)
                        .then(if (comment) Modifier.border(1.dp, AiccChatColors.internalBorder, fieldShape) else Modifier)
                        .onGloballyPositioned { fieldBounds.value = it.boundsInWindow() }
                        .padding(start = 16.dp, top = 10.dp, end = if (state.canWrite) 32.dp else 16.dp, bottom = 10.dp),
                ) {
                    // Placeholder only while the field is empty.
                    if (value.text.isEmpty()) {
                        // The placeholder is drawn under the field text and ellipsized to one
                        // line.
                        Text(
                            text = placeholder,
                            style = TypographyTokens.regular14.toTextStyle(),
                            color = SuperAppTheme.elementSub,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                    // With the format bar on, the field scrolls itself so the caret can be followed.
                    Box(
                        modifier = if (formatBar) {
                            // Without the format bar the outer box does not scroll; with it, the
                            // shared scroll state lets the caret follower and the bar position
                            // read the same offset.
                            Modifier.fillMaxWidth().verticalScroll(fieldScroll)
                        } else {
                            Modifier.fillMaxWidth()
                        },
                    ) {
                        val fieldStyle = TypographyTokens.regular14.toTextStyle().copy(color = colors.textPrimary)
                        val cursorBrush = SolidColor(colors.textFieldFocusBorder)
                        // Gaining focus is reported to the controller.
                        val onFocusState = remember(controller) {
                            { focus: FocusState -> onFocusChanged(controller, focus) }
                        }
                        // Rebuilt when value, suggestions, the file callbacks or the format bar
                        // flag change, so key handling uses the current field state;
                        // onPreviewKeyEvent sees keys before the text field does, and a true
                        // result stops the field from handling the key.
                        val onKey = remember(value, controller, emojiItems, pasteFiles, pickFiles, formatBar) {
                            { event: KeyEvent ->
                                onKey(
                                        value, controller, emojiItems,
                                        pasteFiles = pasteFiles,
                                        pickFiles = pickFiles,
                                        formatBar = formatBar,
                                        shownValue = shownValue,
                                        local = local,
                                        emojiActive = emojiActive,
                                        event = event,
                                    )
                            }
                        }
                        // Rebuilt when the label changes, so the content description follows the
                        // reply, comment or service mode.
                        val onSemantics = remember(fieldLabel) {
                            {
                                receiver: SemanticsPropertyReceiver ->
                                receiver.contentDescription = fieldLabel
                                Unit
                            }
                        }

                        // Every change goes through edit with the controller and the local buffer;
                        // the field is disabled when the room cannot be written, and maxLines of
                        // Int.MAX_VALUE leaves height limits to the enclosing heightIn.
                        BasicTextField(
                            value = value,
                            onValueChange = remember(controller, local) {
                                    { next: TextFieldValue -> edit(controller, local, next) }
                            },
                            modifier = Modifier.fillMaxWidth()
                                        .focusRequester(focus)
                                        .onFocusChanged(onFocusState)
                                    .onPreviewKeyEvent(onKey)
                                    .semantics(mergeDescendants = false, properties = onSemantics),
                            enabled = state.canWrite,
                            textStyle = fieldStyle,
                            visualTransformation = transformation,
                            cursorBrush = cursorBrush,
                            maxLines = Int.MAX_VALUE,
                            onTextLayout = remember(textLayout) {
                                    { result: TextLayoutResult -> textLayout.value = result }
                            },
                        )
                    }
                    // Format bar anchored to the selection.
                    barSelection?.let { sel ->
                        val onFormat = remember(controller, shownValue, local) {
                            { kind: AiccFormatKind -> format(controller, shownValue, local, kind) }
                        }
                        // Format actions read shownValue, so they use the text at the time of the
                        // click rather than when the bar was composed.
                        AiccFormatBarPopup(selection = sel, onAction = onFormat)
                    }
                    // Keyboard hints at the field's bottom end.
                    if (state.canWrite) {
                        // The first argument tells the hints whether a self id is known.
                        AiccComposerKeys(
                            state.selfId != null,
                            modifier = Modifier.align(Alignment.BottomEnd).offset(x = 28.dp),
                        )
                    }
                    // Only one suggestion list opens at a time, anchored to the field.
                    val bounds = fieldBounds.value
                    val mentions = state.mentionList
                    val mass = state.massList
                    val templates = state.templateList
                    val trigger = state.mention
                    when {
                        bounds != null && trigger != null && mass != null -> AiccSuggestAnchor(bounds) { place, width, height ->
                            massMentionPopover(mass, trigger, state, controller, place, width, height)
                        }
                        bounds != null && state.mention != null && mentions != null -> AiccSuggestAnchor(bounds) { place, width, height ->
                            mentionPopover(mentions, state, controller, place, width, height)
                        }
                        bounds != null && state.template != null && templates != null -> AiccSuggestAnchor(bounds) { place, width, height ->
                            AiccComposerBodyTemplates(templates, state, controller, place, width, height)
                        }
                    }
                }
                // Submitting goes straight to the controller; whether it may send is decided by
                // canSend inside the button.
                AiccSendButton(state = state, onSend = remember(controller) { { controller.submit() } })
            }
            // Hint that mentions reach staff only.
            if (state.mentionsStaffOnly && !state.comment && !service) {
                AiccComposerHint(text = stringResource(Res.string.aicc_composer_mention_internal_hint), danger = false)
            }
            if (state.tooLong) AiccComposerHint(text = stringResource(Res.string.aicc_composer_too_long), danger = true)
        }
        // The overlay is drawn after the column, so it covers the composer while files are dragged
        // over it.
        if (dragging.value) AiccDropOverlay(modifier = Modifier.matchParentSize())
    }
}

/**
 * Converts the anchor bounds and the window size to dp, lets
 * [AiccComposerRules.suggestPlace] place the suggest popover, and hands the
 * placement, its left edge in px and a 6 dp gap in px to [content].
 */
@Composable
private fun AiccSuggestAnchor(
    bounds: Rect,
    content: @Composable (AiccPopoverPlace, Int, Int) -> Unit,
) {
    // Window size and bounds come in pixels and are turned into dp values for the placement rules;
    // at density 2, a top of 400px becomes 200dp.
    val density = LocalDensity.current
    val windowSize = LocalWindowInfo.current.containerSize
    with(density) {
        val anchor = AiccBox(
            top = bounds.top.toDp().value,
            bottom = bounds.bottom.toDp().value,
            left = bounds.left.toDp().value,
            width = (bounds.right - bounds.left).toDp().value,
        )
        val place = AiccComposerRules.suggestPlace(
            anchor,
            0f,
            windowSize.height.toDp().value,
            windowSize.width.toDp().value,
        )
        // The chosen left edge goes back to pixels, as do the 6dp gap, because the popovers take
        // pixel offsets.
        val leftPx = place.left.dp.roundToPx()
        val gapPx = 6.dp.roundToPx()
        content(place, leftPx, gapPx)
    }
}

/**
 * The emoji button: a tooltip-wrapped trigger that opens the emoji picker
 * popup; the popup closes itself on dismiss.
 */
@Composable
private fun AiccEmojiButton(onPick: (String) -> Unit) {
    // Open state lives here, so the button tint and the popup read the same flag.
    val open = remember { mutableStateOf(false) }
    val label = stringResource(Res.string.aicc_composer_emoji)
    Box(contentAlignment = Alignment.TopStart) {
        BackofficeTooltip(label) {
            AiccEmojiButtonContent(label, open)
        }
        if (open.value) {
            // Dismissing the popup only clears the flag; a pick closes it through
            // AiccEmojiButtonPicker.
            BackofficeEmojiPickerPopup({ open.value = false }) {
                AiccEmojiButtonPicker(onPick, open)
            }
        }
    }
}

@Composable
private fun AiccSendButton(
    state: AiccComposerUiState,
    onSend: () -> Unit,
) {
    val colors = SuperAppTheme.colors
    val label = stringResource(Res.string.aicc_composer_send)
    // A failed upload takes precedence over an overlong text in the tooltip; otherwise the normal
    // send tooltip is shown.
    val tooltip = when {
        state.failedUploads -> stringResource(Res.string.aicc_composer_send_blocked_upload)
        state.tooLong -> stringResource(Res.string.aicc_composer_too_long)
        else -> stringResource(Res.string.aicc_composer_send_tooltip)
    }
    BackofficeTooltip(tooltip) {
        AiccSendButtonContent(state, colors, label, onSend)
    }
}

// Event handlers and slot content used by the composer body.
private fun onDraggingChanged(dragging: MutableState<Boolean>, value: Boolean) { dragging.value = value }

private fun onAttached(controller: AiccComposerController, files: List<BackofficeLocalFile>) = controller.attach(files)

private fun mentionLabel(mention: AiccMention): String = mention.name

/**
 * The controller receives the emoji's unicode text and decides how it replaces the open query.
 */
private fun onEmojiPicked(controller: AiccComposerController, emoji: BackofficeEmoji) = controller.pickEmojiSuggestion(emoji.unicode)

private fun onEmojiInserted(value: TextFieldValue, controller: AiccComposerController, emoji: String) {
    // min and max order the range, so a selection made backwards from 5 to 2 still replaces
    // offsets 2 to 5; the value is the one captured when the callback was remembered.
    val selection = value.selection
    controller.insertAt(emoji, selection.min, selection.max)
}

@Composable private fun attachButton(label: String, pickFiles: () -> Unit) = BackofficeComposerCircleButton(Icons.Rounded.AttachFile, label, pickFiles)

private fun onFieldBoundsChanged(bounds: MutableState<Rect>, coordinates: LayoutCoordinates) { bounds.value = coordinates.boundsInWindow() }

/**
 * Only gaining focus is reported; losing focus calls nothing.
 */
private fun onFocusChanged(controller: AiccComposerController, state: FocusState) {
    if (state.isFocused) controller.focused()
}

private fun applyFieldDescription(label: String, semantics: SemanticsPropertyReceiver) { semantics.contentDescription = label }

private fun onValueChanged(controller: AiccComposerController, local: MutableState<AiccLocalField>, value: TextFieldValue) = edit(controller, local, value)

private fun onTextLayoutChanged(textLayout: MutableState<TextLayoutResult>, result: TextLayoutResult) { textLayout.value = result }

private fun onFormatPicked(
    controller: AiccComposerController,
    shownValue: State<TextFieldValue>,
    local: MutableState<AiccLocalField>,
    kind: AiccFormatKind,
) = format(controller, shownValue, local, kind)

/**
 * The handler objects are remembered per controller so the popover gets the same instances across
 * recompositions; the trigger's sigil is passed along with the list.
 */
@Composable
private fun massMentionPopover(
    mass: AiccMassList,
    trigger: AiccComposerTrigger,
    state: AiccComposerUiState,
    controller: AiccComposerController,
    place: AiccPopoverPlace,
    leftPx: Int,
    gapPx: Int,
) = AiccMassMentionPopover(
        mass,
        trigger.sigil,
        state.mentionActive,
        place,
        leftPx,
        gapPx,
        remember(controller) { MentionActiveA(controller) },
        remember(controller) { DismissPopupsA(controller) },
        remember(controller) { MentionPickA(controller) },
    )

/**
 * Same as the mass popover minus the sigil; the handlers are remembered per controller and given
 * in the order active, dismiss, pick.
 */
@Composable
private fun mentionPopover(
    mentions: AiccMentionList,
    state: AiccComposerUiState,
    controller: AiccComposerController,
    place: AiccPopoverPlace,
    leftPx: Int,
    gapPx: Int,
) = AiccMentionPopover(
        mentions,
        state.mentionActive,
        place,
        leftPx,
        gapPx,
        remember(controller) { MentionActiveB(controller) },
        remember(controller) { DismissPopupsB(controller) },
        remember(controller) { MentionPickB(controller) },
    )

// Template popover shown at the place picked by the suggestion anchor.
@Composable
private fun AiccComposerBodyTemplates(
    templates: AiccTemplateList,
    state: AiccComposerUiState,
    controller: AiccComposerController,
    place: AiccPopoverPlace,
    leftPx: Int,
    gapPx: Int
) {
    // Unlike the mention popovers, the handlers here go in the order active, pick, dismiss,
    // matching this popover's parameters by position.
    return AiccTemplatePopover(
        templates,
        state.templateActive,
        place,
        leftPx,
        gapPx,
        remember(controller) { TemplateActiveC(controller) },
        remember(controller) { TemplatePickC(controller) },
        remember(controller) { DismissPopupsC(controller) },
    )
}

// Emoji toggle button; tinted with the brand colour while the picker is open.
@Composable
private fun AiccEmojiButtonContent(
    label: String,
    open: MutableState<Boolean>
) {
    // The click lambda is remembered without keys because it only toggles the open state owned by
    // AiccEmojiButton, which stays the same object.
    return BackofficeComposerCircleButton(
        icon = Icons.Rounded.SentimentSatisfied,
        contentDescription = label,
        onClick = remember { ({ open.value = !open.value }) },
        contentColor = if (open.value) {
            SuperAppTheme.getElementBrand()
        } else {
            SuperAppTheme.colors.textSecondary
        },
    )
}

// Picker closes itself before handing the chosen emoji on.
@Composable
private fun AiccEmojiButtonPicker(
    onPick: (String) -> Unit,
    open: MutableState<Boolean>
) {
    // Closing first means the popup is gone even if onPick recomposes the composer.
    return AiccEmojiPicker(onPick = remember(onPick) {
        { emoji: String ->
            open.value = false
            onPick(emoji)
        }
    })
}

@Composable
private fun AiccSendButtonContent(
    state: AiccComposerUiState,
    colors: SuperAppColors,
    label: String,
    onSend: () -> Unit
) {
    // canSend alone drives the enabled flag, the 0.7 alpha and the muted colours, so a disabled
    // button looks and behaves disabled together.
    return BackofficeComposerCircleButton(
        icon = BackofficeIcons.send,
        contentDescription = label,
        onClick = onSend,
        modifier = Modifier.alpha(if (state.canSend) 1.0f else 0.7f),
        enabled = state.canSend,
        containerColor =
            if (state.canSend) SuperAppTheme.getElementBrand() else colors.textFieldContainer,
        contentColor =
            if (state.canSend) colors.buttonPrimaryContent else colors.textSecondary,
    )
}
