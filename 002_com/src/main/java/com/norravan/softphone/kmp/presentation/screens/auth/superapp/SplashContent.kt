/*
 * Draws the splash body as a single column, centred both ways on the primary background, with
 * horizontal padding set by a package constant. The retry button is composed only while
 * shouldShowAuthRetry is true, so the caller decides when a failed auth can be retried.
 */
package com.norravan.softphone.kmp.presentation.screens.auth.superapp

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.ButtonPrimary
import org.jetbrains.compose.resources.stringResource
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.dialogs_action_retry

/**
 * Splash screen body: the wordmark centered on the background; when auth failed, a retry
 * button below it that calls [onAuthRetry].
 */
@Composable
fun SplashContent(
    shouldShowAuthRetry: Boolean,
    onAuthRetry: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(SuperAppTheme.colors.basicBackgroundPrimary)
            .padding(horizontal = AUTH_H_PADDING_DP.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        AuthLogo(widthDp = AUTH_SPLASH_LOGO_WIDTH_DP)
        // Because the column is centred vertically, showing the button shifts the logo up by half
        // of the spacer and button height combined.
        if (shouldShowAuthRetry) {
            Spacer(Modifier.height(AUTH_CONTENT_TOP_GAP_DP.dp))
            // Each tap calls onAuthRetry. The button stays on screen for as long as the flag is
            // true, so repeated taps all reach the caller.
            ButtonPrimary(
                text = stringResource(Res.string.dialogs_action_retry),
                onClick = onAuthRetry
            )
        }
    }
}
