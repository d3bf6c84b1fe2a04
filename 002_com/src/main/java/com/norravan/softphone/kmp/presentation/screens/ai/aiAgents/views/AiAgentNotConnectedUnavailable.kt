/*
 * Shows a full-screen, centered notice that the network connection is unavailable. It stacks a
 * one-line heading, a two-line explanation and a rounded Retry button vertically, separated by
 * fixed gaps.
 */
package com.norravan.softphone.kmp.presentation.screens.ai.aiAgents.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

@Composable
fun AiAgentNotConnectedUnavailable(
    isDarkTheme: Boolean = false
) {
    BoxWithConstraints(
        modifier = Modifier.fillMaxSize()
    ) {
        // The column fills the whole box and centers its children on both axes, so the message
        // sits in the middle of whatever space the parent provides.
        Column(
            modifier = Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The heading is limited to one line, and its text color is a fixed value rather than
            // one taken from the theme.
            Text(
                text = "No Internet Connection",
                textAlign = TextAlign.Center,
                maxLines = 1,
                style = MaterialTheme.typography.titleMedium,
                color = Color(0xFF001021)
            )
            Spacer(modifier = Modifier.height(4.dp))
            // The embedded newline splits the message into two lines, which maxLines = 2 shows in
            // full as long as each line fits the available width.
            Text(
                text = "We Have Encountered a Network Problem. Please\n" +
                        "Check Your Connection and Try Again.",
                textAlign = TextAlign.Center,
                maxLines = 2,
                style = MaterialTheme.typography.bodyMedium,
                color = Color(0xFF727784)
            )
            // This 16.dp gap sets the button apart from the text block, compared with the 4.dp gap
            // between the heading and the body.
            Spacer(modifier = Modifier.height(16.dp))
            Button(
                onClick = { },
                modifier = Modifier.padding(horizontal = 48.dp),
                shape = RoundedCornerShape(80.dp),
            ) {
                Text(text = "Retry", textAlign = TextAlign.Center, maxLines = 1)
            }
        }
    }

}
