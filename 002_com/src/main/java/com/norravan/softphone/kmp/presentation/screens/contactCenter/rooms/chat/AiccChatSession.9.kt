package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.norravan.superapp.designsystem.SuperAppTheme
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_chat_loading
import org.jetbrains.compose.resources.stringResource

/**
 * [count] loading placeholders for chat messages: each row has a round avatar ghost, a name
 * ghost and a text line whose width cycles through a small fixed list, so the rows don't all
 * look the same.
 */
@Composable
fun AiccMessageGhosts(count: Int = 5) {
    val widths = listOf(0.72f, 0.46f, 0.58f, 0.8f, 0.52f)
    val label = stringResource(Res.string.aicc_chat_loading)
    // The whole ghost list carries one localized loading label for accessibility, since the
    // placeholder shapes have no semantics of their own.
    Column(modifier = Modifier.fillMaxWidth().semantics { contentDescription = label }) {
        // A count of zero or less draws no rows, leaving only the labelled empty column.
        repeat(count) { index ->
            Row(
                modifier = Modifier.fillMaxWidth().padding(start = 8.dp, end = 8.dp, top = 6.dp, bottom = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // A fixed 36dp slot, wider than the 24dp avatar, makes every row's text column
                // start at the same x offset.
                Box(Modifier.width(36.dp), contentAlignment = Alignment.TopCenter) {
                    AiccGhost(width = 24.dp, height = 24.dp, avatar = true)
                }
                Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    AiccGhost(width = 120.dp, height = 14.dp)
                    // The fraction cycles with index % 5, so row 7 gets widths[2] = 0.58 of the
                    // text column's width. Any count works without going out of bounds.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth(widths[index % widths.size])
                            .height(12.dp)
                            .clip(RoundedCornerShape(4.dp))
                            .background(SuperAppTheme.colors.chipContainer),
                    )
                }
            }
        }
    }
}
