/*
 * Handles keyboard input for the email body editor and draws its formatting toolbar, with both
 * sending their edits to the shared AiccEmailComposeController. onEditorKey handles only key-down
 * events. It offers each one to the slash-menu handler first, then checks the formatting,
 * soft-break and file-paste shortcuts in order. The toolbar disables its tool buttons and shows a
 * spinner while an upload runs. It shows the templates menu only when templates exist.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.email

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isCtrlPressed
import androidx.compose.ui.input.key.isMetaPressed
import androidx.compose.ui.input.key.isShiftPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aicc.email.AiccRichMark
import com.norravan.softphone.core.model.aicc.email.AiccSlashTrigger
import com.norravan.softphone.core.model.aicc.templates.AiccEmailTemplate
import com.norravan.softphone.kmp.presentation.screens.matrix.backofficeClipboardHasFiles
import com.norravan.softphone.kmp.presentation.screens.tickets.data.FilePickerHelper
import com.norravan.superapp.designsystem.components.Spinner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_email_bold
import torbeto.composeapp.generated.resources.aicc_email_image
import torbeto.composeapp.generated.resources.aicc_email_italic
import torbeto.composeapp.generated.resources.aicc_email_link
import torbeto.composeapp.generated.resources.aicc_email_underline
import org.jetbrains.compose.resources.stringResource

/** Gives the formatting toolbar the localized format label as its content description. */
private fun setFormatDescription(formatLabel: String, semantics: SemanticsPropertyReceiver) {
    semantics.contentDescription = formatLabel
}

/** Slash-menu, formatting, soft-break and file-paste shortcuts. Returns true when the keystroke was
 *  consumed. Shift+Enter during an IME composition ([TextFieldValue.composition] non-null) is left
 *  to the IME. */
internal fun onEditorKey(
    controller: AiccEmailComposeController,
    value: TextFieldValue,
    pasteFiles: () -> Unit,
    slashOpen: Boolean,
    slashFound: List<AiccEmailTemplate>,
    state: AiccEmailComposeUiState,
    slash: AiccSlashTrigger?,
    closedSlash: MutableState<AiccSlashTrigger?>,
    slashActive: MutableIntState,
    event: KeyEvent,
): Boolean {
    // Only key-down events are handled, so each press acts once and not again on release; key-up
    // events return false and pass through.
    if (event.type != KeyEventType.KeyDown) return false
    // The slash key runs before every shortcut below; when it consumes the key, none of them fire.
    if (AiccEmailBodyEditorSlashKey(slashOpen, value, slashFound, state, slash, controller, closedSlash, slashActive, event)) return true
    // Meta counts as Ctrl, so Command+B on macOS and Ctrl+B elsewhere both toggle bold.
    val ctrl = event.isCtrlPressed || event.isMetaPressed
    val enter = event.key == Key.Enter || event.key == Key.NumPadEnter
    // ⌘/Ctrl+V and ⇧+Insert: files on the clipboard are handed to pasteFiles; any other clipboard
    // content lets the keystroke through as a normal paste.
    val pasteKey = (ctrl && event.key == Key.V) || (event.isShiftPressed && event.key == Key.Insert)
    // The first matching branch wins. An unmatched key, or a paste with no files on the clipboard,
    // returns false so the text field handles it normally.
    return when {
        ctrl && event.key == Key.B -> { controller.toggleMark(AiccRichMark.Bold); true }
        ctrl && event.key == Key.I -> { controller.toggleMark(AiccRichMark.Italic); true }
        ctrl && event.key == Key.U -> { controller.toggleMark(AiccRichMark.Underline); true }
        // Shift+Enter with no active composition inserts a soft break. Plain Enter does not match
        // this branch and returns false, leaving the line break to the text field.
        enter && event.isShiftPressed && value.composition == null -> { controller.insertSoftBreak(); true }
        // Because of the short-circuit, the clipboard is checked for files only when the key is a
        // paste shortcut.
        pasteKey && backofficeClipboardHasFiles() -> { pasteFiles(); true }
        else -> false
    }
}

/** Bold / Italic / Underline / Link / Image (+ upload spinner) and Templates. */
@Composable
@Suppress("LongParameterList")
internal fun FlowRowScope.AiccEmailBodyToolbar(
    active: Set<AiccRichMark>,
    uploading: Boolean,
    controller: AiccEmailComposeController,
    scope: CoroutineScope,
    picker: FilePickerHelper,
    state: AiccEmailComposeUiState,
    refocus: () -> Unit,
    linkFor: MutableState<String?>,
) {
    // Each tool gets whether its mark is in active and the value !uploading, so every one of these
    // buttons gets false for the latter during an upload.
    val boldLabel = stringResource(Res.string.aicc_email_bold)
    AiccEmailTool(
        "B", boldLabel, AiccRichMark.Bold in active, !uploading, AiccToolGlyph.BOLD,
        onClick = remember(controller) { { controller.toggleMark(AiccRichMark.Bold); refocus() } },
    )
    val italicLabel = stringResource(Res.string.aicc_email_italic)
    AiccEmailTool(
        "I", italicLabel, AiccRichMark.Italic in active, !uploading, AiccToolGlyph.ITALIC,
        onClick = remember(controller) { { controller.toggleMark(AiccRichMark.Italic); refocus() } },
    )
    val underlineLabel = stringResource(Res.string.aicc_email_underline)
    AiccEmailTool(
        "U", underlineLabel, AiccRichMark.Underline in active, !uploading, AiccToolGlyph.UNDERLINE,
        onClick = remember(controller) { { controller.toggleMark(AiccRichMark.Underline); refocus() } },
    )
    val linkLabel = stringResource(Res.string.aicc_email_link)
    // The Link button checks by type, so any Link mark in active counts, whatever it holds. Its
    // click goes to refreshLinkFor with linkFor and does not call refocus.
    AiccEmailTool(linkLabel, linkLabel, active.any { it is AiccRichMark.Link }, !uploading, wide = true,
        onClick = remember(controller) { { refreshLinkFor(controller, linkFor) } })
    val imageLabel = stringResource(Res.string.aicc_email_image)
    // The image button is never shown active. Its click starts pickEmailFilesInto in scope, so the
    // suspending pick-and-upload runs outside the click handler.
    AiccEmailTool(imageLabel, imageLabel, false, !uploading, wide = true,
        onClick = remember(scope, picker, controller) { { scope.launch { pickEmailFilesInto(picker, controller) } } })
    // The spinner uses the same uploading flag that disables the buttons, centred vertically
    // within its flow row.
    if (uploading) {
        Spinner(Modifier.size(20.dp).align(Alignment.CenterVertically), strokeWidth = 2.dp)
    }
    // The templates menu is left out entirely when there are no templates to pick.
    if (state.templates.isNotEmpty()) {
        AiccTemplatesMenu(state,
            onPick = remember(controller) { { t -> onTemplatePicked(controller, t) } })
    }
}
