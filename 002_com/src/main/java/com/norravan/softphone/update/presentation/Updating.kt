/*
 * Shows a full-screen installing screen: a themed, padded column centered vertically, holding a
 * ring with a spinning sync icon, then a title and a description read from the update module's
 * string resources. The ring comes from the progress indicator's own spin, while the icon's angle
 * comes from an infinite transition that this function reads on every frame. It takes no arguments
 * and keeps no state beyond that animation, so a caller only has to show it while an install runs.
 */
package com.norravan.softphone.update.presentation

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.LinearEasing
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Sync
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.norravan.softphone.core_ui.constants.Defaults
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.views.DefaultSpacer
import com.norravan.softphone.core_ui.views.SpacerSizes

import torbeto.update.generated.resources.Res
import torbeto.update.generated.resources.update_screen_installing_description
import torbeto.update.generated.resources.update_screen_installing_title

import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

@Composable
fun Updating() {
    // Only the Column uses this modifier, so its padding and background apply once; the children
    // start from a fresh Modifier.
    val modifier = Modifier
        .fillMaxSize()
        .background(Theme.colors.primaryBackgroundColor)
        .padding(
            horizontal = Defaults.primaryScreenHorizontalPadding,
            vertical = Defaults.primaryScreenVerticalPadding
        )

    // Rotation animation for the sync icon
    val infiniteTransition = rememberInfiniteTransition(label = "updating")
    // Sweeps 0 to 360 degrees over 2000 ms with linear easing, so 180 degrees per second; Restart
    // jumps from 360 back to 0, which shows no jump because both angles look the same.
    val rotation by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(2000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "rotation"
    )

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The Box draws its children in order, so the icon sits on top of the ring, both centered;
        // the 60dp icon leaves 35dp on each side inside the 130dp box.
        Box(
            modifier = Modifier.width(130.dp).height(130.dp),
            contentAlignment = Alignment.Center
        ) {
            // No progress value is passed, so the indicator spins without showing a percentage;
            // its track uses the same color at 20% alpha.
            CircularProgressIndicator(
                modifier = Modifier.size(130.dp),
                color = Theme.colors.secondaryIconColor,
                strokeWidth = 4.dp,
                trackColor = Theme.colors.secondaryIconColor.copy(alpha = 0.2f)
            )
            Icon(
                imageVector = Icons.Outlined.Sync,
                contentDescription = "updating",
                modifier = Modifier.size(60.dp).rotate(rotation),
                tint = Theme.colors.secondaryIconColor
            )
        }

        Spacer(modifier = Modifier.height(32.dp))

        // Full width plus centered alignment keeps wrapped lines centered rather than the text
        // block alone.
        Text(
            text =  stringResource(Res.string.update_screen_installing_title),
            modifier = Modifier.fillMaxWidth(),
            color = Theme.colors.primaryTextColor,
            textAlign = TextAlign.Center,
            style = Theme.typography.medium16
        )

        DefaultSpacer(size = SpacerSizes.SECONDARY)

        Text(
            text = stringResource(Res.string.update_screen_installing_description),
            modifier = Modifier.fillMaxWidth(),
            color = Theme.colors.secondaryTextColor,
            textAlign = TextAlign.Center,
            style = Theme.typography.regular14
        )
    }
}

@Composable
@Preview(showBackground = true)
private fun PreviewUpdating() {
    // Renders the screen in the IDE with a background.
    Updating()
}
