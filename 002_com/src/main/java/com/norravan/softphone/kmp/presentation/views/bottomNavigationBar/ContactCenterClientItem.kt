/*
 * Draws a back office icon, picked by theme, centred over a blurred, animated double pulse. The
 * outer Box stacks two centred layers: the icon, and a pulse area whose inner core carries
 * doublePulseEffect. Callers pass only the theme flag. The pulse colour, sizes and scales all have
 * defaults.
 */
package com.norravan.softphone.kmp.presentation.views.bottomNavigationBar

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

import com.norravan.softphone.core_ui.constants.Defaults
import com.norravan.softphone.core_ui.extensions.doublePulseEffect
import com.norravan.softphone.core_ui.theme.Theme

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.central_back_office
import torbeto.composeapp.generated.resources.im_ccc
import torbeto.composeapp.generated.resources.im_ccc_dark

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

@Composable
fun BackOfficeCentralItem(
    isDarkTheme: Boolean,
    pulseColor: Color = Theme.colors.pulseColor,
    pulseAreaSize: Dp = Defaults.bottomNavBarHeight,
    pulseCoreSize: Dp = 56.dp,
    pulseTargetScale: Float = 1.4f,
    pulseInitialScale: Float = 0.6f
) {
    // Both children are centred here. A later Box child normally draws on top, so the Image needs
    // zIndex(2f) to stay above the pulse even though it is declared first.
    Box(contentAlignment = Alignment.Center) {
        // Icon is drawn above the blurred pulse layer
        Image(
            painter = painterResource(if (isDarkTheme) Res.drawable.im_ccc_dark else Res.drawable.im_ccc),
            contentDescription = stringResource(Res.string.central_back_office),
            modifier = Modifier
                .size(24.dp)
                .zIndex(2f)
        )

        // The blur is set on this wrapper, so it softens only the pulse. The icon is a sibling and
        // stays sharp. By default the area is as tall as the bottom navigation bar.
        Box(
            modifier = Modifier
                .size(pulseAreaSize)
                .blur(2.dp),
            contentAlignment = Alignment.Center
        ) {
            // The default 56dp core is what doublePulseEffect works on, with initialScale 0.6 and
            // targetScale 1.4 passed through, and pulseColor wrapped as a SolidColor brush.
            Box(
                modifier = Modifier
                    .size(pulseCoreSize)
                    .doublePulseEffect(
                        targetScale = pulseTargetScale,
                        initialScale = pulseInitialScale,
                        color = SolidColor(pulseColor)
                    )
            )
        }
    }
}

@Preview(showBackground = true, backgroundColor = 0xFF2A7BA7)
@Composable
fun PreviewBackOfficeCentralItem(){
    // Previews the light-theme icon with every pulse default.
    BackOfficeCentralItem(isDarkTheme = false)
}
