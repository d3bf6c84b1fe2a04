package com.norravan.softphone.kmp.presentation.screens.conference.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.conference.ConferenceVideoTrackHandle
import com.norravan.softphone.kmp.platform.conference.ConferenceVideoRenderer
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.cardSurface
import com.norravan.superapp.designsystem.icons.ConferenceIcons
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sa_cf_expand_screen_share
import org.jetbrains.compose.resources.stringResource

/** Screen-share video with presenter caption and expand affordance. */
@Composable
private fun ScreenSharePane(
    share: ConferenceVideoTrackHandle,
    presenter: String,
    onExpand: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // One label serves as both the click label and the icon description, so accessibility services
    // announce the same action.
    val expandLabel = stringResource(Res.string.sa_cf_expand_screen_share)
    // Order matters: the outer clip and card background, then 4dp padding, then an 8dp clip and
    // black fill give a card-coloured frame around a black inner panel. Clickable comes after the
    // padding, so only the inner panel takes taps and its ripple follows the 8dp corners.
    Box(
        modifier =
            modifier
                .clip(RoundedCornerShape(12.dp))
                .background(SuperAppTheme.cardSurface)
                .padding(4.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(Color.Black)
                .clickable(onClickLabel = expandLabel, onClick = onExpand),
    ) {
        // Not mirrored, so shared text reads the right way round.
        ConferenceVideoRenderer(
            track = share,
            mirror = false,
            modifier = Modifier.fillMaxSize(),
            true,
        )
        ConferenceScreenShareCaption(
            presenterLabel = presenter,
            modifier = Modifier.align(Alignment.BottomStart).padding(4.dp),
        )
        // The translucent black square keeps the white icon visible over any shared content.
        Box(
            modifier =
                Modifier
                    .align(Alignment.BottomEnd)
                    .padding(4.dp)
                    .size(32.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(Color.Black.copy(alpha = 0.45f)),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = ConferenceIcons.openInFull,
                contentDescription = expandLabel,
                modifier = Modifier.size(16.dp),
                tint = Color.White,
            )
        }
    }
}
