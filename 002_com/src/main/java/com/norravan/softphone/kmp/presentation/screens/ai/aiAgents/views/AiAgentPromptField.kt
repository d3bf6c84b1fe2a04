/*
 * Shows a labelled, read-only preview of an agent's instructions inside a bordered box that opens
 * a separate prompt screen through onNavigateToPrompt when tapped, so no text is edited here. When
 * instructions is empty, the placeholder is shown instead in the secondary text color.
 */
package com.norravan.softphone.kmp.presentation.screens.ai.aiAgents.views

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.views.DefaultSpacer

@Composable
fun AiAgentPromptField(
    modifier: Modifier = Modifier,
    label: String,
    placeholder: String,
    instructions: String,
    onNavigateToPrompt: () -> Unit
) {
    // The caller's modifier styles only this outer column, while the inner box starts from a fresh
    // Modifier so it fills the column's width.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = label,
            color = Theme.colors.primaryTextColor,
            style = Theme.typography.regular14
        )
        DefaultSpacer(dp = Theme.spacers.x1)
        // Border and clickable come before padding, so the border sits at the outer edge and the
        // whole padded area takes taps; heightIn keeps the box at least 160dp tall even for one
        // short line.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 160.dp)
                .border(
                    width = 1.dp,
                    color = Theme.colors.buttonOutlineSecondaryBorderColor,
                    shape = RoundedCornerShape(8.dp)
                )
                .clickable(onClick = onNavigateToPrompt)
                .padding(horizontal = 16.dp, vertical = 12.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Only a zero-length string counts as empty, so instructions of just spaces show in
            // the primary color.
            val isPlaceholder = instructions.isEmpty()

            // Text past eight lines is cut off with an ellipsis.
            Text(
                text = instructions.ifEmpty { placeholder },
                color = if (isPlaceholder) Theme.colors.secondaryTextColor else Theme.colors.primaryTextColor,
                style = Theme.typography.regular14,
                maxLines = 8,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}
