/*
 * Draws one conference participant's volume control as a row with a speaker icon, a slider from 0
 * to 150 and a percent label. The caller owns the volume: each drag reports a rounded whole value
 * through onVolumeChange, and the row shows whatever volumePercent comes back. tileStyle switches
 * the icon, the label and the unfilled track to white-based colors.
 */
package com.norravan.softphone.kmp.presentation.screens.conference.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.VolumeOff
import androidx.compose.material.icons.filled.VolumeUp
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalMinimumInteractiveComponentSize
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import com.norravan.softphone.core_ui.theme.Theme

import kotlin.math.roundToInt

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.conference_participant_volume_a11y

import org.jetbrains.compose.resources.stringResource

@Composable
internal fun ConferenceParticipantVolumeControl(
    volumePercent: Int,
    onVolumeChange: (Int) -> Unit,
    modifier: Modifier = Modifier,
    tileStyle: Boolean = false,
) {
    // The icon's own description is null, so this string goes on the slider's semantics and screen
    // readers hear the control once.
    val description = stringResource(Res.string.conference_participant_volume_a11y)
    val labelColor = if (tileStyle) Color.White else ConferenceTokens.black

    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Any value at or below zero shows the muted icon, including negative input.
        Icon(
            imageVector = if (volumePercent <= 0) Icons.Filled.VolumeOff else Icons.Filled.VolumeUp,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = if (tileStyle) Color.White else ConferenceTokens.blue,
        )
        // Lowering the minimum touch size to 30dp keeps the slider from growing past its 30dp
        // height inside the row.
        CompositionLocalProvider(LocalMinimumInteractiveComponentSize provides 30.dp) {
            // The value is clamped to the slider range, so 200 puts the thumb at the far end. Drag
            // values are rounded, so 72.6 is reported as 73, and steps = 0 keeps the track
            // continuous.
            Slider(
                value = volumePercent.toFloat().coerceIn(0f, 150f),
                onValueChange = { onVolumeChange(it.roundToInt()) },
                modifier = Modifier
                    .weight(1f)
                    .height(30.dp)
                    .semantics { contentDescription = description },
                valueRange = 0f..150f,
                steps = 0,
                colors = SliderDefaults.colors(
                    thumbColor = ConferenceTokens.blue,
                    activeTrackColor = ConferenceTokens.blue,
                    activeTickColor = Color.White,
                    inactiveTrackColor = if (tileStyle) {
                        Color.White.copy(alpha = 0.42f)
                    } else {
                        ConferenceTokens.divider
                    },
                    inactiveTickColor = Color.Transparent,
                ),
            )
        }
        // The label clamps the same way, so -5 reads "0%" and 200 reads "150%".
        Text(
            text = "${volumePercent.coerceIn(0, 150)}%",
            color = labelColor,
            maxLines = 1,
            style = Theme.typography.medium12,
        )
    }
}
