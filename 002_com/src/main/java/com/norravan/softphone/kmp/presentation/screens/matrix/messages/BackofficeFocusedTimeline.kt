package com.norravan.softphone.kmp.presentation.screens.matrix.messages

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.norravan.softphone.core.model.matrix.MatrixTimelinePage
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.elementBrand
import com.norravan.superapp.designsystem.rowDivider
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.components.Spinner
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import kotlinx.coroutines.delay
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.bo_msg_return_to_live
import torbeto.composeapp.generated.resources.matrix_load_older
import org.jetbrains.compose.resources.stringResource

@Stable
internal class BackofficeFocusedTimeline(
    val anchorEventId: String,
    page: MatrixTimelinePage,
) {
    var messages by mutableStateOf(page.messages)
        private set
    var backwardToken by mutableStateOf(page.backwardToken)
        private set
    var forwardToken by mutableStateOf(page.forwardToken)
        private set
    var loadingOlder by mutableStateOf(false)
        private set
    var loadingNewer by mutableStateOf(false)
        private set

    /**
     * Prepends older events and returns how many were new. Returns 0 with no change when no
     * backward token remains, a load is already running, or the request fails.
     */
    suspend fun loadOlder(feature: BackofficeMessagesFeature, roomId: String): Int {
        val token = backwardToken ?: return 0
        // Stops overlapping requests in the same direction. The finally block resets the flag even
        // when the request fails.
        if (loadingOlder) return 0
        loadingOlder = true
        return try {
            // A failed request leaves the token unchanged, so a later call retries the same page.
            val page = feature.timelinePage(roomId, token, true).getOrNull() ?: return 0
            // Skip events that are already in the timeline
            val known = messages.mapTo(HashSet()) { it.id }
            // For example, 3 returned events with 1 already shown give a result of 2.
            val added = page.messages.filter { it.id !in known }
            messages = added + messages
            backwardToken = page.backwardToken
            added.size
        } finally {
            loadingOlder = false
        }
    }

    /**
     * Same rules as loadOlder, but appends after the last event and advances the forward token.
     */
    suspend fun loadNewer(feature: BackofficeMessagesFeature, roomId: String): Int {
        val token = forwardToken ?: return 0
        if (loadingNewer) return 0
        loadingNewer = true
        return try {
            val page = feature.timelinePage(roomId, token, false).getOrNull() ?: return 0
            // Skip events that are already in the timeline
            val known = messages.mapTo(HashSet()) { it.id }
            val added = page.messages.filter { it.id !in known }
            messages = messages + added
            forwardToken = page.forwardToken
            added.size
        } finally {
            loadingNewer = false
        }
    }
}

/** Pause a fully-lit highlight sits before it starts fading back to transparent. */
private const val HIGHLIGHT_HOLD_MS = 1200L

/** How long the highlight takes to fade out once the hold elapses. */
private const val HIGHLIGHT_FADE_MS = 1800

/**
 * Briefly tints the surface behind this modifier when [active] is true, then fades it back out
 * (~[HIGHLIGHT_HOLD_MS] + [HIGHLIGHT_FADE_MS]) to draw the eye to the event it's drawn over.
 * [serial] is a per-jump counter so re-triggering on the *same* message still snaps the tint
 * to full and starts the fade fresh.
 *
 * Color comes from [backofficeJumpHighlightColor]; its alpha is scaled by the animated value.
 */
@Composable
fun Modifier.backofficeJumpHighlight(active: Boolean, serial: Int): Modifier {
    // Remembered so the animation survives recomposition. It starts at 0, so nothing is drawn
    // until the first activation.
    val alpha = remember { Animatable(0f) }
    // Keyed on both values, so a change to either cancels any hold or fade still running and
    // starts over. Switching active to false mid-fade clears the tint at once.
    LaunchedEffect(active, serial) {
        if (active) {
            // Snapping to full first lets a repeat jump during a fade restart from full strength
            // instead of fading from wherever it was.
            alpha.snapTo(1f)
            // If the effect is cancelled during this wait, the fade never starts and the next run
            // sets the value itself.
            delay(HIGHLIGHT_HOLD_MS)
            alpha.animateTo(0f, tween(durationMillis = HIGHLIGHT_FADE_MS, easing = LinearEasing))
        } else {
            alpha.snapTo(0f)
        }
    }
    val base = backofficeJumpHighlightColor()
    val radius = 12.dp
    return this.drawBehind {
        // Reading the value inside the draw block means each animation frame only redraws, with no
        // recomposition.
        val a = alpha.value
        if (a > 0f) {
            drawRoundRect(
                color = base.copy(alpha = base.alpha * a),
                cornerRadius = CornerRadius(radius.toPx(), radius.toPx()),
            )
        }
    }
}

/**
 * Tappable "Return to live ↓" pill; tapping it invokes [onClick].
 */
@Composable
fun BackofficeReturnToLiveButton(onClick: () -> Unit, modifier: Modifier = Modifier) {
    val shape = RoundedCornerShape(16.dp)
    // Clip comes before clickable so the ripple stays inside the pill. Padding comes after, so the
    // padded area is also tappable.
    Text(
        text = stringResource(Res.string.bo_msg_return_to_live) + " ↓",
        style = TypographyTokens.Ds14Medium.toTextStyle(),
        color = SuperAppTheme.elementBrand,
        modifier = modifier
            .clip(shape)
            .background(SuperAppTheme.colors.background, shape)
            .border(1.dp, SuperAppTheme.rowDivider, shape)
            .clickable(role = Role.Button, onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 8.dp),
    )
}

/**
 * Full-width centered row with either a "Load older messages" link or a [Spinner] while
 * [loading].
 */
@Composable
fun BackofficeFocusedOlderButton(loading: Boolean, onClick: () -> Unit) {
    Box(
        modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp),
        contentAlignment = Alignment.Center,
    ) {
        if (loading) {
            Spinner(Modifier.size(20.dp))
        } else {
            Text(
                text = stringResource(Res.string.matrix_load_older),
                style = TypographyTokens.Ds14Medium.toTextStyle(),
                color = SuperAppTheme.elementBrand,
                modifier = Modifier
                    .clip(RoundedCornerShape(16.dp))
                    .clickable(role = Role.Button, onClick = onClick)
                    .padding(horizontal = 16.dp, vertical = 6.dp),
            )
        }
    }
}

/**
 * Edge sentinel row: runs [onVisible] whenever it enters composition or [token] changes,
 * and shows a [Spinner] while [loading].
 */
@Composable
fun BackofficeFocusedEdgeLoader(
    token: String,
    onVisible: suspend () -> Unit,
    loading: Boolean,
) {
    // Keyed on token only, so a new onVisible lambda with the same token does not re-run it.
    // Leaving composition cancels a suspended call.
    LaunchedEffect(token) {
        onVisible()
    }
    // Centered fixed-size slot so the row keeps its height whether or not the spinner shows.
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.Center,
    ) {
        Box(modifier = Modifier.size(20.dp), contentAlignment = Alignment.Center) {
            if (loading) {
                Spinner(Modifier.size(18.dp))
            }
        }
    }
}
