/*
 * Shows transient connector notices from an AiccNoticeQueue as a centred stack of rounded,
 * shadowed cards. Each item is keyed by its id, and a per-id LaunchedEffect waits that notice's
 * duration and then removes it from the queue. The queue change recomposes the host, and the card
 * is gone. The column is a polite live region, so accessibility services announce new notices
 * without interrupting.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import kotlinx.coroutines.delay

/**
 * Shows the queued notices stacked, oldest on top; each leaves the queue after its own
 * [durationMillis], coloured by its [tone].
 */
@Composable
internal fun AiccNoticeHost(queue: AiccNoticeQueue, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier.semantics { liveRegion = LiveRegionMode.Polite },
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // key(id) ties each card and its timer to the notice, not to its position. When an earlier
        // notice leaves, the others keep their running timers instead of restarting them.
        queue.items.forEach { (id, notice) ->
            key(id) {
                // If the item leaves composition first, for example when other code removes it,
                // this effect is cancelled and its remove call never runs.
                LaunchedEffect(id) {
                    delay(notice.durationMillis())
                    queue.remove(id)
                }
                val colors = SuperAppTheme.colors
                Surface(
                    shape = RoundedCornerShape(12.dp),
                    color = when (notice.tone()) {
                        // Backgrounds are strong colours, and the text below uses the background
                        // colour on them. Success uses the primary text colour as its fill, which
                        // gives an inverted card.
                        AiccNoticeTone.SUCCESS -> colors.basicTextPrimary
                        AiccNoticeTone.WARNING -> colors.warning
                        AiccNoticeTone.ERROR -> colors.accentErrorPrimary
                    },
                    shadowElevation = 6.dp,
                ) {
                    Text(
                        text = aiccNoticeText(notice),
                        color = colors.basicBackgroundPrimary,
                        style = TypographyTokens.ds14Regular.toTextStyle(),
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
                    )
                }
            }
        }
    }
}
