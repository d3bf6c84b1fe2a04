package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AttachFile
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import com.norravan.softphone.core.model.aicc.chat.AiccMention
import com.norravan.softphone.core.model.aicc.markdown.AiccFormatKind
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeComposerCircleButton
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.BackofficeEmoji

// Event handlers and slot content used by the composer body.
private fun onDraggingChanged(dragging: MutableState<Boolean>, value: Boolean) { updateDragging(dragging, value) }

private fun onAttached(controller: AiccComposerController, files: List<PlatformFile>) = controller.attach(files)

private fun mentionLabel(mention: AiccMention): String = mention.name

private fun onEmojiPicked(controller: AiccComposerController, emoji: BackofficeEmoji) = controller.pickEmojiSuggestion(emoji.unicode)

/**
 * TextRange min and max put the range in order even when the selection was made backwards. A
 * selected range is replaced by the emoji, and a collapsed cursor (min equal to max) inserts it
 * without removing text.
 */
private fun onEmojiInserted(value: TextFieldValue, controller: AiccComposerController, emoji: String) {
    val selection = value.selection
    controller.insertAt(emoji, selection.min, selection.max)
}

@Composable private fun attachButton(label: String, pickFiles: () -> Unit) = BackofficeComposerCircleButton(Icons.Rounded.AttachFile, label, pickFiles)

/**
 * The bounds are in window coordinates, not local or parent coordinates.
 */
private fun onFieldBoundsChanged(bounds: MutableState<Rect>, coordinates: LayoutCoordinates) = updateFieldBounds(bounds, coordinates.boundsInWindow())

/**
 * Only gaining focus is reported; losing focus leaves the controller untouched.
 */
private fun onFocusChanged(controller: AiccComposerController, state: FocusState) {
    if (state.isFocused) controller.focused()
}

/**
 * The field's content description is the label itself.
 */
private fun applyFieldDescription(label: String, semantics: SemanticsPropertyReceiver) { semantics.contentDescription = label }

private fun onValueChanged(controller: AiccComposerController, local: MutableState<AiccLocalField>, value: TextFieldValue) = editField(controller, local, value)

private fun onTextLayoutChanged(textLayout: MutableState<TextLayoutResult>, result: TextLayoutResult) = updateTextLayout(textLayout, result)

private fun onFormatPicked(
    controller: AiccComposerController,
    shownValue: State<TextFieldValue>,
    local: MutableState<AiccLocalField>,
    kind: AiccFormatKind,
) = formatField(controller, shownValue, local, kind)

/**
 * The three callbacks are keyed on the controller, so they keep their identity across
 * recompositions and are rebuilt only when the controller instance changes.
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
        remember(controller) { massSelectFunction(controller) },
        remember(controller) { massDismissFunction(controller) },
        remember(controller) { massPickFunction(controller) },
    )

/**
 * Like the mass popover, the callbacks are cached per controller so that recomposition does not
 * hand the popover new lambdas.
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
        remember(controller) { mentionSelectFunction(controller) },
        remember(controller) { mentionDismissFunction(controller) },
        remember(controller) { mentionPickFunction(controller) },
    )
