package com.norravan.softphone.kmp.presentation.screens.ai.aiAgents

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.kitBorderDefault
import com.norravan.superapp.designsystem.kitTextTertiary
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sa_ai_agent_prompt_label
import torbeto.composeapp.generated.resources.sa_ai_agent_prompt_placeholder
import org.jetbrains.compose.resources.stringResource

// Prompt area: shows the instructions, or a placeholder when they are blank,
// in a bordered, clickable box below a field label.
@Composable
private fun AiAgentPromptArea(instructions: String, onClick: () -> Unit) {
    val colors = SuperAppTheme.colors
    // isBlank, not isEmpty, so instructions of only spaces or newlines still show the placeholder.
    val isEmpty = instructions.isBlank()
    val label = stringResource(Res.string.sa_ai_agent_prompt_label)
    // The same value feeds both the visible text and the accessibility description, so screen
    // readers hear the placeholder when nothing is set.
    val shown = if (isEmpty) stringResource(Res.string.sa_ai_agent_prompt_placeholder) else instructions
    val shape = RoundedCornerShape(8.dp)
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        AiAgentFieldLabel(label)
        // Order matters: clip comes before background and clickable, so the fill and the press
        // ripple stay inside the rounded shape. Padding comes last, so the whole 200dp box is
        // tappable, not just the text.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(200.dp)
                .clip(shape)
                .background(colors.basicBackgroundPrimary)
                .border(1.dp, SuperAppTheme.kitBorderDefault, shape)
                .clickable(role = Role.Button, onClick = onClick)
                .semantics { contentDescription = "$label: $shown" }
                .padding(12.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            Text(
                text = shown,
                style = TypographyTokens.ds14Regular.toTextStyle(),
                color = if (isEmpty) SuperAppTheme.kitTextTertiary
                else colors.basicTextPrimary,
            )
        }
    }
}
