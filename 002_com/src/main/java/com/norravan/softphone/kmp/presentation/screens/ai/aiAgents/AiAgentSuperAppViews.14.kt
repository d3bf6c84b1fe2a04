package com.norravan.softphone.kmp.presentation.screens.ai.aiAgents

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.unit.dp
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.kitBorderDefault
import com.norravan.superapp.designsystem.kitTextTertiary
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens

/** A value field that acts as a picker trigger when [onClick] is set; disabled for accessibility otherwise. */
@Composable
private fun AiAgentSelectorField(
    label: String,
    value: String,
    onClick: (() -> Unit)?,
    modifier: Modifier = Modifier,
    placeholder: String = "",
) {
    val colors = SuperAppTheme.colors
    val shape = RoundedCornerShape(8.dp)
    // An empty value shows the placeholder instead. If the placeholder is also left at its
    // default, nothing is shown or spoken.
    val isPlaceholder = value.isEmpty()
    // Announce what is on screen: the value, or the placeholder when nothing is chosen.
    val spoken = if (isPlaceholder) placeholder else value

    // Merging makes the field one accessibility node, read as the label and then the current
    // value; it is marked disabled when there is no onClick, so it isn't offered as actionable.
    val semanticsModifier = Modifier.semantics(mergeDescendants = true) {
        contentDescription = label
        stateDescription = spoken
        if (onClick == null) disabled()
    }
    val clickModifier = if (onClick != null) {
        // The clip comes before clickable, so the press ripple keeps the rounded 8dp corners. With
        // no onClick, nothing is clickable or focusable.
        Modifier.clip(shape).clickable(onClick = onClick)
    } else {
        Modifier
    }

    Box(
        modifier = modifier
            .fillMaxWidth()
            .then(semanticsModifier)
            .then(clickModifier)
            .background(colors.basicBackgroundPrimary, shape)
            .border(1.dp, SuperAppTheme.kitBorderDefault, shape)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        // Semantics are cleared here because the same text is already spoken as the field's
        // stateDescription; otherwise it would be read twice.
        Text(
            spoken,
            modifier = Modifier.clearAndSetSemantics { },
            color = if (isPlaceholder) SuperAppTheme.kitTextTertiary else Color.Unspecified,
            style = TypographyTokens.ds14Regular.toTextStyle(),
        )
    }
}

/** Caption above a field; hidden from accessibility, as the field announces its own label. */
@Composable
private fun AiAgentFieldLabel(text: String) {
    Text(
        text,
        modifier = Modifier
            .fillMaxWidth()
            .clearAndSetSemantics { },
        color = SuperAppTheme.kitTextTertiary,
        style = TypographyTokens.ds14Regular.toTextStyle(),
    )
}

/** The prompt editor: a bordered text area with a placeholder while empty. */
@Composable
fun AiAgentPromptContent(
    text: String,
    onTextChange: (String) -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = SuperAppTheme.colors
    val label = "greeting prompt text"
    val placeholder = "Greeting text"
    BasicTextField(
        value = text,
        onValueChange = onTextChange,
        modifier = modifier
            .fillMaxSize()
            .semantics {
                contentDescription = label
            },
        textStyle = TypographyTokens.ds14Regular.toTextStyle(),
        decorationBox = { innerTextField ->
            val shape = RoundedCornerShape(8.dp)
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clip(shape)
                    .background(colors.basicBackgroundPrimary)
                    .border(1.dp, SuperAppTheme.kitBorderDefault, shape)
                    .padding(12.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // The placeholder shows only while the text is empty and is hidden from
                // accessibility; the field is announced through its contentDescription instead.
                if (text.isEmpty()) {
                    Text(
                        placeholder,
                        modifier = Modifier.clearAndSetSemantics { },
                        color = SuperAppTheme.kitTextTertiary,
                        style = TypographyTokens.ds14Regular.toTextStyle(),
                    )
                }
                // innerTextField is called once, after the placeholder, so the typed text and
                // cursor draw on top of it.
                innerTextField()
            }
        },
    )
}
