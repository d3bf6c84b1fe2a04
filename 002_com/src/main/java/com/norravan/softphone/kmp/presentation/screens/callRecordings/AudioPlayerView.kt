/*
 * Formats millisecond positions as minutes and seconds, and draws a play/pause row for one audio
 * file. The row holds one platform player per file path and observes its playing flag, position
 * and duration as state flows. Each emission redraws the icon, the progress bar and the time
 * label. The click handler picks pause, resume or a fresh play from those three values.
 */
package com.norravan.softphone.kmp.presentation.screens.callRecordings

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.norravan.softphone.kmp.platform.AudioPlayer
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.icons.SoftphoneIcons
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens

/** Milliseconds as "m:ss", e.g. 65_000 gives "1:05". */
internal fun Long.formatPlayerTime(): String {
    // Whole seconds are floored, and negative input becomes 0. For example, -500 gives "0:00" and
    // 1_999 gives "0:01".
    val totalSeconds = (this / 1000).coerceAtLeast(0)
    // Minutes never roll over into hours: 3_700_000 ms is 3_700 s, which gives "61:40". Seconds
    // are zero-padded to two digits.
    return "${totalSeconds / 60}:${(totalSeconds % 60).toString().padStart(2, '0')}"
}

/**
 * Player row for one recording file: play/pause, progress and position/duration. Playback stops
 * when the row leaves the screen.
 */
@Composable
fun AudioPlayerView(filePath: String, modifier: Modifier = Modifier) {
    // Keyed by the path, so a new file gets a new player. The old player's dispose callback then
    // runs and stops it.
    val player = remember(filePath) { AudioPlayer() }
    // Stopping on dispose ends playback whether the row leaves composition or the file path
    // changes.
    DisposableEffect(player) { onDispose { player.stop() } }
    val isPlaying by player.isPlaying.collectAsState()
    val positionMs by player.positionMs.collectAsState()
    val durationMs by player.durationMs.collectAsState()
    val colors = SuperAppTheme.colors
    Row(modifier = modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // Branches are checked top down. With 30_000 of 120_000 ms paused, the click resumes. At
        // 120_000 of 120_000 the clip counts as finished and plays from the start.
        IconButton(
            onClick = {
                when {
                    isPlaying -> player.pause()
                    // A started clip resumes where it paused; otherwise playback starts anew.
                    positionMs > 0 && positionMs < durationMs -> player.resume()
                    else -> player.play(filePath)
                }
            },
        ) {
            Icon(
                imageVector = if (isPlaying) SoftphoneIcons.pause else SoftphoneIcons.playArrow,
                contentDescription = null,
                tint = colors.iconPrimary,
            )
        }
        // The zero-duration guard avoids dividing by zero before the duration is known. For
        // example, 30_000 / 120_000 gives 0.25.
        LinearProgressIndicator(
            progress = { if (durationMs > 0) positionMs.toFloat() / durationMs else 0f },
            modifier = Modifier.weight(1f),
        )
        // Both times use the same formatter, for example "0:30 / 2:00".
        Text(
            text = "${positionMs.formatPlayerTime()} / ${durationMs.formatPlayerTime()}",
            style = TypographyTokens.ds12Regular.toTextStyle(),
            color = colors.basicTextSecondary,
        )
    }
}
