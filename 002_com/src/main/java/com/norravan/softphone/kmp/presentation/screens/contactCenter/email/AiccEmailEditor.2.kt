package com.norravan.softphone.kmp.presentation.screens.contactCenter.email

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
import androidx.compose.runtime.Composable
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
import com.norravan.softphone.kmp.presentation.screens.tickets.data.FilePickerHelper
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.elementBrand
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

/**
 * The field's own value, tagged with the controller's body revision it was last in step with.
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
    var linkFor by remember { mutableStateOf<String?>(null) }
    var fieldBounds by remember { mutableStateOf<Rect?>(null) }
    var closedSlash by remember { mutableStateOf<AiccSlashTrigger?>(null) }

    // Clears the memory once the slash is gone, so the same menu can open again.
    val slash = state.slash
    LaunchedEffect(slash) { if (slash == null) closedSlash = null }
    val slashOpen = focused && slash != null && slash != closedSlash
    val slashQuery = slash?.query.orEmpty()
    val slashFound =
        remember(state.templates, slashQuery) {
            AiccEmailTemplatesLib.filter(state.templates, slashQuery)
        }
    /**
     * Resets to the first match whenever the query changes. The template list can still change
     * under the same query, which is why every use clamps the index.
     */
    var slashActive by remember(slashQuery) { mutableIntStateOf(0) }

    // Local copy of the field value; the revision tells local edits from an external body change.
    val live = controller.state.value
    var local by remember(controller) {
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
    /**
     * The local value is used only while both the revision and the text still match the
     * controller. Any mismatch means the body changed elsewhere, so the field is rebuilt from the
     * controller's text and selection.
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
     * seenFocus starts at the serial seen on first composition, so an old serial does not take
     * focus when the editor first appears.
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
            // Rebuilt when the body or the link and muted styles change. An image shows size / 60
            // and size % 60 padded to two digits, so a size of 125 reads 2:05.
            AiccRichEditorTransformation(live.body, styles) { image ->
                val mins = (image.size / 60).toInt()
                "[üñºÔ∏è$imageWord ‚Ä¢ ${mins}:${(image.size % 60).toString().padStart(2, '0')}]"
            }
        }
    val uploading = state.imageUploads > 0
    val refocus = remember { { runCatching { focus.requestFocus() }; Unit } }
    /**
     * Runs in the composition's scope, so a paste still in progress is cancelled when the editor
     * leaves the composition.
     */
    val pasteFiles = remember(scope, controller) { { scope.launch { insertPastedFiles(controller) }; Unit } }

    // The key router for the body: slash menu first, then the editor shortcuts.
    fun onKey(event: KeyEvent): Boolean {
        // Only key-down is routed. Key-up always goes to the field untouched.
        if (event.type != KeyEventType.KeyDown) return false
        if (slashOpen) {
            // last is 0 for an empty list, so coerceIn always gets a valid range.
            val last = maxOf(0, slashFound.size - 1)
            when (event.key) {
                Key.DirectionDown -> {
                    // Wraps around. With 3 matches, Down from index 2 goes to 0, and Up from 0
                    // goes to 2.
                    slashActive = if (slashFound.isEmpty()) 0 else (slashActive.coerceIn(0, last) + 1) % slashFound.size
                    return true
                }
                Key.DirectionUp -> {
                    slashActive = if (slashFound.isEmpty()) 0 else (slashActive.coerceIn(0, last) + slashFound.size - 1) % slashFound.size
                    return true
                }
                // Enter and Tab are consumed even when nothing matches, so they never reach the
                // field while the menu is open.
                Key.Enter, Key.Tab -> {
                    if (slashFound.isNotEmpty()) {
                        controller.insertTemplateAtSlash(slashFound[slashActive.coerceIn(0, last)])
                    }
                    return true
                }
                // The menu stays hidden until state.slash becomes a different trigger or clears.
                Key.Escape -> {
                    closedSlash = slash
                    return true
                }
                else -> Unit
            }
        }
        // Every key the menu does not consume, and every key while it is closed, reaches the
        // editor shortcuts.
        return aiccEmailBodyEditorOnKey(
            event = event,
            value = value,
            state = state,
            onBodyChange = { new, old -> controller.onBodyFieldChange(AiccRichMarkEditor.delineate(new, old.text, AiccEditorKit::isMarked)) },
            onLink = controller::applyLink,
            onToggleMark = controller::toggleMark,
            onPasteFiles = pasteFiles,
        )
    }

    // The height follows the real window.
    val windowHeight = with(LocalDensity.current) { LocalWindowInfo.current.containerSize.height.toDp() }
    val minHeight = if (inline) 173.5.dp else 72.dp
    /**
     * The maximum is never below the minimum. For example, inline in a 400 dp window, 35% is 140
     * dp, so the maximum becomes 173.5 dp.
     */
    val maxHeight = maxOf(minHeight, windowHeight * (if (inline) 0.35f else 0.45f))

    val shape = RoundedCornerShape(8.dp)
    val bodyLabel = stringResource(Res.string.aicc_email_body)
    val formatLabel = stringResource(Res.string.aicc_email_format)
    val active = state.activeMarks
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
            AiccEditorCommands(
                active = active,
                uploading = uploading,
                onCommand = { command ->
                    val current =
                        TextFieldValue(
                            state.body.text,
                            TextRange(state.selectionStart, state.selectionEnd),
                        )
                    when (command) {
                        AiccEditorCommand.Undo -> {
                            controller.onBodyFieldChange(AiccRichMarkEditor.undo(current))
                            refocus()
                        }
                        AiccEditorCommand.Redo -> {
                            controller.onBodyFieldChange(AiccRichMarkEditor.redo(current))
                            refocus()
                        }
                        AiccEditorCommand.Link -> {
                            // Prefills with the selected text, or with an empty string when the
                            // selection is collapsed. A non-null linkFor shows the dialog at the
                            // end.
                            linkFor = current.selection.takeUnless { it.collapsed }?.let { current.text.substring(it.min, it.max) }
                                ?: ""
                            Unit
                        }
                        // The picker runs in a coroutine. The trailing let makes this branch Unit
                        // like the others.
                        AiccEditorCommand.Image -> scope.launch {
                            controller.attach(Uuid.random().toString(), picker.pickAiccAttachment())
                        }.let { Unit }
                        else -> {
                            controller.toggleMark(command.mark)
                            refocus()
                        }
                    }
                },
            )
        }
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .onGloballyPositioned { fieldBounds = it.boundsInWindow() }
                    .padding(horizontal = 8.dp + 4.dp, vertical = 8.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // The placeholder shows only while the body is blank and unfocused, drawn beneath the
            // field in the same Box.
            if (state.bodyBlank && !focused) {
                Text(bodyLabel, color = SuperAppTheme.elementSub, style = TypographyTokens.regular14.toTextStyle())
            }
            BasicTextField(
                value = value,
                onValueChange = { typed ->
                    controller.onBodyFieldChange(
                        AiccRichMarkEditor.delineate(
                            typed,
                            controller.state.value.body.text,
                            AiccEditorKit::isMarked,
                        ),
                    )
                    local = AiccLocalBody(controller.state.value.bodyRevision, typed)
                },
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
            fieldBounds?.let { bounds ->
                if (slashOpen) {
                    AiccEmailTemplateSuggest(
                        anchor = bounds,
                        status = state.templatesStatus,
                        failure = state.templatesFailure,
                        matches = slashFound,
                        active = slashActive.coerceIn(0, maxOf(0, slashFound.size - 1)),
                        onHover = { slashActive = it },
                        onPick = controller::insertTemplateAtSlash,
                    )
                }
            }
        }
    }
    linkFor?.let { initial ->
        AiccEmailLinkDialog(initial = initial, onSave = { controller.applyLink(it); linkFor = null }, onDismiss = { linkFor = null })
    }
}

/** Keys ours, ending with the shift and the length guard, or false for the field to process. */
private fun aiccEmailBodyEditorOnKey(
    event: KeyEvent,
    value: TextFieldValue,
    state: AiccEmailComposeUiState,
    onBodyChange: (TextFieldValue, TextFieldValue) -> Unit,
    onLink: (String?) -> Unit,
    onToggleMark: (AiccRichMark) -> Unit,
    onPasteFiles: () -> Unit,
): Boolean = when (val effect = classifyEmailBodyKey(event, value)) {
    is AiccEmailBodyKeyEffect.Backspace -> {
        // Backspace is consumed only if it changed the text or the cursor start. Otherwise the
        // field handles it itself.
        val next = dropSelectionAwareBackspace(value)
        if (next.text != value.text || next.selection.start != value.selection.start) {
            onBodyChange(next, value)
            true
        } else {
            false
        }
    }
    is AiccEmailBodyKeyEffect.Replace -> {
        val next = value.replace(effect.start, effect.end, effect.replacement)
        onBodyChange(next, value)
        true
    }
    AiccEmailBodyKeyEffect.InsertLineBreak -> {
        // Any selected range is replaced by a single newline.
        onBodyChange(value.replace(value.selection.min, value.selection.max, "\n"), value)
        true
    }
    AiccEmailBodyKeyEffect.OpenLink -> {
        onLink(value.selection.takeUnless { it.collapsed }?.let { value.text.substring(it.min, it.max) } ?: "")
        true
    }
    AiccEmailBodyKeyEffect.ToggleBold -> {
        onToggleMark(AiccRichMark.Bold)
        true
    }
    AiccEmailBodyKeyEffect.ToggleItalic -> {
        onToggleMark(AiccRichMark.Italic)
        true
    }
    AiccEmailBodyKeyEffect.RestoreFormatting -> {
        onBodyChange(
            AiccRichMarkEditor.prepareRestore(value, state.body.text, AiccEditorKit::isMarked),
            value,
        )
        true
    }
    AiccEmailBodyKeyEffect.ToggleUnderline -> {
        onToggleMark(AiccRichMark.Underline)
        true
    }
    AiccEmailBodyKeyEffect.ToggleStrike -> {
        onToggleMark(AiccRichMark.Strike)
        true
    }
    AiccEmailBodyKeyEffect.Undo -> {
        onBodyChange(AiccRichMarkEditor.undo(value), value)
        true
    }
    AiccEmailBodyKeyEffect.Redo -> {
        onBodyChange(AiccRichMarkEditor.redo(value), value)
        true
    }
    AiccEmailBodyKeyEffect.Paste -> {
        onPasteFiles()
        true
    }
    // Whether an ignored key is swallowed or passed on to the field is decided per event.
    AiccEmailBodyKeyEffect.Ignore -> effect.consume
}

/** Attaches the files from the clipboard. */
@OptIn(ExperimentalUuidApi::class)
private suspend fun insertPastedFiles(controller: AiccEmailComposeController) {
    // Each clipboard file gets its own random id.
    FilePickerHelper.readClipboardFiles().forEach { controller.attach(Uuid.random().toString(), it) }
}
