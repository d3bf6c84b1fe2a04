/*
 * Holds one composable lambda that draws the no-selection placeholder: an icon, a title and a
 * subtitle, all taken from generated resources.
 */
package com.norravan.softphone.kmp.presentation.screens.callRecordings

import androidx.compose.runtime.Composable
import com.norravan.superapp.designsystem.components.EmptyState
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.ic_more_screen_voice_assistent
import torbeto.composeapp.generated.resources.sa_x_recordings_pick_subtitle
import torbeto.composeapp.generated.resources.sa_x_recordings_pick_title
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.resources.vectorResource

/**
 * As a val inside an object, the lambda is created once, so every caller gets the same instance
 * across recompositions.
 */
internal object ComposableSingletonsCallRecordingsScreen {
    // Empty state shown while no recording is picked.
    val pickRecordingPlaceholder: @Composable () -> Unit = {
        EmptyState(
            vectorResource(Res.drawable.ic_more_screen_voice_assistent),
            stringResource(Res.string.sa_x_recordings_pick_title),
            stringResource(Res.string.sa_x_recordings_pick_subtitle)
        )
    }
}
