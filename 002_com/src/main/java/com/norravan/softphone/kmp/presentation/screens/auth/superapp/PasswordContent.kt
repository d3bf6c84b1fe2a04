/*
 * Renders the password step of the sign-in flow from a PasswordScreenState and sends every user
 * gesture to callbacks in PasswordActions, keeping no screen state of its own. The masked input,
 * the hint slot and the continue button all read the same state snapshot, so the caller must
 * supply a new state after each onValueChange for typed text to show. Submission comes either from
 * the button or from the keyboard Done action, and both end in actions.onContinue.
 */
package com.norravan.softphone.kmp.presentation.screens.auth.superapp

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp

import com.norravan.superapp.designsystem.components.ButtonPrimary
import com.norravan.superapp.designsystem.components.TextInput

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.superapp_auth_continue
import torbeto.composeapp.generated.resources.superapp_auth_forgot_password
import torbeto.composeapp.generated.resources.superapp_auth_password_label
import torbeto.composeapp.generated.resources.superapp_auth_password_placeholder

import org.jetbrains.compose.resources.stringResource

@Composable
fun PasswordContent(
    state: PasswordScreenState,
    actions: PasswordActions,
    modifier: Modifier = Modifier,
    autoFocus: Boolean = true,
) {
    // The caller's modifier is applied only to the outer frame, while the inner column starts from
    // a fresh Modifier.
    AuthScreenFrame(
        onBack = actions.onBack,
        modifier = modifier,
    ) {
        Column(
            modifier = Modifier.padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The field shows an error whenever errorText is non-null. The Done handler is
            // remembered with state and actions as keys, so it is rebuilt when either changes and
            // never checks a stale isContinueEnabled or isLoading.
            TextInput(
                value = state.value,
                onValueChange = actions.onValueChange,
                modifier = Modifier.fillMaxWidth(),
                label = stringResource(Res.string.superapp_auth_password_label),
                placeholder = stringResource(Res.string.superapp_auth_password_placeholder),
                isPassword = true,
                isError = state.errorText != null,
                autoFocus = autoFocus,
                imeAction = ImeAction.Done,
                // The keyboard "Done" action submits only when the button would be enabled.
                onImeAction = remember(state, actions) {
                    { if (state.isContinueEnabled && !state.isLoading) actions.onContinue() }
                },
            )

            // When password reset is unavailable, null is passed as the link text instead of the
            // forgot-password string.
            AuthHintSlot(
                errorText = state.errorText,
                linkText = if (state.isPasswordResetAvailable) {
                    stringResource(Res.string.superapp_auth_forgot_password)
                } else {
                    null
                },
                onLinkClick = actions.onForgotPassword,
            )

            Spacer(Modifier.height(16.dp))
            // The enabled flag uses only isContinueEnabled, and loading is passed separately.
            ButtonPrimary(
                text = stringResource(Res.string.superapp_auth_continue),
                onClick = actions.onContinue,
                modifier = Modifier.fillMaxWidth(),
                enabled = state.isContinueEnabled,
                loading = state.isLoading,
            )
        }
    }
}
