package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.getElementBrand

// Renders one feed row; session rows are delegated to the caller's content.
@Composable
internal fun AiccFeedRowContent(
    row: AiccFeedRow,
    env: AiccFeedEnv,
    showDevice: Boolean,
    sessionContent: @Composable (AiccFeedRow.Session) -> Unit,
) {
    // Each AiccFeedRow subtype is handled in exactly one branch. Session rows are drawn only by
    // the caller's sessionContent, so this function adds no layout of its own for them.
    when (row) {
        is AiccFeedRow.Day -> AiccDaySeparator(row.label)
        is AiccFeedRow.System -> AiccSystemLine(row.message)
        is AiccFeedRow.Message -> AiccMessageItem(row, env, showDevice)
        is AiccFeedRow.Session -> sessionContent(row)
        is AiccFeedRow.Transcript -> AiccTranscriptCard(row.transcript, env)
        is AiccFeedRow.Band -> AiccGroupBand(row)
    }
}

/** Section header for a group band: brand colour if latest, muted otherwise. */
@Composable
private fun AiccGroupBand(row: AiccFeedRow.Band) {
    // The band shows row.name as returned by the remembered author-name lookup, not the raw value.
    val authorText = rememberAiccAuthorNames().name(row.name)
    // Long names are cut to one line with an ellipsis instead of wrapping.
    Text(
        text = authorText,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 8.dp),
        style = TextStyle(fontSize = 13.sp, fontWeight = FontWeight.SemiBold),
        color = if (row.latest) SuperAppTheme.getElementBrand() else AICC_CHAT_MUTED,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
}
