/*
 * Shows in-app notices as a card in the top-end corner of the window and creates the platform
 * notifier once on the IO dispatcher. The layer reads the current notice from
 * InAppNotificationFallback and reads window focus from Compose. An effect keyed on the notice
 * serial and on focus runs the auto-dismiss timer. The card dismisses by serial when it or its
 * close control is clicked. A click on the card body also passes the notice uri to
 * DesktopIntegration.
 */
package com.norravan.softphone.kmp.infrastructure.notification

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.norravan.softphone.kmp.platform.desktop.DesktopIntegration
import com.norravan.superapp.designsystem.LocalSuperAppBrand
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.cardSurface
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.notification_in_app_close
import org.jetbrains.compose.resources.stringResource

/** How long a focused window keeps the fallback card on screen before dismissing it. */
private const val IN_APP_NOTICE_VISIBLE_MS = 8_000L

/**
 * Fixed card width in dp; after 16 dp of horizontal padding on each side, 328 dp remain for the
 * text column and the close control.
 */
private const val IN_APP_NOTICE_WIDTH_DP = 360
private const val IN_APP_NOTICE_ELEVATION_DP = 8
/**
 * Applies only to the message; the title is held to one line separately.
 */
private const val IN_APP_NOTICE_MAX_LINES = 3

/**
 * Renders the [InAppNotificationFallback] card as a top-end overlay and creates the platform
 * notifier once, off the main thread.
 *
 * A notice stays up while the window is unfocused; while the window is focused it is dismissed
 * after [IN_APP_NOTICE_VISIBLE_MS]. A click dismisses the card and dispatches the notice's uri
 * through [DesktopIntegration]. The close button only dismisses.
 */
@Composable
internal fun InAppNotificationLayer(dark: Boolean) {
    // collectAsState without an initial value needs a StateFlow, so the first frame already has
    // the current notice or null.
    val notice by InAppNotificationFallback.current.collectAsState()
    // A focus change recomposes the layer and changes a key of the timer effect below.
    val windowFocused = LocalWindowInfo.current.isWindowFocused
    // Keyed on Unit, so it runs once per entry into composition; the notifier it creates is not
    // kept here.
    LaunchedEffect(Unit) { withContext(Dispatchers.IO) { PlatformNotifierFactory.create() } }
    // Keyed on the serial and focus: a new notice or a focus change restarts the timer.
    LaunchedEffect(notice?.serial, windowFocused) {
        // The serial is captured now, so the later dismiss targets the notice that started this
        // timer. Changing either key cancels the delay.
        val current = notice ?: return@LaunchedEffect
        // Example: serial 5 is shown while focused and focus drops at 3 s, which cancels the
        // timer. Focus returns at 10 s and a new 8 s wait starts, so the notice is dismissed at 18
        // s.
        if (!windowFocused) return@LaunchedEffect
        delay(IN_APP_NOTICE_VISIBLE_MS)
        InAppNotificationFallback.dismiss(current.serial)
    }
    CompositionLocalProvider(LocalSuperAppBrand provides "MCN") {
        SuperAppTheme(darkTheme = dark) {
            Box(
                modifier = Modifier.fillMaxSize().padding(16.dp),
                contentAlignment = Alignment.TopEnd,
            ) {
                // Visibility depends only on whether a notice is present; the card itself is drawn
                // only for a non-null notice.
                AnimatedVisibility(visible = notice != null, enter = fadeIn(), exit = fadeOut()) {
                    notice?.let { InAppNoticeCard(it) }
                }
            }
        }
    }
}

/**
 * Draws one notice as a fixed-width card with a title, an optional message and a close control.
 */
@Composable
private fun InAppNoticeCard(notice: InAppNotice) {
    val shape = RoundedCornerShape(12.dp)
    val closeLabel = stringResource(Res.string.notification_in_app_close)
    Row(
        modifier = Modifier
            .width(IN_APP_NOTICE_WIDTH_DP.dp)
            .shadow(IN_APP_NOTICE_ELEVATION_DP.dp, shape)
            .clip(shape)
            .background(SuperAppTheme.cardSurface)
            .clickable {
                // The card is dismissed before the uri is dispatched. A null uri means the click
                // only dismisses.
                InAppNotificationFallback.dismiss(notice.serial)
                notice.uri?.let(DesktopIntegration::dispatch)
            }
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // The weighted column takes the width left after the close control, so long text
        // ellipsizes instead of pushing the control off the card.
        Column(modifier = Modifier.weight(1f)) {
            // The title is clamped to a single line.
            Text(
                text = notice.title,
                color = SuperAppTheme.colors.textPrimary,
                style = TypographyTokens.ds14Semibold.toTextStyle(),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // A blank message is skipped entirely, which also removes its 4 dp top gap.
            if (notice.message.isNotBlank()) {
                Text(
                    text = notice.message,
                    color = SuperAppTheme.colors.textSecondary,
                    style = TypographyTokens.ds12Regular.toTextStyle(),
                    modifier = Modifier.padding(top = 4.dp),
                    maxLines = IN_APP_NOTICE_MAX_LINES,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
        // The close control's own clickable consumes the tap, so the card's uri dispatch does not
        // run. Its semantics give screen readers the localized close label in place of the escaped
        // character.
        Text(
            text = "\u2715",
            color = SuperAppTheme.colors.textSecondary,
            style = TypographyTokens.ds14Medium.toTextStyle(),
            modifier = Modifier
                .padding(start = 8.dp)
                .clip(RoundedCornerShape(8.dp))
                .clickable { InAppNotificationFallback.dismiss(notice.serial) }
                .semantics { contentDescription = closeLabel }
                .padding(4.dp),
        )
    }
}
