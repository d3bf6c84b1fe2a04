/*
 * Shows a full-screen update prompt: an arrow icon that bobs up and down, a centered title and
 * description, and a full-width button that calls onDownload when tapped. One infinite transition
 * moves the arrow for as long as the composable stays in composition. isDarkTheme only picks which
 * button style is drawn at the bottom. What a download does is left to the caller, and the
 * composable keeps no state beyond the animation.
 */
package com.norravan.softphone.update.presentation

import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowDownward
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.norravan.softphone.core_ui.constants.Defaults
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.views.DefaultSpacer
import com.norravan.softphone.core_ui.views.SpacerSizes
import com.norravan.softphone.core_ui.views.clickables.DefaultButton
import com.norravan.softphone.core_ui.views.clickables.DefaultOutlineButton

import torbeto.update.generated.resources.Res
import torbeto.update.generated.resources.update_screen_description
import torbeto.update.generated.resources.update_screen_title

import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

@Composable
fun UpdateDownloading(
    isDarkTheme: Boolean = false,
    onDownload: () -> Unit
){
    // The transition is remembered, so recompositions keep the running animation instead of
    // restarting it from zero.
    val infiniteTransition = rememberInfiniteTransition(label = "loading animation")
    // The value rises from 0 to 100 over 700 ms with FastOutLinearInEasing, then Reverse plays it
    // back down over another 700 ms, so each down-and-up cycle takes 1.4 s and repeats without
    // end.
    val downloading by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 100f,
        animationSpec =
        infiniteRepeatable(
            animation = tween(700, easing = FastOutLinearInEasing),
            repeatMode = RepeatMode.Reverse
        ), label = ""
    )

    // The outer column fills the screen inside the default screen padding and stacks its children
    // from the top, but the weighted inner column below takes all leftover height.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Theme.colors.primaryBackgroundColor )
            .padding(Defaults.primaryScreenHorizontalPadding, Defaults.primaryScreenVerticalPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){

        // weight(1f) makes this column absorb all space the button does not use, which pins the
        // button to the bottom and centers the icon and texts vertically in the rest.
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
            modifier = Modifier.weight(1f).fillMaxWidth()
        ){
            // Arrow bounces vertically with the infinite animation
            Icon(
                modifier = Modifier.width(130.dp).height(130.dp).graphicsLayer{
                    // translationY is in pixels, so the arrow shifts between 0 and 100 px down
                    // regardless of screen density; the shift is applied only when drawing, so
                    // layout and the spacer below do not move.
                    translationY  = downloading
                },
                imageVector = Icons.Outlined.ArrowDownward,
                contentDescription = "error",
                tint = Theme.colors.secondaryIconColor
            )

            Spacer(modifier = Modifier.height(32.dp))

            Text(
                text = stringResource(Res.string.update_screen_title),
                modifier = Modifier.fillMaxWidth(),
                style = Theme.typography.medium16,
                color = Theme.colors.primaryTextColor,
                textAlign = TextAlign.Center
            )

            DefaultSpacer(
                size = SpacerSizes.SECONDARY
            )

            Text(
                text = stringResource(Res.string.update_screen_description),
                modifier = Modifier.fillMaxWidth(),
                style = Theme.typography.regular14,
                color = Theme.colors.secondaryTextColor,
                textAlign = TextAlign.Center
            )
        }

        // Both branches pass the same onDownload; only the button style and its content lambda
        // differ, with the outline variant used when isDarkTheme is true.
        if(isDarkTheme){
            DefaultOutlineButton(
                modifier = Modifier.fillMaxWidth(),
                onClick = onDownload,
                content = UpdateDownloadingSingletons.uploadOutlineButtonLambda
            )
        }else {
            DefaultButton(
                modifier = Modifier.fillMaxWidth(),
                onClick = onDownload,
                content = UpdateDownloadingSingletons.uploadButtonLambda
            )

        }
    }
}

@Preview(showBackground = true)
@Composable
fun PreviewDownloadingUpdateView(){
    // Previews the light-theme variant with a no-op click handler, so the filled DefaultButton is
    // what appears.
    UpdateDownloading(
        isDarkTheme = false,
        {})
}
