/*
 * Renders the one-time-code entry screen of the sign-in flow from an OtpScreenState and sends user
 * events to the callbacks in OtpActions. OtpContent stacks a prompt, the digit input, an optional
 * permanent-password button, an optional mode switch and a footer inside AuthScreenFrame. The
 * isTotpMode flag drives the prompt text, the digit count and the direction of the switch. The
 * footer shows either a submitting hint, nothing, a resend hint, a countdown or a resend link.
 * These composables keep no state of their own, so every visible change comes from a new state
 * passed in by the caller.
 */
package com.norravan.softphone.kmp.presentation.screens.auth.superapp

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.norravan.superapp.designsystem.AnnounceOnBecomingTrue
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.components.ButtonSecondary
import com.norravan.superapp.designsystem.components.OtpInput
import com.norravan.superapp.designsystem.components.TextButton
import com.norravan.superapp.designsystem.tokens.TypographyTokens

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.superapp_auth_otp_code_sent
import torbeto.composeapp.generated.resources.superapp_auth_otp_enter_other_way
import torbeto.composeapp.generated.resources.superapp_auth_otp_enter_via_authenticator
import torbeto.composeapp.generated.resources.superapp_auth_otp_resend
import torbeto.composeapp.generated.resources.superapp_auth_otp_resend_available_announcement
import torbeto.composeapp.generated.resources.superapp_auth_otp_resend_in
import torbeto.composeapp.generated.resources.superapp_auth_otp_resend_unavailable
import torbeto.composeapp.generated.resources.superapp_auth_otp_set_permanent_password
import torbeto.composeapp.generated.resources.superapp_auth_otp_submitting
import torbeto.composeapp.generated.resources.superapp_auth_otp_totp_enter_code

import org.jetbrains.compose.resources.stringResource

/**
 * Spacing constants are plain ints in dp and are turned into Dp with .dp where they are used.
 */
private const val OTP_FOOTER_TOP_GAP_DP = 20

private const val OTP_SWITCH_TOP_GAP_DP = 24

private const val OTP_PERMANENT_PASSWORD_TOP_GAP_DP = 8

/**
 * Caps the width of the centered "resend unavailable" hint so that long text wraps into a narrow
 * block instead of spanning the whole row.
 */
private const val OTP_HINT_MAX_WIDTH_DP = 284

@Composable
fun OtpContent(
    state: OtpScreenState,
    actions: OtpActions,
    modifier: Modifier = Modifier,
    autoFocus: Boolean = true,
) {
    AuthScreenFrame(
        onBack = actions.onBack,
        modifier = modifier,
        36,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(
                    if (state.isTotpMode) {
                        Res.string.superapp_auth_otp_totp_enter_code
                    } else {
                        Res.string.superapp_auth_otp_code_sent
                    },
                ),
                color = SuperAppTheme.colors.basicTextPrimary,
                style = TypographyTokens.ds16Regular.toTextStyle(),
            )

            // The digit count below depends on the mode, so switching modes also changes how many
            // cells OtpInput draws.
            Spacer(modifier = Modifier.height(16.dp))

            // TOTP codes have 6 digits, standard one-time codes have 4
            OtpInput(
                value = state.code,
                onValueChange = actions.onCodeChange,
                digitCount = if (state.isTotpMode) 6 else 4,
                isError = state.isError,
                autoFocus = autoFocus,
                onComplete = actions.onComplete,
            )

            // Each optional block returns before its spacer when its flag is false, so a hidden
            // block leaves no empty gap in the column.
            OtpPermanentPassword(
                state = state,
                onClick = actions.onSetPermanentPassword,
            )

            OtpChannelSwitch(
                state = state,
                actions = actions,
            )

            Spacer(modifier = Modifier.height(OTP_FOOTER_TOP_GAP_DP.dp))

            OtpFooter(
                state = state,
                onResend = actions.onResend,
            )
        }
    }
}

@Composable
private fun ColumnScope.OtpPermanentPassword(
    state: OtpScreenState,
    onClick: () -> Unit,
) {
    if (!state.isPermanentPasswordAvailable) return
    // The button is disabled while isLoading is true, so the user cannot set a permanent password
    // during a submission.
    Spacer(modifier = Modifier.height(OTP_PERMANENT_PASSWORD_TOP_GAP_DP.dp))
    TextButton(
        text = stringResource(Res.string.superapp_auth_otp_set_permanent_password),
        onClick = onClick,
        modifier = Modifier.pointerHoverIcon(PointerIcon.Hand),
        enabled = !state.isLoading,
    )
}

@Composable
private fun ColumnScope.OtpChannelSwitch(
    state: OtpScreenState,
    actions: OtpActions,
) {
    // Shown only when isTotpAvailable is true; otherwise the column goes straight from the
    // permanent-password block to the footer gap.
    if (!state.isTotpAvailable) return
    Spacer(modifier = Modifier.height(OTP_SWITCH_TOP_GAP_DP.dp))
    // The label and onClick come from the same isTotpMode check. In authenticator mode the button
    // offers the other way and calls onSwitchToStandard; otherwise it calls onSwitchToTotp.
    ButtonSecondary(
        text = stringResource(
            if (state.isTotpMode) {
                Res.string.superapp_auth_otp_enter_other_way
            } else {
                Res.string.superapp_auth_otp_enter_via_authenticator
            },
        ),
        onClick = if (state.isTotpMode) {
            actions.onSwitchToStandard
        } else {
            actions.onSwitchToTotp
        },
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
    )
}

@Composable
private fun OtpFooter(
    state: OtpScreenState,
    onResend: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Placed before the when, so it is composed whichever branch below is taken, including during
    // loading and in authenticator mode.
    AnnounceOnBecomingTrue(
        value = state.isResendOffered,
        message = stringResource(Res.string.superapp_auth_otp_resend_available_announcement),
    )
    // The branch order sets priority. isLoading beats everything, authenticator mode shows
    // nothing, and an unavailable resend beats the countdown. For example, if loading is false,
    // the mode is standard, resend is available and 30 seconds are left, the countdown hint is
    // shown; once the seconds reach 0, the resend link is shown.
    when {
        state.isLoading -> OtpFooterHint(
            text = stringResource(Res.string.superapp_auth_otp_submitting),
            modifier = modifier,
        )

        state.isTotpMode -> Unit
        !state.isResendAvailable -> OtpFooterHint(
            text = stringResource(Res.string.superapp_auth_otp_resend_unavailable),
            modifier = modifier.widthIn(max = OTP_HINT_MAX_WIDTH_DP.dp),
            textAlign = TextAlign.Center,
        )

        // Values of 0 and below fall through to the resend link, so a negative count never shows a
        // countdown.
        state.resendSecondsLeft > 0 -> OtpFooterHint(
            text = stringResource(
                Res.string.superapp_auth_otp_resend_in,
                formatResendCountdown(state.resendSecondsLeft),
            ),
            modifier = modifier,
        )

        else -> AuthLink(
            text = stringResource(Res.string.superapp_auth_otp_resend),
            onClick = onResend,
            modifier = modifier,
        )
    }
}

/**
 * Draws every footer hint in the secondary text color with the 14-size style. A null textAlign
 * leaves Text's default alignment, so only the unavailable hint is centered.
 */
@Composable
private fun OtpFooterHint(
    text: String,
    modifier: Modifier = Modifier,
    textAlign: TextAlign? = null,
) {
    Text(
        text = text,
        modifier = modifier,
        color = SuperAppTheme.colors.basicTextSecondary,
        textAlign = textAlign,
        style = TypographyTokens.ds14Regular.toTextStyle(),
    )
}
