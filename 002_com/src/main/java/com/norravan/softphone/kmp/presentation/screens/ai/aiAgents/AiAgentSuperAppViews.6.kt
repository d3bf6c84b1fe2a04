package com.norravan.softphone.kmp.presentation.screens.ai.aiAgents

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.KitSelectorBox
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens

/**
 * A labelled selector that is read aloud as one button.
 */
@Composable
private fun AiAgentSelectorField(
    label: String,
    value: String?,
    onClick: (() -> Unit)?,
    modifier: Modifier = Modifier,
    placeholder: String? = null,
) {
    // Screen readers hear the value, else the placeholder, else an empty string. For example,
    // label "Model" with a null value and placeholder "Choose" is read as "Model: Choose".
    val spoken = value ?: placeholder.orEmpty()
    // Without a click handler the selector is shown dimmed.
    val mod =
        if (onClick == null) Modifier.alpha(0.6f) else Modifier

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        AiAgentFieldLabel(label)

        KitSelectorBox(
            modifier = mod
                .semantics {
                    // This replaces the label's own announcement, which AiAgentFieldLabel clears.
                    contentDescription = "$label: $spoken"
                    role = Role.Button
                    // A selector without a handler is announced as disabled, and taps go to a
                    // no-op lambda.
                    if (onClick == null) disabled()
                },
            text = value,
            onClick = onClick ?: {},
            placeholder = placeholder,
        )
    }
}

@Composable
private fun AiAgentFieldLabel(text: String) {
    // The label is announced as part of the selector, so it is hidden from accessibility here.
    Text(
        modifier = Modifier.clearAndSetSemantics { },
        text = text,
        style = TypographyTokens.ds14Regular.toTextStyle(),
        color = SuperAppTheme.colors.basicTextPrimary,
    )
}
