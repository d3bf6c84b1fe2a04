/*
 * Drives the confirmation of a web login from a scanned QR token and picks one of three screens
 * from the token and the view model's state. A blank or missing token shows an invalid result
 * straight away. Otherwise the confirm panel is shown, and Continue sends ConfirmLogin with the
 * token to the view model. Once the view model reports completion, a success or failure card
 * replaces the panel. Both result paths wait RESULT_HOLD_MS and then call onNavigateUp, while the
 * result badge runs an endless pulse ring.
 */
package com.norravan.softphone.kmp.presentation.screens.qrAuth

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel
import kotlinx.coroutines.delay

import com.norravan.softphone.core.enums.LoadingStates
import com.norravan.softphone.kmp.presentation.screens.auth.superapp.escapeGoesBack
import com.norravan.softphone.kmp.presentation.screens.auth.superapp.isAuthCardLayout
import com.norravan.superapp.designsystem.DsIcon
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.components.PrimaryButton
import com.norravan.superapp.designsystem.components.SecondaryButton
import com.norravan.superapp.designsystem.icons.SoftphoneIcons
import com.norravan.superapp.designsystem.icons.TextFieldIcons
import com.norravan.superapp.designsystem.tokens.TypographyTokens

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.ic_outline_lock_open
import torbeto.composeapp.generated.resources.superapp_auth_qr_failed
import torbeto.composeapp.generated.resources.superapp_auth_qr_invalid
import torbeto.composeapp.generated.resources.superapp_auth_qr_success
import torbeto.composeapp.generated.resources.superapp_auth_web_login_cancel
import torbeto.composeapp.generated.resources.superapp_auth_web_login_confirm_message
import torbeto.composeapp.generated.resources.superapp_auth_web_login_confirm_title
import torbeto.composeapp.generated.resources.superapp_auth_web_login_continue

// Time the result card stays on-screen before navigating up.
private const val RESULT_HOLD_MS = 2000L

// Padlock mark drawn at the top of the confirm panel.
private const val CONFIRM_GLYPH_DP = 120
// Max content width in the card layout.
private const val CONTENT_MAX_WIDTH_DP = 440

// QR scan → confirm a web login. Shows a confirm panel, then a success/failure
// result card that auto-dismisses.
@Composable
fun QrAuthConfirm(token: String?, onNavigateUp: () -> Boolean, vm: QrAuthConfirmVM = koinViewModel()) {
    // Collected as Compose state, so each new viewState emission recomposes the `when` below and
    // restarts the isCompleted effect if that flag changed.
    val viewState by vm.viewState.collectAsState()

    // No token could be read from the scan — surface it as a failure result and
    // navigate back after a short hold.
    LaunchedEffect(token) {
        // Keyed on token, so a new token cancels a pending hold; a token that turns non-blank
        // during the 2000 ms wait never triggers navigation.
        if (token.isNullOrBlank()) {
            delay(RESULT_HOLD_MS)
            // The Boolean returned by onNavigateUp is ignored here and in the completion effect.
            onNavigateUp()
        }
    }

    // Terminal confirm result — navigate back after a short hold.
    LaunchedEffect(viewState.isCompleted) {
        // Keyed on isCompleted, so the hold starts on the false→true change; if the flag drops
        // back within 2000 ms, the coroutine is cancelled before navigating.
        if (viewState.isCompleted) {
            delay(RESULT_HOLD_MS)
            onNavigateUp()
        }
    }

    when {
        // Branch order matters: a blank token wins over any view-model state, so the invalid card
        // shows even if isCompleted is set. In the else branch the token is non-blank, so
        // `token?.let` in onConfirm always sends the event.
        token.isNullOrBlank() -> QrResultScreen(success = false, text = Res.string.superapp_auth_qr_invalid)
        // isSuccess picks both the badge colour and glyph and the text, so true gives the success
        // string and false gives the failed string.
        viewState.isCompleted -> QrResultScreen(
            success = viewState.isSuccess,
            text = if (viewState.isSuccess) Res.string.superapp_auth_qr_success else Res.string.superapp_auth_qr_failed,
        )
        else -> WebLoginConfirmScreen(
            sending = viewState.loadingState == LoadingStates.LOADING,
            onConfirm = { token?.let { vm.obtainEvent(QrAuthConfirmVMEvent.ConfirmLogin(it)) } },
            onCancel = { onNavigateUp() },
        )
    }
}

// The padlock, the confirm question, and a Cancel / Continue button pair. Esc = Cancel.
@Composable
private fun WebLoginConfirmScreen(sending: Boolean, onConfirm: () -> Unit, onCancel: () -> Unit) {
    val colors = SuperAppTheme.colors
    // escapeGoesBack is passed the same onCancel as the Cancel button, so Esc and Cancel leave the
    // same way, and neither sends an event to the view model.
    Box(
        modifier = Modifier.fillMaxSize().background(colors.background).escapeGoesBack(onCancel),
        contentAlignment = Alignment.Center,
    ) {
        // In the card layout the column is centered and width-capped so the lock +
        // prompt + buttons don't stretch edge-to-edge on a wide window; plain
        // fillMaxSize otherwise. statusBars/navigationBars padding keeps the buttons
        // clear of the system bars.
        Column(
            modifier = Modifier
                .then(if (isAuthCardLayout()) Modifier.widthIn(max = CONTENT_MAX_WIDTH_DP.dp) else Modifier)
                .fillMaxSize()
                .statusBarsPadding()
                .navigationBarsPadding()
                .padding(24.dp),
        ) {
        // weight(1f) gives this column all the height left after the button row, which pins the
        // buttons to the bottom and centres the padlock and text in the space above.
        Column(
            modifier = Modifier.weight(1f).fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // contentDescription is null, so accessibility services skip the padlock and the title
            // and message carry the meaning.
            DsIcon(
                resource = Res.drawable.ic_outline_lock_open,
                contentDescription = null,
                modifier = Modifier.size(CONFIRM_GLYPH_DP.dp),
                tint = colors.textSecondary,
            )
            Spacer(Modifier.height(32.dp))
            Text(
                text = stringResource(Res.string.superapp_auth_web_login_confirm_title),
                modifier = Modifier.fillMaxWidth(),
                color = colors.textPrimary,
                textAlign = TextAlign.Center,
                style = TypographyTokens.medium16.toTextStyle(),
            )
            Spacer(Modifier.height(8.dp))
            Text(
                text = stringResource(Res.string.superapp_auth_web_login_confirm_message),
                modifier = Modifier.fillMaxWidth(),
                color = colors.textSecondary,
                textAlign = TextAlign.Center,
                style = TypographyTokens.regular14.toTextStyle(),
            )
        }
        // Both buttons get weight 1f, so they split the width evenly after the 16 dp gap; with the
        // 440 dp cap and 24 dp padding each side, 392 − 16 leaves 188 dp per button.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.Top,
        ) {
            SecondaryButton(
                text = stringResource(Res.string.superapp_auth_web_login_cancel),
                onClick = onCancel,
                modifier = Modifier.weight(1f),
            )
            // isLoading follows `sending`, which is true only while the view model's loadingState
            // is LOADING.
            PrimaryButton(
                text = stringResource(Res.string.superapp_auth_web_login_continue),
                onClick = onConfirm,
                modifier = Modifier.weight(1f),
                isLoading = sending,
            )
        }
        }
    }
}

// Success / failure result card with a check or close glyph.
@Composable
private fun QrResultScreen(success: Boolean, text: StringResource) {
    val colors = SuperAppTheme.colors
    // The same flag drives both accent and glyph, so a success card always pairs the success
    // colour with the check icon and a failure card pairs the danger colour with the close icon.
    val accent = if (success) colors.success else colors.danger
    val glyph = if (success) SoftphoneIcons.check else TextFieldIcons.close
    Box(
        modifier = Modifier.fillMaxSize().background(colors.background).padding(horizontal = 24.dp),
        contentAlignment = Alignment.Center,
    ) {
        // spacedBy puts 24 dp between the badge and the message; the outer Box's horizontal
        // padding limits how wide the centred text can get.
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(24.dp),
        ) {
            QrResultBadge(accent = accent, glyph = glyph)
            Text(
                text = stringResource(text),
                modifier = Modifier.fillMaxWidth(),
                color = colors.textPrimary,
                textAlign = TextAlign.Center,
                style = TypographyTokens.medium20.toTextStyle(),
            )
        }
    }
}

// Check/close glyph over a solid status-colored disc, ringed by a pulse that
// grows and fades out.
private const val HALO_DP = 200
/**
 * Diameter of the solid disc and also the base size of the ring's canvas, so at scale 1.0 the ring
 * sits exactly on the disc edge.
 */
private const val DISC_DP = 120
private const val RESULT_GLYPH_DP = 70
/**
 * One pulse period in milliseconds, shared by the scale and alpha animations so they stay in step.
 */
private const val RING_PULSE_MS = 1500
private const val RING_SCALE_FROM = 1.0f
/**
 * At full scale the ring is 120 × 1.4 = 168 dp across, which still fits inside the 200 dp halo
 * box.
 */
private const val RING_SCALE_TO = 1.4f
/**
 * Alpha starts here and falls linearly to 0 over the period, so the ring is faintest when it is
 * largest.
 */
private const val RING_ALPHA_FROM = 0.6f
private const val RING_STROKE_DP = 2

/**
 * Both animations use the same transition, duration and linear easing, so at 750 ms the ring is at
 * scale 1.2 with alpha 0.3.
 */
@Composable
private fun QrResultBadge(accent: Color, glyph: ImageVector) {
    // The transition runs only while the badge is in composition and stops when the result card
    // leaves.
    val pulse = rememberInfiniteTransition("qr-result-pulse")
    // RepeatMode.Restart jumps back to 1.0 after each cycle, so the ring reappears at the disc
    // edge instead of shrinking back.
    val ringScale by pulse.animateFloat(
        initialValue = RING_SCALE_FROM,
        targetValue = RING_SCALE_TO,
        animationSpec = infiniteRepeatable(tween(RING_PULSE_MS, easing = LinearEasing), RepeatMode.Restart),
        label = "qr-result-ring-scale",
    )
    val ringAlpha by pulse.animateFloat(
        initialValue = RING_ALPHA_FROM,
        targetValue = 0f,
        animationSpec = infiniteRepeatable(tween(RING_PULSE_MS, easing = LinearEasing), RepeatMode.Restart),
        label = "qr-result-ring-alpha",
    )
    // The 200 dp box reserves room for the growing ring, and centring both children keeps ring and
    // disc on one centre.
    Box(modifier = Modifier.size(HALO_DP.dp), contentAlignment = Alignment.Center) {
        // scale() enlarges the drawing around its centre without changing layout size, so the
        // radius computed from the unscaled 120 dp canvas (60 dp) is drawn at up to 84 dp.
        Canvas(modifier = Modifier.size(DISC_DP.dp).scale(ringScale)) {
            // The stroke width is converted from dp with the current density, so the ring line
            // keeps the same visual thickness on every screen.
            drawCircle(
                color = accent.copy(alpha = ringAlpha),
                radius = size.minDimension / 2f,
                style = Stroke(width = RING_STROKE_DP.dp.toPx()),
            )
        }
        // Declared after the Canvas, so the disc is drawn on top and hides the inner part of the
        // ring near scale 1.0.
        Box(
            modifier = Modifier.size(DISC_DP.dp).background(accent, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            // The glyph is tinted white whatever the accent, and at 70 dp it leaves a 25 dp margin
            // inside the 120 dp disc.
            Icon(imageVector = glyph, contentDescription = null, modifier = Modifier.size(RESULT_GLYPH_DP.dp), tint = Color.White)
        }
    }
}
