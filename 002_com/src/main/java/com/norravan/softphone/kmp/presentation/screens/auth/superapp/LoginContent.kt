/*
 * Renders the login screen: one login field that switches between phone and email, a hint slot for
 * errors and the method-switch link, a primary Continue button, and optional ESIA and QR buttons.
 * LoginContent reads every value from LoginScreenState and sends every user action to a callback
 * in LoginActions, so it keeps no login data of its own. LoginField cross-fades the input whenever
 * state.method changes. AlternativeLogins draws its divider and buttons only when at least one
 * alternative entry is available.
 */
package com.norravan.softphone.kmp.presentation.screens.auth.superapp

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.norravan.softphone.kmp.platform.isDesktop
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.ButtonPrimary
import com.norravan.superapp.designsystem.components.ButtonSecondary
import com.norravan.superapp.designsystem.components.TextFieldKeyboardType
import com.norravan.superapp.designsystem.components.TextInput
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.superapp_auth_continue
import torbeto.composeapp.generated.resources.superapp_auth_esia
import torbeto.composeapp.generated.resources.superapp_auth_login_email_label
import torbeto.composeapp.generated.resources.superapp_auth_login_email_placeholder_mcn
import torbeto.composeapp.generated.resources.superapp_auth_login_phone_label
import torbeto.composeapp.generated.resources.superapp_auth_login_phone_placeholder_mcn
import torbeto.composeapp.generated.resources.superapp_auth_login_switch_to_email
import torbeto.composeapp.generated.resources.superapp_auth_login_switch_to_phone
import torbeto.composeapp.generated.resources.superapp_auth_or
import torbeto.composeapp.generated.resources.superapp_auth_qr
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/**
 * Spacing in dp, turned into Dp with .dp where it is used.
 */
private const val BUTTON_TO_OR_DP = 16
private const val OR_TO_ROW_DP = 16
private const val ROW_GAP_DP = 16
private const val BUTTON_ICON_DP = 24

@Composable
fun LoginContent(
    state: LoginScreenState,
    actions: LoginActions,
    modifier: Modifier = Modifier,
    versionLabel: String? = null,
) {
    // A null versionLabel gives a null footer, so no caption slot is drawn. Otherwise the footer
    // is a lambda that shows the label with 16dp side padding.
    AuthScreenFrame(
        null,
        modifier = modifier,
        footer = versionLabel?.let { { AuthVersionCaption(it, Modifier.padding(horizontal = 16.dp)) } },
    ) {
        Column(Modifier.padding(horizontal = 16.dp)) {
            // The field, the hint slot and Continue all read the same state, so an errorText both
            // marks the field red and shows under it.
            LoginField(state = state, actions = actions)

            // Таплинк для смены метода — только если вход по телефону включён.
            val switchHint = if (state.isPhoneLoginEnabled) {
                // The link names the other method: PHONE gives "switch to email", and any other
                // method gives "switch to phone".
                stringResource(
                    if (state.method == LoginMethod.PHONE) {
                        Res.string.superapp_auth_login_switch_to_email
                    } else {
                        Res.string.superapp_auth_login_switch_to_phone
                    },
                )
            } else null
            // When phone login is disabled, linkText is null, so only the error text can appear
            // here.
            AuthHintSlot(
                errorText = state.errorText,
                linkText = switchHint,
                onLinkClick = actions.onSwitchMethod,
            )

            // This 16dp gap sits between the hint slot and Continue.
            Spacer(Modifier.height(BUTTON_TO_OR_DP.dp))
            // Continue is disabled by isContinueEnabled and shows a spinner while isLoading. The
            // IME Done handler below uses the same two flags.
            ButtonPrimary(
                text = stringResource(Res.string.superapp_auth_continue),
                onClick = actions.onContinue,
                modifier = Modifier.fillMaxWidth(),
                enabled = state.isContinueEnabled,
                loading = state.isLoading,
            )

            // Альтернативные входы (ЕСИА, QR) — если доступны.
            AlternativeLogins(state = state, actions = actions)
        }
    }
}

/**
 * Поле логина. Способ входа переключается тапом по подсказке в [AuthHintSlot].
 *
 * Кросс-фейдится по методу; под каждый метод — свой label и placeholder.
 */
@Composable
private fun LoginField(state: LoginScreenState, actions: LoginActions) {
    // The content reads the lambda's method, not state.method. During a fade, the outgoing copy
    // keeps its old label and keyboard, while both copies share state.value.
    Crossfade(
        targetState = state.method,
        animationSpec = tween(authTransitionMillis()),
        label = "loginMethod",
    ) { method ->
        val isPhone = method == LoginMethod.PHONE
        // The keyboard type follows the method: phone input for PHONE, email input otherwise.
        TextInput(
            value = state.value,
            onValueChange = actions.onValueChange,
            modifier = Modifier.fillMaxWidth(),
            label = stringResource(
                if (isPhone) Res.string.superapp_auth_login_phone_label
                else Res.string.superapp_auth_login_email_label,
            ),
            placeholder = stringResource(loginPlaceholder(isPhone)),
            isError = state.errorText != null,
            keyboardType = if (isPhone) TextFieldKeyboardType.Phone else TextFieldKeyboardType.Email,
            imeAction = ImeAction.Done,
            // Done-IME жмёт Continue (гейт + лоадинг внутри обработчика).
            onImeAction = remember(state, actions) {
                { if (state.isContinueEnabled && !state.isLoading) actions.onContinue() }
            },
        )
    }
}

// Плейсхолдер поля для выбранного метода.
private fun loginPlaceholder(isPhone: Boolean): StringResource = if (isPhone) {
    Res.string.superapp_auth_login_phone_placeholder_mcn
} else {
    Res.string.superapp_auth_login_email_placeholder_mcn
}

/**
 * The ESIA and QR buttons share one row under an "or" divider.
 */
@Composable
private fun AlternativeLogins(state: LoginScreenState, actions: LoginActions, modifier: Modifier = Modifier) {
    val showEsia = state.isEsiaAvailable
    val showQr = state.isQrAvailable
    // When both are unavailable, nothing is drawn, not even the divider or its spacers.
    if (!showEsia && !showQr) return
    Column(modifier = modifier.fillMaxWidth()) {
        // Разделитель «или» и сами кнопки входа: иконка слева.
        Spacer(Modifier.height(OR_TO_ROW_DP.dp))
        Text(
            text = stringResource(Res.string.superapp_auth_or),
            style = TypographyTokens.ds14Regular.toTextStyle(),
            color = SuperAppTheme.colors.basicTextSecondary,
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth(),
        )
        // The same 16dp constant is used above and below "or".
        Spacer(Modifier.height(OR_TO_ROW_DP.dp))
        // Кнопки ЕСИА и QR делят ряд поровну.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(ROW_GAP_DP.dp),
            verticalAlignment = Alignment.Top,
        ) {
            if (showEsia) {
                // weight(1f) splits the row evenly. With both buttons in a 328dp row and a 16dp
                // gap, each button is (328 − 16) / 2 = 156dp wide. With only one button, it fills
                // the row.
                ButtonSecondary(
                    text = stringResource(Res.string.superapp_auth_esia),
                    onClick = actions.onEsiaClick,
                    modifier = Modifier.weight(1f),
                    leadingIcon = ComposableSingletonsLoginContentKt.`lambda$1410655340`,
                )
            }
            // The QR button goes to the right of ESIA when both are shown.
            if (showQr) {
                ButtonSecondary(
                    text = stringResource(Res.string.superapp_auth_qr),
                    onClick = actions.onQrClick,
                    modifier = Modifier.weight(1f),
                    leadingIcon = ComposableSingletonsLoginContentKt.`lambda$608024995`,
                )
            }
        }
    }
}
