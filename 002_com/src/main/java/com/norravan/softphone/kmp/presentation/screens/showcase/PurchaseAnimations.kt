/*
 * Shows a full-screen overlay during a purchase flow and picks one animated panel from a
 * PurchaseStatuses value: a swaying cart while pending, a bouncing check mark with a pulsing ring
 * on success, a shaking cross on failure, and a static exclamation panel for partial or unresolved
 * outcomes. PurchaseOverlay fades in for every status other than DEFAULT, swallows pointer input
 * beneath it and passes onDismiss down to the result panels. The success and failure panels call
 * onDismiss themselves 2500 ms after they first compose, the attention panel waits for a tap on
 * its acknowledge text, and the pending panel never calls it. Colours, spacing and typography all
 * come from Theme, which the previews supply by wrapping each panel in ThemeProvider.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.forEachGesture
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.theme.ThemeProvider
import com.norravan.softphone.core_ui.views.DefaultSpacer
import kotlinx.coroutines.delay
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.baseline_clear
import torbeto.composeapp.generated.resources.ic_check_mark
import torbeto.composeapp.generated.resources.ic_shopping_cart
import torbeto.composeapp.generated.resources.please_wait
import torbeto.composeapp.generated.resources.processing_purchase
import torbeto.composeapp.generated.resources.purchase_acknowledge
import torbeto.composeapp.generated.resources.purchase_failed
import torbeto.composeapp.generated.resources.purchase_failed_description
import torbeto.composeapp.generated.resources.purchase_partial
import torbeto.composeapp.generated.resources.purchase_partial_description
import torbeto.composeapp.generated.resources.purchase_success
import torbeto.composeapp.generated.resources.purchase_success_description
import torbeto.composeapp.generated.resources.purchase_unresolved
import torbeto.composeapp.generated.resources.purchase_unresolved_description
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Single text colour shared by every panel; the descriptions derive their dimmer variants from it
 * by copying with a lower alpha, so changing it retints titles and descriptions together.
 */
@Composable
fun getAnimationTextColor(): Color = Theme.colors.primaryTextColor

/**
 * Overlay host driven entirely by purchaseStatus. A null status is not DEFAULT, so it makes the
 * overlay visible and input-blocking while the when below draws nothing. Because the content reads
 * the current status, switching to DEFAULT empties the box at once, and the fade-out then animates
 * only the transparent layer.
 */
@Composable
fun PurchaseOverlay(
    purchaseStatus: PurchaseStatuses?,
    onDismiss: () -> Unit
) {
    // A transparent backdrop keeps the screen underneath visible while the Box still receives and
    // consumes every touch.
    val backdropColor = Color.Transparent
    AnimatedVisibility(
        visible = purchaseStatus != PurchaseStatuses.DEFAULT,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        // zIndex only orders this Box among siblings in the same parent, so the overlay must be
        // placed where those siblings are the content to cover.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .zIndex(100f) // Force overlay to be on top
                .pointerInput(Unit) {
                    // The Unit key keeps the handler running across recompositions. The inner loop
                    // never returns, so it consumes every change of every event until the overlay
                    // leaves composition. Consumed changes are marked as handled, so scrolling or
                    // clicking parents that check consumption ignore them.
                    forEachGesture {
                        awaitPointerEventScope {
                            while (true) {
                                awaitPointerEvent().changes.forEach { change -> change.consume() }
                            }
                        }
                    }
                } // Block all interactions (scroll, swipe, click)
                .background(backdropColor),
            contentAlignment = Alignment.Center
        ) {
            // Only the result panels get onDismiss; PENDING has no exit of its own and stays until
            // the caller changes the status. DEFAULT and null fall to the empty branch.
            when (purchaseStatus) {
                PurchaseStatuses.PENDING -> PurchasePendingAnimation()
                PurchaseStatuses.SUCCESS -> PurchaseSuccessAnimation(onDismiss = onDismiss)
                PurchaseStatuses.FAILED -> PurchaseFailedAnimation(onDismiss = onDismiss)
                // Both statuses share one panel, which chooses its texts from the status it is
                // given.
                PurchaseStatuses.PARTIAL, PurchaseStatuses.UNRESOLVED -> {
                    PurchaseAttentionAnimation(
                        status = purchaseStatus,
                        onDismiss = onDismiss
                    )
                }
                else -> {}
            }
        }
    }
}

/**
 * Static panel with no timers or transitions; it stays until the user taps the acknowledge label.
 * Any status other than PARTIAL, including null, gets the unresolved texts.
 */
@Composable
private fun PurchaseAttentionAnimation(
    status: PurchaseStatuses?,
    onDismiss: () -> Unit
) {
    // Title and description are chosen by the same test, so a new status handled here needs both
    // branches changed to keep the pair matched.
    val title = if (status == PurchaseStatuses.PARTIAL)
        stringResource(Res.string.purchase_partial)
    else
        stringResource(Res.string.purchase_unresolved)

    val description = if (status == PurchaseStatuses.PARTIAL)
        stringResource(Res.string.purchase_partial_description)
    else
        stringResource(Res.string.purchase_unresolved_description)

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A 120 dp accent circle holding a white "!" glyph stands in for an icon.
        Box(
            modifier = Modifier
                .size(120.dp)
                .background(Theme.colors.focusAccentColor, CircleShape),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "!",
                color = Color.White,
                style = Theme.typography.medium20
            )
        }

        DefaultSpacer(dp = Theme.spacers.x6)

        Text(
            text = title,
            color = getAnimationTextColor(),
            style = Theme.typography.medium20
        )

        DefaultSpacer(dp = Theme.spacers.x2)

        // The horizontal padding keeps long wrapped descriptions away from the screen edges, and
        // 0.8 alpha sets them below the title.
        Text(
            text = description,
            modifier = Modifier.padding(horizontal = Theme.spacers.x8),
            color = getAnimationTextColor().copy(alpha = 0.8f),
            textAlign = TextAlign.Center,
            style = Theme.typography.regular14
        )

        DefaultSpacer(dp = Theme.spacers.x4)

        // clickable comes before padding in the chain, so the tap target includes the x3 padding
        // around the label rather than just its glyphs.
        Text(
            text = stringResource(Res.string.purchase_acknowledge),
            modifier = Modifier
                .clickable(onClick = onDismiss)
                .padding(Theme.spacers.x3),
            color = Theme.colors.focusAccentColor,
            style = Theme.typography.medium16
        )
    }
}

/**
 * Two independent infinite animations share one transition. The sway runs -80 to 80 over 2000 ms
 * and back, a 4000 ms cycle, and the tilt runs -5 to 5 degrees over 1000 ms and back, a 2000 ms
 * cycle, so the cart rocks twice per full sway.
 */
@Composable
internal fun PurchasePendingAnimation() {
    val infiniteTransition = rememberInfiniteTransition(label = "cart_movement")

    // offset with IntOffset takes pixels, so the sway distance in dp depends on density: 160 px of
    // travel is about 53 dp at 3x density.
    val cartOffsetX by infiniteTransition.animateFloat(
        initialValue = -80f,
        targetValue = 80f,
        animationSpec = infiniteRepeatable(
            animation = tween(2000, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "cart_offset_x"
    )

    val cartRotation by infiniteTransition.animateFloat(
        initialValue = -5f,
        targetValue = 5f,
        animationSpec = infiniteRepeatable(
            animation = tween(1000, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "cart_rotation"
    )

    val cartIconColor = Theme.colors.focusAccentColor
    val textColor = getAnimationTextColor()

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The 50 dp top padding leaves a 200 dp tall area in which the 120 dp cart is centred; the
        // 250 dp width leaves room for the sideways sway.
        Box(
            modifier = Modifier
                .size(250.dp)
                .padding(top = 50.dp),
            contentAlignment = Alignment.Center
        ) {
            // The offset lambda reads cartOffsetX during layout, so each frame moves the icon
            // without recomposing it. Rotation is applied after offset and turns the icon about
            // its own centre.
            Icon(
                painter = painterResource(Res.drawable.ic_shopping_cart),
                contentDescription = null,
                modifier = Modifier
                    .size(120.dp)
                    .offset { IntOffset(cartOffsetX.toInt(), 0) }
                    .rotate(cartRotation),
                tint = cartIconColor
            )
        }

        DefaultSpacer(dp = Theme.spacers.x6)

        Text(
            text = stringResource(Res.string.processing_purchase),
            color = textColor,
            style = Theme.typography.medium20
        )

        DefaultSpacer(dp = Theme.spacers.x2)

        // 0.7 alpha dims the hint below the title.
        Text(
            text = stringResource(Res.string.please_wait),
            color = textColor.copy(alpha = 0.7f),
            style = Theme.typography.regular14
        )
    }
}

/**
 * On first composition the effect sets the flag, which drives both springs from 0 to 1 with a
 * medium bounce, then waits 2500 ms and calls onDismiss. If the panel leaves composition sooner,
 * the coroutine is cancelled and onDismiss is not called from here.
 */
@Composable
internal fun PurchaseSuccessAnimation(onDismiss: () -> Unit) {
    val animationStarted = remember { mutableStateOf(false) }

    LaunchedEffect(Unit) {
        animationStarted.value = true
        delay(2500)
        onDismiss()
    }

    // circleScale and checkmarkScale share target and spec, so they move in step. The icon sits
    // inside the scaled circle, so the two scales multiply: at 0.5 each, the 70 dp check mark
    // shows at about 17.5 dp.
    val circleScale by animateFloatAsState(
        targetValue = if (animationStarted.value) 1f else 0f,
        animationSpec = spring(
            dampingRatio = Spring.DampingRatioMediumBouncy,
            stiffness = Spring.StiffnessMedium
        ),
        label = "circle_scale"
    )

    val checkmarkScale by animateFloatAsState(
        targetValue = if (animationStarted.value) 1f else 0f,
        animationSpec = spring(
            dampingRatio = Spring.DampingRatioMediumBouncy,
            stiffness = Spring.StiffnessMedium
        ),
        label = "checkmark_scale"
    )

    // The ring grows from 1 to 1.4 while fading from 0.6 alpha to 0 over 1500 ms, then Restart
    // snaps it back. Halfway, at 750 ms, it is at scale 1.2 and alpha 0.3.
    val infiniteTransition = rememberInfiniteTransition(label = "success_pulse")
    val ringScale by infiniteTransition.animateFloat(
        initialValue = 1f,
        targetValue = 1.4f,
        animationSpec = infiniteRepeatable(
            animation = tween(1500, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "ring_scale"
    )

    val ringAlpha by infiniteTransition.animateFloat(
        initialValue = 0.6f,
        targetValue = 0f,
        animationSpec = infiniteRepeatable(
            animation = tween(1500, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "ring_alpha"
    )

    val successColor = Theme.colors.successAccentColor
    val textColor = getAnimationTextColor()

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier.size(200.dp),
            contentAlignment = Alignment.Center
        ) {
            // Drawn before the solid circle, so the circle covers the ring's inner edge and only
            // the part scaled beyond 120 dp shows. The stroke is 4 px, and its radius is half the
            // smaller side of the canvas.
            Canvas(
                modifier = Modifier
                    .size(120.dp)
                    .scale(ringScale)
            ) {
                drawCircle(
                    color = successColor.copy(alpha = ringAlpha),
                    radius = size.minDimension / 2,
                    style = Stroke(width = 4f)
                )
            }

            // Uses the same success colour as the ring, read from the theme a second time.
            Box(
                modifier = Modifier
                    .size(120.dp)
                    .scale(circleScale)
                    .background(Theme.colors.successAccentColor, CircleShape),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    painter = painterResource(Res.drawable.ic_check_mark),
                    contentDescription = null,
                    modifier = Modifier
                        .size(70.dp)
                        .scale(checkmarkScale),
                    tint = Color.White
                )
            }
        }

        DefaultSpacer(dp = Theme.spacers.x6)

        Text(
            text = stringResource(Res.string.purchase_success),
            color = textColor,
            style = Theme.typography.medium20
        )

        DefaultSpacer(dp = Theme.spacers.x2)

        Text(
            text = stringResource(Res.string.purchase_success_description),
            modifier = Modifier.padding(horizontal = Theme.spacers.x8),
            color = textColor.copy(alpha = 0.7f),
            textAlign = TextAlign.Center,
            style = Theme.typography.regular14
        )
    }
}

/**
 * Unlike the success panel, no start flag is needed because both animations are infinite from the
 * first frame. The effect still dismisses after 2500 ms and is cancelled if the panel leaves
 * composition first.
 */
@Composable
internal fun PurchaseFailedAnimation(onDismiss: () -> Unit) {
    LaunchedEffect(Unit) {
        delay(2500)
        onDismiss()
    }

    val infiniteTransition = rememberInfiniteTransition(label = "error_shake")

    // 80 ms each way gives a 160 ms shake cycle, about 15 full shakes of plus or minus 8 px before
    // the 2500 ms dismissal.
    val errorShake by infiniteTransition.animateFloat(
        initialValue = -8f,
        targetValue = 8f,
        animationSpec = infiniteRepeatable(
            animation = tween(80, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "error_shake"
    )

    // This tween has no easing argument, so it uses the default tween easing instead of the linear
    // motion elsewhere; the cross pulses between 1 and 1.2 every 1200 ms.
    val crossScale by infiniteTransition.animateFloat(
        initialValue = 1f,
        targetValue = 1.2f,
        animationSpec = infiniteRepeatable(
            animation = tween(600),
            repeatMode = RepeatMode.Reverse
        ),
        label = "cross_scale"
    )

    val textColor = getAnimationTextColor()

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier.size(200.dp),
            contentAlignment = Alignment.Center
        ) {
            // offset comes before background, so the red disc and its icon move together with the
            // shake instead of the icon sliding over a fixed disc.
            Box(
                modifier = Modifier
                    .size(120.dp)
                    .offset { IntOffset(errorShake.toInt(), 0) }
                    .background(Theme.colors.errorAccentColor, CircleShape),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    painter = painterResource(Res.drawable.baseline_clear),
                    contentDescription = null,
                    modifier = Modifier
                        .size(70.dp)
                        .scale(crossScale),
                    tint = Color.White
                )
            }
        }

        DefaultSpacer(dp = Theme.spacers.x6)

        Text(
            text = stringResource(Res.string.purchase_failed),
            color = textColor,
            style = Theme.typography.medium20
        )

        DefaultSpacer(dp = Theme.spacers.x2)

        Text(
            text = stringResource(Res.string.purchase_failed_description),
            modifier = Modifier.padding(horizontal = Theme.spacers.x8),
            color = textColor.copy(alpha = 0.7f),
            textAlign = TextAlign.Center,
            style = Theme.typography.regular14
        )
    }
}

// region Previews
@Preview(name = "Purchase Pending Animation - Light", showBackground = true)
@Composable
fun PreviewPurchasePendingAnimationLight() {
    // Each preview wraps a panel in ThemeProvider so Theme lookups resolve in light and dark
    // variants.
    ThemeProvider(isDarkTheme = false) {
        PurchasePendingAnimation()
    }
}

@Preview(name = "Purchase Pending Animation - Dark", showBackground = true)
@Composable
fun PreviewPurchasePendingAnimationDark() {
    ThemeProvider(isDarkTheme = true) {
        PurchasePendingAnimation()
    }
}

@Preview(name = "Purchase Success Animation - Light", showBackground = true)
@Composable
fun PreviewPurchaseSuccessAnimationLight() {
    // The empty onDismiss lets the 2500 ms timer fire harmlessly, so the success panel stays on
    // screen in the preview.
    ThemeProvider(isDarkTheme = false) {
        PurchaseSuccessAnimation(onDismiss = {})
    }
}

@Preview(name = "Purchase Success Animation - Dark", showBackground = true)
@Composable
fun PreviewPurchaseSuccessAnimationDark() {
    ThemeProvider(isDarkTheme = true) {
        PurchaseSuccessAnimation(onDismiss = {})
    }
}

@Preview(name = "Purchase Failed Animation - Light", showBackground = true)
@Composable
fun PreviewPurchaseFailedAnimationLight() {
    // The failure panel keeps shaking indefinitely here because its dismissal callback does
    // nothing.
    ThemeProvider(isDarkTheme = false) {
        PurchaseFailedAnimation(onDismiss = {})
    }
}

@Preview(name = "Purchase Failed Animation - Dark", showBackground = true)
@Composable
fun PreviewPurchaseFailedAnimationDark() {
    ThemeProvider(isDarkTheme = true) {
        PurchaseFailedAnimation(onDismiss = {})
    }
}
// endregion
