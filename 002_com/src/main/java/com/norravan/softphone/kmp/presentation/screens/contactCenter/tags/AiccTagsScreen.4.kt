package com.norravan.softphone.kmp.presentation.screens.contactCenter.tags

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.DropdownMenu
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.aicc.tags.AiccTag
import com.norravan.softphone.core.model.aicc.tags.AiccTagsLib
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.KitCheckbox
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_tags_column_color
import torbeto.composeapp.generated.resources.aicc_tags_column_name
import torbeto.composeapp.generated.resources.aicc_tags_select
import org.jetbrains.compose.resources.stringResource

/**
 * One row of the tag table: selection checkbox, in-place editable name
 * and the colour swatch with its palette menu.
 */
@Composable
private fun TagRow(tag: AiccTag, selected: Boolean, revision: Int, actions: AiccTagsActions) {
    val colors = SuperAppTheme.colors
    // Both ESC and the IME Done action only clear focus; the rename itself always happens in the
    // blur handler.
    val focus = LocalFocusManager.current
    // Edited name, reset to the tag's name whenever the tag or the revision changes.
    val name = remember(tag.id, tag.name, revision) { mutableStateOf(tag.name) }
    // Also drives the outline in the decoration box, so the border follows real focus.
    val focused = remember { mutableStateOf(false) }
    // Lives only between an ESC press and the blur it causes; the focus handler reads and resets
    // it.
    val cancelOnBlur = remember { mutableStateOf(false) }
    val palette = remember { mutableStateOf(false) }
    val nameLabel = stringResource(Res.string.aicc_tags_column_name)
    val fieldShape = RoundedCornerShape(12.dp)

    Row(
        horizontalArrangement = Arrangement.spacedBy(20.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Selection cell; the whole cell toggles, the checkbox only displays the state.
        val selectLabel = stringResource(Res.string.aicc_tags_select, tag.name)
        // The toggle lambda is keyed on tag and actions, so a replaced tag instance never reports
        // selection for the old one.
        Box(
            Modifier
                .width(22.dp)
                .toggleable(
                    value = selected,
                    role = Role.Checkbox,
                    onValueChange = remember(tag, actions) { { on: Boolean -> actions.onSelectedChange(tag, on) } },
                )
                .semantics { contentDescription = selectLabel },
            contentAlignment = Alignment.Center,
        ) {
            KitCheckbox(selected, null)
        }

        // The tag name, edited in place. ESC cancels an in-progress rename
        // (reverts to the saved name) and releases focus; the rename is
        // committed when the field loses focus.
        val style = TypographyTokens.ds14Regular.toTextStyle().copy(color = colors.basicTextPrimary)
        val lineColor = SolidColor(colors.accentActivePrimaryForeground)
        // The field asks for 430dp, capped at 430dp. weight with fill = false lets it shrink below
        // that when the row is narrower, instead of pushing the swatch out.
        BasicTextField(
            value = name.value,
            onValueChange = remember(name) {
                { value: String -> name.value = value }
            },
            modifier = Modifier
                .widthIn(max = 430.dp)
                .weight(1f, fill = false)
                .width(430.dp)
                .onPreviewKeyEvent(remember(focus) {
                    { event: KeyEvent ->
                        if (event.type == KeyEventType.KeyDown && event.key == Key.Escape) {
                            // The flag is set before focus is cleared, so the blur that follows
                            // takes the revert branch instead of committing the typed name.
                            // Returning true consumes the key.
                            cancelOnBlur.value = true
                            focus.clearFocus()
                            true
                        } else false
                    }
                })
                .onFocusChanged(remember(name, tag, actions) {
                    { state: FocusState ->
                        val wasFocused = focused.value
                        // onFocusChanged also reports the initial unfocused state, so only a real
                        // focused-to-unfocused transition acts. Checking the previous value keeps
                        // that first report from triggering a rename.
                        focused.value = state.isFocused
                        if (wasFocused && !state.isFocused) {
                            // Cancel is one-shot: the flag is cleared here, so the next ordinary
                            // blur commits again.
                            if (cancelOnBlur.value) {
                                cancelOnBlur.value = false
                                // Reverts to the tag this handler captured. The remember keys
                                // include tag so this never restores a stale name.
                                name.value = tag.name
                            } else {
                                // Commit once on blur.
                                actions.onRenameTag(tag, name.value)
                            }
                        }
                    }
                })
                .semantics { contentDescription = nameLabel },
            textStyle = style,
            singleLine = true,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = { focus.clearFocus() }),
            cursorBrush = lineColor,
            decorationBox = { innerTextField ->
                // Plain text at rest; a rounded outline marks the field while focused.
                Box(
                    Modifier
                        .clip(fieldShape)
                        .border(
                            1.dp,
                            if (focused.value) colors.accentActivePrimaryForeground else Color.Transparent,
                            fieldShape,
                        ),
                ) {
                    // The decoration box must call innerTextField exactly once, or the editable
                    // text is not shown.
                    innerTextField()
                }
            },
        )

        // Colour swatch and its palette dropdown.
        Box {
            val colorLabel = stringResource(Res.string.aicc_tags_column_color)
            // A white fill gets an outline so the swatch keeps a visible edge; every other colour
            // draws a transparent border.
            Box(
                Modifier
                    .size(24.dp)
                    .clip(RoundedCornerShape(3.dp))
                    .background(aiccTagColor(tag.color))
                    .border(
                        1.dp,
                        if (AiccTagsLib.isWhite(tag.color)) AICC_TAG_WHITE_OUTLINE else Color.Transparent,
                        RoundedCornerShape(3.dp),
                    )
                    .clickable(onClickLabel = colorLabel, role = Role.Button) { palette.value = true }
                    .semantics { contentDescription = colorLabel },
            )
            // Picking a colour closes the menu before reporting the choice. Re-picking the current
            // colour still calls onChangeColor.
            DropdownMenu(expanded = palette.value, onDismissRequest = { palette.value = false }) {
                // The tag's current colour is marked with a 2dp ring; every other entry gets
                // 0.5dp.
                AiccTagsLib.Palette.forEach { hex ->
                    Box(
                        Modifier
                            .padding(horizontal = 6.dp, vertical = 4.dp)
                            .size(22.dp)
                            .clip(CircleShape)
                            .background(aiccTagColor(hex))
                            .border(
                                if (hex == tag.color) 2.dp else 0.5.dp,
                                colors.textOnAccent,
                                CircleShape,
                            )
                            .clickable { palette.value = false; actions.onChangeColor(tag, hex) },
                    )
                }
            }
        }
    }
}
