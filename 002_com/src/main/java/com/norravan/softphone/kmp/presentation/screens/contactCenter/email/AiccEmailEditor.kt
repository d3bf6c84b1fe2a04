/*
 * Builds the email body editor: a formatting toolbar, a rich text field, a slash-triggered
 * template suggestion list and a link dialog. The controller holds the body, selection, revision
 * and focus serial. The editor keeps its own copy of the field value, tagged with the body
 * revision it was typed under, and shows that copy only while it still matches the controller. Key
 * events pass through a preview handler before the field sees them, and slash menu keys become
 * suggest actions that can close the menu, move the highlight or insert a template. The link
 * dialog checks a non-empty URL with AiccEmailCompose.isSafeLink before it passes the URL on and
 * clears the dialog state.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.email

import androidx.compose.runtime.Composable
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeLocalFile
import com.norravan.softphone.kmp.presentation.screens.matrix.backofficeMimeTypeFor
import com.norravan.softphone.kmp.presentation.screens.tickets.data.FilePickerHelper
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.brandSoft
import com.norravan.superapp.designsystem.elementBrand
import kotlin.coroutines.cancellation.CancellationException
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import com.norravan.softphone.core.model.aicc.email.AiccRichMark
import com.norravan.softphone.core.model.aicc.email.AiccSlashTrigger
import com.norravan.softphone.core.model.aicc.templates.AiccEmailTemplatesLib
import com.norravan.superapp.designsystem.elementSub
import com.norravan.superapp.designsystem.kitBorderDefault
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid
import kotlinx.coroutines.launch
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_email_body
import torbeto.composeapp.generated.resources.aicc_email_format
import torbeto.composeapp.generated.resources.aicc_email_image
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeTooltip
import androidx.compose.foundation.clickable
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import com.norravan.softphone.core.model.aicc.templates.AiccEmailTemplate
import com.norravan.superapp.designsystem.elementInactive
import com.norravan.superapp.designsystem.elementPrimary
import torbeto.composeapp.generated.resources.aicc_email_template
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.norravan.softphone.core.model.aicc.email.AiccEmailTemplateSlash
import com.norravan.softphone.core.model.aicc.email.AiccSuggestAction
import com.norravan.softphone.core.model.aicc.email.AiccSuggestInput
import com.norravan.softphone.kmp.presentation.screens.contactCenter.groups.AiccGroupsDialogFrame
import torbeto.composeapp.generated.resources.aicc_email_link
import torbeto.composeapp.generated.resources.aicc_email_link_unsafe
import torbeto.composeapp.generated.resources.aicc_email_link_url
import androidx.compose.foundation.layout.widthIn
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.selected
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.ui.text.input.ImeAction
import com.norravan.softphone.core.model.aicc.email.AiccEmailCompose
import com.norravan.superapp.designsystem.components.ButtonPrimary
import com.norravan.superapp.designsystem.components.TextButton
import com.norravan.superapp.designsystem.components.TextInput
import torbeto.composeapp.generated.resources.aicc_email_cancel
import torbeto.composeapp.generated.resources.aicc_email_link_prompt
import torbeto.composeapp.generated.resources.aicc_email_save

// Sizing constants for the editor.
private const val EDITOR_MIN_DP = 72

private const val EDITOR_LINE_DP = 20.3f

private const val INLINE_EXTRA_LINES = 5

private const val INLINE_MAX_FRACTION = 0.35f

private const val MODAL_MAX_FRACTION = 0.45f

private const val TOOL_WIDTH_DP = 44

private const val TOOL_HEIGHT_DP = 32

private const val FRAME_RADIUS_DP = 8

private const val LINE_HEIGHT_EM = 1.45f

private const val LINK_DIALOG_DP = 560

/** Picks files and reads their bytes for the email Attach action. A failed pick
 *  yields an empty list; files whose bytes can't be read are skipped. */
internal suspend fun aiccPickEmailFiles(picker: FilePickerHelper): List<BackofficeLocalFile> {
    // CancellationException is rethrown so coroutine cancellation still reaches the caller. Any
    // other picker failure becomes an empty list instead of an error.
    val picked = try {
        picker.pickFiles(allowMultiple = true)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        emptyList()
    }
    // mapNotNull drops each file whose read failed. A pick of three files where one read throws
    // returns two BackofficeLocalFile entries.
    return picked.mapNotNull { attach ->
        val bytes = try {
            attach.platformFile.readBytes()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        } ?: return@mapNotNull null
        // The MIME type comes from backofficeMimeTypeFor, which gets both the file name and the
        // type the picker reported.
        BackofficeLocalFile(attach.name, backofficeMimeTypeFor(attach.name, attach.mimeType), bytes)
    }
}

/**
 * Reads SuperAppTheme, so it must be called from composition. The link colour and the chip text
 * colour both use elementBrand.
 */
@Composable
fun aiccRichStyles(): AiccRichStyles {
    val colors = SuperAppTheme.colors
    return AiccRichStyles(
        link = SuperAppTheme.elementBrand,
        muted = colors.textSecondary,
        chip = SuperAppTheme.brandSoft,
        chipText = SuperAppTheme.elementBrand,
        code = colors.textFieldContainer,
    )
}

/**
 * Pairs a field value with the controller body revision that was current when the value was
 * stored. The editor uses the pair to tell the user's own edits from a body replaced by the
 * controller.
 */
private class AiccLocalBody(
    val revision: Long,
    val value: TextFieldValue,
)

/**
 * The email body editor: the formatting toolbar, the rich text field and the slash template
 * suggestions.
 */
@OptIn(ExperimentalUuidApi::class)
@Composable
fun AiccEmailBodyEditor(
    controller: AiccEmailComposeController,
    state: AiccEmailComposeUiState,
    inline: Boolean,
    modifier: Modifier = Modifier,
) {
    val c = SuperAppTheme.colors
    val scope = rememberCoroutineScope()
    val picker = koinInject<FilePickerHelper>()
    val focus = remember { FocusRequester() }
    var focused by remember { mutableStateOf(false) }
    /**
     * A non-null value opens the link dialog with that text as its initial URL. Null keeps the
     * dialog hidden.
     */
    val linkForState = remember { mutableStateOf<String?>(null) }
    var linkFor by linkForState
    var fieldBounds by remember { mutableStateOf<Rect?>(null) }
    /**
     * Holds the slash trigger the user dismissed, so the suggestion list stays closed for that
     * trigger while the slash remains.
     */
    val closedSlashState = remember { mutableStateOf<AiccSlashTrigger?>(null) }
    var closedSlash by closedSlashState

    // Clears the memory once the slash is gone, so the same menu can open again.
    val slash = state.slash
    /**
     * Keyed on the trigger, so it reruns each time the trigger changes. Once the slash is gone,
     * the dismissed trigger is cleared.
     */
    LaunchedEffect(slash) { if (slash == null) closedSlash = null }
    /**
     * The list shows only while the field has focus, a trigger exists, and that trigger is not
     * equal to the dismissed one.
     */
    val slashOpen = focused && slash != null && slash != closedSlash
    val slashQuery = slash?.query.orEmpty()
    /**
     * The filtering runs again only when the template list or the query text changes.
     */
    val slashFound =
        remember(state.templates, slashQuery) {
            AiccEmailTemplatesLib.filter(state.templates, slashQuery)
        }
    /**
     * Keyed on the query, so each change of the query creates a fresh state, and the highlight
     * goes back to the first row.
     */
    val slashActiveState = remember(slashQuery) { mutableIntStateOf(0) }
    var slashActive by slashActiveState

    // Local copy of the field value; the revision tells local edits from an external body change.
    val live = controller.state.value
    /**
     * Seeded once per controller from the controller's current text and selection. Later updates
     * reach it only through onBodyValueChange.
     */
    val localState = remember(controller) {
        mutableStateOf(
            AiccLocalBody(
                revision = live.bodyRevision,
                value =
                    TextFieldValue(
                        live.body.text,
                        TextRange(live.selectionStart, live.selectionEnd),
                    ),
            ),
        )
    }
    val local by localState
    /**
     * The local value is kept only while its revision and text both match the controller. Keeping
     * it preserves the IME composition and the selection direction, which the controller's ordered
     * start and end cannot carry. Example: if the controller's bodyRevision moves from 3 to 4
     * while the local copy still says 3, the field shows the controller's text and selection
     * instead.
     */
    val value =
        if (local.revision == live.bodyRevision && local.value.text == live.body.text) {
            local.value
        } else {
            TextFieldValue(
                live.body.text,
                TextRange(live.selectionStart, live.selectionEnd),
            )
        }

    // Focus is requested only when the focus serial changes.
    var seenFocus by remember(controller) { mutableLongStateOf(live.focusSerial) }
    /**
     * seenFocus starts at the serial present when the editor first composes, so that serial does
     * not pull focus. Only a later, different serial requests it.
     */
    LaunchedEffect(state.focusSerial) {
        if (state.focusSerial != seenFocus) {
            seenFocus = state.focusSerial
            // The request may fail; failures are ignored.
            runCatching { focus.requestFocus() }
        }
    }

    val styles = aiccRichStyles()
    val imageWord = stringResource(Res.string.aicc_email_image)
    val transformation =
        remember(live.body, styles.link, styles.muted) {
            // Rebuilt when the body or the link and muted styles change. An image shows its alt
            // text, or the image word when it has none.
            AiccRichEditorTransformation(live.body, styles) { image -> imageLabel(imageWord, image) }
        }
    /**
     * Any upload count above zero marks an image upload as in progress for the toolbar.
     */
    val uploading = state.imageUploads > 0
    /**
     * Remembered so the toolbar gets the same lambda on every recomposition. A failed focus
     * request is swallowed.
     */
    val refocus = remember { { runCatching { focus.requestFocus() }; Unit } }
    /**
     * Clipboard files are staged in the composition's coroutine scope. The lambda is rebuilt only
     * when the scope or the controller changes.
     */
    val pasteFiles = remember(scope, controller) { { scope.launch { insertPastedFiles(controller) }; Unit } }

    // The key router for the body: slash menu first, then the editor shortcuts.
    fun onKey(event: KeyEvent): Boolean =
        onEditorKey(controller, value, pasteFiles, slashOpen, slashFound, state, slash, closedSlashState, slashActiveState, event)

    // The height follows the real window.
    val windowHeight = with(LocalDensity.current) { LocalWindowInfo.current.containerSize.height.toDp() }
    /**
     * Inline mode gets a taller floor (173.5dp) than the modal (72dp).
     */
    val minHeight = if (inline) 173.5.dp else 72.dp
    /**
     * The cap is a fraction of the window height but never drops below the floor. Example: inline
     * in an 800dp window gives 280dp; in a 400dp window 140dp is below 173.5dp, so the cap is
     * 173.5dp.
     */
    val maxHeight = maxOf(minHeight, windowHeight * (if (inline) 0.35f else 0.45f))

    val shape = RoundedCornerShape(8.dp)
    val bodyLabel = stringResource(Res.string.aicc_email_body)
    val formatLabel = stringResource(Res.string.aicc_email_format)
    val active = state.activeMarks
    /**
     * The frame border switches to the brand colour while the body field has focus.
     */
    Column(
        modifier =
            modifier
                .fillMaxWidth()
                .clip(shape)
                .border(
                    1.dp,
                    if (focused) {
                        SuperAppTheme.elementBrand
                    } else {
                        SuperAppTheme.kitBorderDefault
                    },
                    shape,
                ).background(c.basicBackgroundPrimary),
    ) {
        // The chip row.
        FlowRow(
            modifier = Modifier.fillMaxWidth().padding(4.dp).semantics { contentDescription = formatLabel },
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // The toolbar receives the link state holder that drives the dialog at the end of this
            // function, and a refocus callback.
            AiccEmailBodyToolbar(active, uploading, controller, scope, picker, state, refocus, linkForState)
        }
        // The field's window bounds are recorded on every layout so the suggestion list can be
        // placed against the field.
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .onGloballyPositioned { fieldBounds = it.boundsInWindow() }
                    .padding(horizontal = 8.dp + 4.dp, vertical = 8.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // The placeholder is drawn behind the field in the same Box and only while the body is
            // blank and unfocused.
            if (state.bodyBlank && !focused) {
                Text(bodyLabel, color = SuperAppTheme.elementSub, style = TypographyTokens.regular14.toTextStyle())
            }
            // Key events go to onKey before the field handles them. When onKey returns true, the
            // field never sees the key, so Enter or the arrow keys can drive the suggestion list
            // instead of editing text.
            BasicTextField(
                value = value,
                onValueChange = { typed -> onBodyValueChange(controller, localState, typed) },
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .heightIn(min = minHeight, max = maxHeight)
                        .focusRequester(focus)
                        .onFocusChanged { focused = it.isFocused }
                        .onPreviewKeyEvent { event -> onKey(event) }
                        .semantics { contentDescription = bodyLabel },
                textStyle =
                    TypographyTokens.regular14.toTextStyle().copy(
                        color = c.textPrimary,
                        lineHeight = 1.45.em,
                    ),
                cursorBrush = SolidColor(SuperAppTheme.elementBrand),
                visualTransformation = transformation,
            )
            // The bounds stay null until the first layout, so the suggestion list cannot show
            // before the field has been measured.
            fieldBounds?.let { bounds ->
                if (slashOpen) {
                    // The highlight is clamped to the current result list: with 3 matches an index
                    // of 5 becomes 2, and with no matches maxOf(0, -1) gives 0.
                    AiccEmailTemplateSuggest(
                        bounds = bounds,
                        status = state.templatesStatus,
                        failure = state.templatesFailure,
                        templates = slashFound,
                        active = slashActive.coerceIn(0, maxOf(0, slashFound.size - 1)),
                        onActive = { slashActive = it },
                        onPick = controller::insertTemplateAtSlash,
                    )
                }
            }
        }
    }
    /**
     * Save goes through applyLink, which sets the link and clears linkFor. Dismiss only clears
     * linkFor, so both paths close the dialog.
     */
    linkFor?.let { initial ->
        AiccEmailLinkDialog(initial = initial, onSave = { applyLink(controller, linkForState, it) }, onDismiss = { linkFor = null })
    }
}

/** Stages the files from the clipboard. */
private suspend fun insertPastedFiles(controller: AiccEmailComposeController) {
    // Suspends for as long as pasteClipboardFiles runs. It is called from the coroutine launched
    // by pasteFiles.
    pasteClipboardFiles(controller)
}

// Tool button inside a tooltip: the tint follows the enabled and active state,
// the text style follows the glyph.
@Composable
internal fun AiccEmailTool(
    text: String,
    label: String,
    active: Boolean,
    enabled: Boolean,
    glyph: AiccToolGlyph = AiccToolGlyph.TEXT,
    wide: Boolean = false,
    onClick: () -> Unit,
) {
    val shape = RoundedCornerShape(6.dp)
    // A disabled tool always gets the muted tint, even when it is also active.
    val tint = when {
        !enabled -> SuperAppTheme.elementSub
        active -> SuperAppTheme.elementBrand
        else -> SuperAppTheme.colors.textPrimary
    }
    val base = TypographyTokens.medium14.toTextStyle()
    // Each glyph previews its own formatting on the button text; TEXT keeps the plain medium
    // style.
    val style: TextStyle = when (glyph) {
        AiccToolGlyph.BOLD -> base.copy(fontWeight = FontWeight.Bold)
        AiccToolGlyph.ITALIC -> base.copy(fontStyle = FontStyle.Italic)
        AiccToolGlyph.UNDERLINE -> base.copy(textDecoration = TextDecoration.Underline)
        AiccToolGlyph.TEXT -> base
    }
    BackofficeTooltip(label) {
        AiccEmailToolContent(shape, active, enabled, label, onClick, wide, text, tint, style)
    }
}

// Templates picker: a bordered label that opens a dropdown of the loaded templates.
@Composable
internal fun AiccTemplatesMenu(
    state: AiccEmailComposeUiState,
    onPick: (AiccEmailTemplate) -> Unit,
) {
    // The open flag belongs to this menu instance and is not stored in the controller.
    val open = remember { mutableStateOf(false) }
    val templatesDescription = stringResource(Res.string.aicc_email_template)
    val shape = RoundedCornerShape(6.dp)
    Box {
        Box(
            modifier =
                Modifier
                    .heightIn(min = 32.dp)
                    .clip(shape)
                    .border(1.dp, SuperAppTheme.kitBorderDefault, shape)
                    .clickable(role = Role.DropdownList, onClickLabel = templatesDescription) {
                        open.value = true
                    }.padding(horizontal = 8.dp),
            contentAlignment = Alignment.Center,
        ) {
            // The label is the localized templates word followed by a down-arrow character.
            Text(
                text = "$templatesDescription ▾",
                color = SuperAppTheme.elementSub,
                style = TypographyTokens.Regular14.toTextStyle(),
            )
        }
        DropdownMenu(expanded = open.value, onDismissRequest = { open.value = false }) {
            // With no templates the menu still opens, just empty; a pick closes the menu before
            // the template is handed to onPick.
            TemplateItems(state, onPick, open)
        }
    }
}

/**
 * The modal for "make this a link": one URL field, with an inline error when the entered link
 * is not allowed.
 */
@Composable
fun AiccEmailLinkDialog(
    initial: String,
    onSave: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    // Remembered without a key, so initial only seeds the first composition. A later change to
    // initial does not reset the text while the dialog stays composed.
    val linkValue = remember { mutableStateOf(initial) }
    // Set by confirmHref when the URL is refused. It drives both the error styling and the message
    // under the field.
    val hrefError = remember { mutableStateOf(false) }
    // Keyed on onSave only; it reads the value through the state, so it always checks the latest text.
    val confirm = remember(onSave) { { confirmHref(linkValue, hrefError, onSave) } }
    val unsafe = stringResource(Res.string.aicc_email_link_unsafe)
    // The frame gets the localized title, a 560dp width, the dismiss callback and the Cancel and
    // Save buttons.
    AiccGroupsDialogFrame(
        stringResource(Res.string.aicc_email_link),
        560.dp,
        onDismiss,
        { dialogButtons(onDismiss, confirm) },
    ) {
        linkField(unsafe, linkValue, hrefError, confirm)
    }
}

// Accessors for the body editor's remembered state.
private fun readFocused(focused: MutableState<Boolean>): Boolean = focused.value

private fun writeFocused(focused: MutableState<Boolean>, it: Boolean) {
    focused.value = it
}

private fun readLinkFor(linkFor: MutableState<String?>): String? = linkFor.value

private fun writeLinkFor(linkFor: MutableState<String?>, it: String?) {
    linkFor.value = it
}

private fun readFieldBounds(fieldBounds: MutableState<Rect?>): Rect? = fieldBounds.value

private fun writeFieldBounds(fieldBounds: MutableState<Rect?>, it: Rect?) {
    fieldBounds.value = it
}

private fun readClosedSlash(closedSlash: MutableState<AiccSlashTrigger?>): AiccSlashTrigger? = closedSlash.value

private fun writeClosedSlash(closedSlash: MutableState<AiccSlashTrigger?>, it: AiccSlashTrigger?) {
    closedSlash.value = it
}

private fun readSlashActive(slashActive: MutableIntState): Int = slashActive.intValue

private fun writeSlashActive(slashActive: MutableIntState, it: Int) {
    slashActive.intValue = it
}

private fun readLocal(local: MutableState<AiccLocalBody>): AiccLocalBody = local.value

private fun writeLocal(local: MutableState<AiccLocalBody>, body: AiccLocalBody) {
    local.value = body
}

private fun readSeenFocus(seenFocus: MutableLongState): Long = seenFocus.longValue

private fun writeSeenFocus(seenFocus: MutableLongState, it: Long) {
    seenFocus.longValue = it
}

// Visible label of an inline image: its alt text, or the generic image word when alt is empty.
private fun imageLabel(imageWord: String, m: AiccRichMark.Image): String = "▣ ${m.alt.ifEmpty { imageWord }}"

/**
 * Returns true when the key was consumed. Any key other than Enter, Tab, the up and down arrows
 * and Escape returns false at once, as does every key while the list is closed.
 */
internal fun AiccEmailBodyEditorSlashKey(
    slashOpen: Boolean,
    value: TextFieldValue,
    slashFound: List<AiccEmailTemplate>,
    state: AiccEmailComposeUiState,
    slash: AiccSlashTrigger?,
    controller: AiccEmailComposeController,
    closedSlash: MutableState<AiccSlashTrigger?>,
    slashActive: MutableIntState,
    e: KeyEvent,
): Boolean {
    if (!slashOpen) return false
    val input = when (e.key) {
        Key.Enter, Key.NumPadEnter -> AiccSuggestInput.ENTER
        Key.Tab -> AiccSuggestInput.TAB
        Key.DirectionUp -> AiccSuggestInput.ARROW_UP
        Key.DirectionDown -> AiccSuggestInput.ARROW_DOWN
        Key.Escape -> AiccSuggestInput.ESCAPE
        else -> return false
    }
    // While the IME is composing, Enter belongs to the IME, not to the template list.
    if (input == AiccSuggestInput.ENTER && value.composition != null) return false
    // suggestKey decides the action from the key, the number of matches and whether the templates
    // are READY. A null result leaves the key unconsumed.
    return when (
        val action = AiccEmailTemplateSlash.suggestKey(
            input = input,
            count = slashFound.size,
            ready = state.templatesStatus == AiccEmailTemplatesStatus.READY,
        )
    ) {
        // Storing the trigger makes slashOpen false until a different trigger appears or the slash
        // disappears.
        AiccSuggestAction.Close -> {
            // Remember which trigger was dismissed.
            closedSlash.value = slash
            true
        }
        AiccSuggestAction.Hold -> true // consumed without any change
        is AiccSuggestAction.Move -> {
            // The new index comes from AiccEmailTemplateSlash.moved, given the current index, the
            // match count and the step.
            slashActive.intValue = AiccEmailTemplateSlash.moved(
                slashActive.intValue,
                slashFound.size,
                action.step,
            )
            true
        }
        AiccSuggestAction.Pick -> {
            // getOrNull guards an index past the end, for example an empty result list: nothing is
            // inserted, but the key is still consumed.
            slashFound.getOrNull(slashActive.intValue)?.let(controller::insertTemplateAtSlash)
            true
        }
        null -> false
    }
}

/** Points the link editor at the link under the caret. */
internal fun refreshLinkFor(controller: AiccEmailComposeController, linkFor: MutableState<String?>) {
    // When the controller reports no link under the caret, this writes null and the dialog stays
    // hidden.
    linkFor.value = controller.state.value.linkUnderCaret
}

/** Inserts a picked template into the body. */
internal fun onTemplatePicked(controller: AiccEmailComposeController, template: AiccEmailTemplate) {
    // Passes the picked template straight to the controller.
    controller.insertTemplate(template)
}

/** Records the body field's bounds in the window. */
private fun updateFieldBounds(fieldBounds: MutableState<Rect>, coordinates: LayoutCoordinates) {
    fieldBounds.value = coordinates.boundsInWindow()
}

/** Tracks whether the body field has focus. */
private fun updateFocus(focused: MutableState<Boolean>, state: FocusState) {
    focused.value = state.isFocused
}

/** Describes the body field for accessibility. */
private fun describeBody(bodyLabel: String, receiver: SemanticsPropertyReceiver) {
    receiver.contentDescription = bodyLabel
}

/** Stores the edited value with the current body revision and reports the ordered selection. */
private fun onBodyValueChange(
    controller: AiccEmailComposeController,
    local: MutableState<AiccLocalBody>,
    next: TextFieldValue,
) {
    // The selection is ordered before it is reported: a backward selection with start 10 and end 4
    // reaches the controller as 4 to 10. The local copy keeps the original direction.
    val start = minOf(next.selection.start, next.selection.end)
    val end = maxOf(next.selection.start, next.selection.end)
    // The local copy is written before onBodyChange runs, tagged with the revision read at that
    // moment. If onBodyChange changes the revision, the local copy stops matching and the field is
    // rebuilt from the controller.
    local.value = AiccLocalBody(controller.state.value.bodyRevision, next)
    controller.onBodyChange(next.text, start, end)
}

private fun updateSlashActive(slashActive: MutableIntState, value: Int) {
    slashActive.intValue = value
}

/** Applies the entered link and closes the link editor. */
private fun applyLink(controller: AiccEmailComposeController, linkFor: MutableState<String?>, href: String) {
    // The link is applied first, then the dialog state is cleared, which removes the dialog.
    controller.setLink(href)
    linkFor.value = null
}

@Composable
private fun AiccEmailToolContent(
    shape: RoundedCornerShape,
    active: Boolean,
    enabled: Boolean,
    label: String,
    onClick: () -> Unit,
    wide: Boolean,
    text: String,
    tint: Color,
    style: TextStyle,
) {
    // The box is at least 44 by 32dp. The active state switches the border to the brand colour and
    // the background to the soft brand colour, and the semantics report it as selected. Clicks are
    // ignored while the tool is disabled. wide adds side padding for longer labels.
    Box(
        modifier =
            Modifier
                .heightIn(min = 32.dp)
                .widthIn(min = 44.dp)
                .clip(shape)
                .border(1.dp, if (active) SuperAppTheme.elementBrand else SuperAppTheme.kitBorderDefault, shape)
                .background(if (active) SuperAppTheme.brandSoft else SuperAppTheme.colors.basicBackgroundPrimary)
                .clickable(enabled = enabled, onClickLabel = label, role = Role.Button, onClick = onClick)
                .semantics {
                    contentDescription = label
                    selected = active
                }
                .padding(horizontal = if (wide) 8.dp else 0.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(text = text, color = tint, style = style)
    }
}

// One menu item per template; picking one closes the menu before handing the template on.
@Composable
private fun ColumnScope.TemplateItems(
    state: AiccEmailComposeUiState,
    onPick: (AiccEmailTemplate) -> Unit,
    open: MutableState<Boolean>,
) = state.templates.forEach { t ->
    DropdownMenuItem(
        onClick = { open.value = false; onPick(t) },
        text = { Text(t.name, style = TypographyTokens.regular14.toTextStyle()) },
    )
}

/**
 * Any edit clears the error, so the message disappears as soon as the user changes the URL.
 */
private fun clearLinkError(
    linkValue: MutableState<String>,
    hrefError: MutableState<Boolean>,
    value: String,
) {
    linkValue.value = value
    hrefError.value = false
}

// An empty link is passed on as is; a non-empty one must pass the safe-link check.
private fun confirmHref(
    linkValue: MutableState<String>,
    hrefError: MutableState<Boolean>,
    onConfirm: (String) -> Unit,
) {
    val href = linkValue.value.trim()
    if (href.isNotEmpty() && !AiccEmailCompose.isSafeLink(href)) {
        hrefError.value = true
    } else {
        onConfirm(href)
    }
}

@Composable
private fun dialogButtons(
    onDismiss: () -> Unit,
    confirm: () -> Unit,
) {
    // Cancel calls onDismiss directly. Save runs the same validation as the keyboard Done action.
    TextButton(
        text = stringResource(Res.string.aicc_email_cancel),
        onClick = onDismiss,
    )
    ButtonPrimary(
        text = stringResource(Res.string.aicc_email_save),
        onClick = confirm,
    )
}

@Composable
private fun linkField(
    unsafeHref: String,
    linkValue: MutableState<String>,
    hrefError: MutableState<Boolean>,
    confirm: () -> Unit,
) {
    // The unsafe-link message is shown as the field description only while the error flag is set.
    // The IME Done action calls the same confirm as the Save button.
    TextInput(
        value = linkValue.value,
        onValueChange = { clearLinkError(linkValue, hrefError, it) },
        label = stringResource(Res.string.aicc_email_link_prompt),
        placeholder = "https://",
        description = unsafeHref.takeIf { hrefError.value },
        isError = hrefError.value,
        imeAction = ImeAction.Done,
        onImeAction = confirm,
        modifier = Modifier.fillMaxWidth(),
        singleLine = true,
    )
}
