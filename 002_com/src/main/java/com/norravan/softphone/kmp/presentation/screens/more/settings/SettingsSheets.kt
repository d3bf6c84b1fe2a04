/*
 * Draws the settings bottom sheets for choosing the start app and the login mode, plus the dialog
 * that confirms a login-mode switch. Each sheet places a SettingsSheetHeader and a list of
 * radio-style rows inside SuperAppChoiceSurface. Rows draw a top rule only when first and a bottom
 * rule unless last, so neighbours share one divider. DefaultAppSheet only marks the row equal to
 * `selected` and reports taps. LoginModeSheet and LoginModeConfirmDialog draw nothing unless their
 * state is Shown or not None, and a pending change shows a spinner and blocks every tap.
 */
package com.norravan.softphone.kmp.presentation.screens.more.settings

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.app.DefaultApp
import com.norravan.softphone.kmp.presentation.screens.defaultStartApp.module
import com.norravan.softphone.kmp.presentation.screens.more.SuperAppChoiceSurface
import com.norravan.softphone.lk.presentation.screens.dashboard.superAppModuleTitle
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.components.ConfirmDialog
import com.norravan.superapp.designsystem.components.KitRadio
import com.norravan.superapp.designsystem.components.SettingsRule
import com.norravan.superapp.designsystem.components.Spinner
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sa_profile_contact_center
import torbeto.composeapp.generated.resources.sa_profile_personal_cabinet
import torbeto.composeapp.generated.resources.sa_settings_default_app
import torbeto.composeapp.generated.resources.sa_settings_default_app_hint
import torbeto.composeapp.generated.resources.sa_settings_login_mode
import torbeto.composeapp.generated.resources.sa_settings_login_mode_2fa
import torbeto.composeapp.generated.resources.sa_settings_login_mode_2fa_description
import torbeto.composeapp.generated.resources.sa_settings_login_mode_cancel
import torbeto.composeapp.generated.resources.sa_settings_login_mode_confirm
import torbeto.composeapp.generated.resources.sa_settings_login_mode_from_otp_message
import torbeto.composeapp.generated.resources.sa_settings_login_mode_from_otp_message_no_email
import torbeto.composeapp.generated.resources.sa_settings_login_mode_from_otp_title
import torbeto.composeapp.generated.resources.sa_settings_login_mode_otp
import torbeto.composeapp.generated.resources.sa_settings_login_mode_otp_description
import torbeto.composeapp.generated.resources.sa_settings_login_mode_psw
import torbeto.composeapp.generated.resources.sa_settings_login_mode_psw_description
import torbeto.composeapp.generated.resources.sa_settings_login_mode_to_otp_message
import torbeto.composeapp.generated.resources.sa_settings_login_mode_to_otp_title
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/** "Start app" choice sheet. Module rows use their module titles. */
@Composable
fun DefaultAppSheet(
    selected: DefaultApp?,
    apps: List<DefaultApp>,
    onSelect: (DefaultApp) -> Unit,
    onDismiss: () -> Unit,
) {
    SuperAppChoiceSurface(onDismiss = onDismiss) {
        SettingsSheetHeader(
            title = stringResource(Res.string.sa_settings_default_app),
            subtitle = stringResource(Res.string.sa_settings_default_app_hint),
        )
        Spacer(Modifier.height(14.dp))

        // Rows are matched to `selected` by equality, so a null selection leaves every radio
        // empty. With three apps, index 0 gets the top rule and indexes 0 and 1 get bottom rules.
        // A single app is both first and last, so it gets a top rule only. An empty list leaves
        // just the header.
        apps.forEachIndexed { index, app ->
            DefaultAppRow(
                label = defaultAppLabel(app),
                selected = app == selected,
                isFirst = index == 0,
                isLast = index == apps.lastIndex,
                onClick = { onSelect(app) },
            )
        }
    }
}

@Composable
private fun defaultAppLabel(app: DefaultApp): String = when (app) {
    DefaultApp.PERSONAL_CABINET -> stringResource(Res.string.sa_profile_personal_cabinet)
    DefaultApp.CONTACT_CENTER -> stringResource(Res.string.sa_profile_contact_center)
    else -> superAppModuleTitle(app.module())
}

@Composable
private fun DefaultAppRow(
    label: String,
    selected: Boolean,
    isFirst: Boolean,
    isLast: Boolean,
    onClick: () -> Unit,
) {
    // The whole row is the selectable target with the RadioButton role, so a tap anywhere on it
    // calls onClick and accessibility reports its checked state. KitRadio inside only draws that
    // state.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .selectable(selected = selected, role = Role.RadioButton, onClick = onClick),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 56.dp)
                .padding(start = 16.dp, end = 2.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The label takes all leftover width through weight(1f), which keeps the radio pinned
            // at the end. Only the selected row's label switches to semibold.
            Text(
                text = label,
                modifier = Modifier.weight(1f),
                style = (
                    if (selected) {
                        TypographyTokens.ds16Semibold
                    } else {
                        TypographyTokens.ds16Regular
                    }
                ).toTextStyle(),
                color = SuperAppTheme.colors.basicTextPrimary,
            )
            Box(
                modifier = Modifier.size(48.dp),
                contentAlignment = Alignment.Center,
            ) {
                KitRadio(selected = selected)
            }
        }
        // The rules are aligned inside the Box, so they overlap the row's edges and add no height
        // to it.
        if (isFirst) SettingsRule(Modifier.align(Alignment.TopCenter))
        if (!isLast) SettingsRule(Modifier.align(Alignment.BottomCenter))
    }
}

@Composable
fun LoginModeSheet(
    state: LoginModeUiState,
    onSelect: (LoginModeChoice) -> Unit,
    onDismiss: () -> Unit,
) {
    // If the sheet is not Shown, the function returns before any composition, so hiding the sheet
    // only needs the state to change. Whether a change is pending is passed as the surface's
    // second argument.
    val sheet = state.sheet as? LoginModeSheetUi.Shown ?: return

    SuperAppChoiceSurface(onDismiss, sheet.pending != null) {
        SettingsSheetHeader(stringResource(Res.string.sa_settings_login_mode))
        Spacer(Modifier.height(16.dp))

        // In the `when`, each branch compares `choice` to the value by equality, and `pending` is
        // checked first. With current PASSWORD and pending OTP, OTP shows a spinner, PASSWORD a
        // filled radio and TWO_FACTOR an empty one. When pending is null, its branch never matches
        // because every choice is non-null.
        LoginModeChoice.entries.forEachIndexed { index, choice ->
            LoginModeRow(
                choice = choice,
                mark = when (choice) {
                    sheet.pending -> ModeMark.Pending
                    state.current -> ModeMark.Selected
                    else -> ModeMark.None
                },
                isFirst = index == 0,
                isLast = index == LoginModeChoice.entries.lastIndex,
                // One mode change at a time — other rows wait out an in-flight one.
                onClick = if (sheet.pending == null) ({ onSelect(choice) }) else null,
            )
        }
    }
}

@Composable
private fun LoginModeRow(
    choice: LoginModeChoice,
    mark: ModeMark,
    isFirst: Boolean,
    isLast: Boolean,
    onClick: (() -> Unit)?,
) {
    val colors = SuperAppTheme.colors
    // A null onClick disables the selectable, which stops taps while a change is pending. A
    // Pending row reports itself as not selected. The safe call keeps the lambda valid even though
    // the callback is nullable.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .selectable(
                selected = mark == ModeMark.Selected,
                enabled = onClick != null,
                role = Role.RadioButton,
                onClick = { onClick?.invoke() },
            ),
    ) {
        // The top alignment keeps the radio level with the title line when the description wraps
        // to several lines.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalAlignment = Alignment.Top,
        ) {
            Column(Modifier.weight(1f)) {
                Text(
                    text = stringResource(choice.titleRes()),
                    style = TypographyTokens.ds16Regular.toTextStyle(),
                    color = colors.basicTextPrimary,
                )
                Text(
                    text = stringResource(choice.descriptionRes()),
                    modifier = Modifier.padding(top = 3.dp),
                    style = TypographyTokens.ds14Regular.toTextStyle(),
                    color = colors.basicTextSecondary,
                )
            }
            Box(
                modifier = Modifier.padding(start = 16.dp).size(48.dp),
                contentAlignment = Alignment.Center,
            ) {
                // The spinner takes the radio's fixed 48dp slot, so the row does not shift while a
                // change is pending.
                if (mark == ModeMark.Pending) {
                    Spinner(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
                } else {
                    KitRadio(selected = mark == ModeMark.Selected)
                }
            }
        }
        if (isFirst) SettingsRule(Modifier.align(Alignment.TopCenter))
        if (!isLast) SettingsRule(Modifier.align(Alignment.BottomCenter))
    }
}

@Composable
fun LoginModeConfirmDialog(
    confirm: LoginModeConfirmUi,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
) {
    // The None state returns before any dialog is composed. The other two states each give a title
    // and message pair, which is destructured here.
    val (title, message) = when (confirm) {
        LoginModeConfirmUi.None -> return
        LoginModeConfirmUi.ToOneTimeCode -> stringResource(Res.string.sa_settings_login_mode_to_otp_title) to
            stringResource(Res.string.sa_settings_login_mode_to_otp_message)
        is LoginModeConfirmUi.FromOneTimeCode -> {
            val title = stringResource(Res.string.sa_settings_login_mode_from_otp_title)
            // With an email, the email fills the formatted from-OTP message. Without one, the
            // no-email variant is used.
            val message = confirm.email
                ?.let { stringResource(Res.string.sa_settings_login_mode_from_otp_message, it) }
                ?: stringResource(Res.string.sa_settings_login_mode_from_otp_message_no_email)
            title to message
        }
    }
    // Both the cancel button and dismissing the dialog call onCancel.
    ConfirmDialog(
        title = title,
        message = message,
        confirmLabel = stringResource(Res.string.sa_settings_login_mode_confirm),
        onConfirm = onConfirm,
        onDismiss = onCancel,
        dismissLabel = stringResource(Res.string.sa_settings_login_mode_cancel),
    )
}

/**
 * This `when` covers every LoginModeChoice entry and has no else branch. A new entry will not
 * compile until it gets a title here and a description below.
 */
private fun LoginModeChoice.titleRes(): StringResource = when (this) {
    LoginModeChoice.OTP -> Res.string.sa_settings_login_mode_otp
    LoginModeChoice.PASSWORD -> Res.string.sa_settings_login_mode_psw
    LoginModeChoice.TWO_FACTOR -> Res.string.sa_settings_login_mode_2fa
}

private fun LoginModeChoice.descriptionRes(): StringResource = when (this) {
    LoginModeChoice.OTP -> Res.string.sa_settings_login_mode_otp_description
    LoginModeChoice.PASSWORD -> Res.string.sa_settings_login_mode_psw_description
    LoginModeChoice.TWO_FACTOR -> Res.string.sa_settings_login_mode_2fa_description
}

/** Sheet header — shared by the app and login-mode choice sheets. */
@Composable
private fun SettingsSheetHeader(
    title: String,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
) {
    // The header is padded only on its top and sides. The spacing below it is set by each sheet,
    // 14dp for the app sheet and 16dp for the login-mode sheet.
    val colors = SuperAppTheme.colors
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp, top = 16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // The heading semantics lets screen readers jump straight to the sheet's title.
        Text(
            text = title,
            style = SettingsSheetMetrics.TITLE_STYLE.toTextStyle(),
            color = colors.basicTextPrimary,
            modifier = Modifier.semantics { heading() },
        )
        // Only DefaultAppSheet passes a subtitle. The login-mode sheet shows just the title.
        if (subtitle != null) {
            Text(
                text = subtitle,
                style = TypographyTokens.ds14Regular.toTextStyle(),
                color = colors.basicTextSecondary,
                modifier = Modifier.padding(top = 4.dp),
            )
        }
    }
}
