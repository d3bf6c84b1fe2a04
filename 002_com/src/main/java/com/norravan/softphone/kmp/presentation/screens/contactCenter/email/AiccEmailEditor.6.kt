package com.norravan.softphone.kmp.presentation.screens.contactCenter.email

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aicc.templates.AiccEmailTemplate
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.brandSoft
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.kitBorderDefault

/** Points the link editor at the link under the caret. */
private fun refreshLinkFor(controller: AiccEmailComposeController, linkFor: MutableState<String?>) {
    linkFor.value = controller.state.value.linkUnderCaret
}

/** Inserts a picked template into the body. */
private fun onTemplatePicked(controller: AiccEmailComposeController, template: AiccEmailTemplate) {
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
    // A backward selection arrives with start after end, so it is ordered first; a selection of
    // 9..4 is reported as 4..9.
    val start = minOf(next.selection.start, next.selection.end)
    val end = maxOf(next.selection.start, next.selection.end)
    // The revision is read before onBodyChange runs, so the stored value carries the revision the
    // edit was made against.
    local.value = AiccLocalBody(controller.state.value.bodyRevision, next)
    controller.onBodyChange(next.text, start, end)
}

/**
 * Stores the value as given, with no range check.
 */
private fun updateSlashActive(slashActive: MutableIntState, value: Int) {
    slashActive.intValue = value
}

/** Applies the entered link and closes the link editor. */
private fun applyLink(controller: AiccEmailComposeController, linkFor: MutableState<String?>, href: String) {
    // The link is applied before the editor state is cleared; a null linkFor closes the editor.
    controller.setLink(href)
    linkFor.value = null
}

/**
 * Draws one toolbar button; the active flag switches border and fill to brand colours and is also
 * reported as the selected state.
 */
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
    // The 32 dp by 44 dp minimum keeps even one-character buttons tappable. Padding comes after
    // clickable, so its space is inside the click area; only wide buttons get 8 dp each side.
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
                    // The label is both the click label and the spoken description.
                    contentDescription = label
                    selected = active
                }
                .padding(horizontal = if (wide) 8.dp else 0.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(text = text, color = tint, style = style)
    }
}
