/*
 * Renders a profile section where the user picks a sign-in method and, when the two-factor method
 * is active, toggles its delivery channels. The composable keeps no state of its own. The selected
 * mode and every checkbox value arrive as parameters, and each tap is reported back through a
 * callback. The caller must feed the updated values back in before anything on screen changes. The
 * mode list can be hidden with showModeSelector, but the two-factor block depends only on
 * selectedMode, so it can appear without the list. A divider always closes the section.
 */
package com.norravan.softphone.kmp.presentation.screens.profileNew.views

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.norravan.softphone.core.model.auth.AuthMethods
import com.norravan.softphone.core_ui.constants.ButtonSizes
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.views.DefaultSpacer
import com.norravan.softphone.core_ui.views.clickables.DefaultButton
import com.norravan.softphone.core_ui.views.clickables.DefaultCheckbox
import com.norravan.softphone.core_ui.views.clickables.DefaultOutlineButton
import com.norravan.softphone.kmp.presentation.screens.profileNew.EntryModeItems
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.profile_screen_entry_mode_2fa_password_call
import torbeto.composeapp.generated.resources.profile_screen_entry_mode_2fa_password_call_description
import torbeto.composeapp.generated.resources.profile_screen_entry_mode_2fa_push
import torbeto.composeapp.generated.resources.profile_screen_entry_mode_2fa_push_description
import torbeto.composeapp.generated.resources.profile_screen_entry_mode_2fa_totp_description
import torbeto.composeapp.generated.resources.profile_screen_entry_mode_2fa_totp_title
import torbeto.composeapp.generated.resources.profile_screen_entry_mode_title
import org.jetbrains.compose.resources.stringResource

/**
 * onSetupTotpKey is nullable and defaults to an empty lambda. Passing null leaves the setup button
 * clickable, but the safe call then invokes nothing.
 */
@Composable
fun DifferentEntryModes(
    isMcnPhone: Boolean,
    selectedMode: AuthMethods?,
    isPasswordCallChecked: Boolean,
    isPushChecked: Boolean,
    isTotpChecked: Boolean,
    isDarkTheme: Boolean,
    onClick: (AuthMethods) -> Unit,
    enablePasswordCall2FaChannel: (Boolean) -> Unit,
    enablePush2FaChannel: (Boolean) -> Unit,
    enableTotp2FaChannel: (Boolean) -> Unit,
    onSetupTotpKey: (() -> Unit)? = {},
    showModeSelector: Boolean = true,
) {
    // The fixed order here is the top-to-bottom order of the mode rows. The list is rebuilt on
    // each recomposition.
    val entryModeItems = listOf(EntryModeItems.OTP, EntryModeItems.PSW, EntryModeItems.TFA)

    Column(modifier = Modifier.fillMaxWidth()) {
        if (showModeSelector) {
            Text(
                text = stringResource(Res.string.profile_screen_entry_mode_title),
                color = Theme.colors.primaryTextColor,
                style = Theme.typography.medium16,
            )
            DefaultSpacer(dp = Theme.spacers.x3)

            // Each row gets its own click handler. The handler is remembered with model,
            // selectedMode and onClick as keys, so it is recreated when the selection changes and
            // never compares against an outdated selection.
            entryModeItems.forEach { model ->
                val onSelect = remember(model, selectedMode, onClick) {
                    {
                        // Tapping the row that is already selected is ignored, so the caller only
                        // hears about real changes. For example, with selectedMode equal to the
                        // PSW method, tapping PSW calls nothing, while tapping OTP calls onClick
                        // with OTP's method.
                        if (model.authMethod != selectedMode) {
                            onClick(model.authMethod)
                        }
                    }
                }

                // A row is marked selected only when its method equals selectedMode. When
                // selectedMode is null, no row is marked.
                EntryModeItem(
                    selected = model.authMethod == selectedMode,
                    title = stringResource(model.titleResourceId),
                    description = stringResource(model.descriptionResourceId),
                    onClick = onSelect,
                )
            }
        }
        // This block shows only when the selected method's enum name is "TFA". A null selectedMode
        // gives a null name and hides it. The check ignores showModeSelector.
        if(selectedMode?.name == "TFA"){
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ){
                // Only the password-call checkbox passes an enabled flag, tied to isMcnPhone. The
                // push and TOTP checkboxes pass none. Toggling reports the new value through the
                // matching enable callback and does not change checked by itself.
                DefaultCheckbox(enabled = isMcnPhone, checked = isPasswordCallChecked, onCheckedChange = enablePasswordCall2FaChannel)
                DefaultSpacer(vertical = false, dp = Theme.spacers.x2)
                Text(
                    text = stringResource(Res.string.profile_screen_entry_mode_2fa_password_call),
                    style = Theme.typography.regular14,
                    color = Theme.colors.primaryTextColor,
                )
            }
            DefaultSpacer(dp = Theme.spacers.x2)
            Text(
                text = stringResource(Res.string.profile_screen_entry_mode_2fa_password_call_description),
                style = Theme.typography.regular14,
                color = Theme.colors.secondaryTextColor,
            )
            DefaultSpacer(dp = Theme.spacers.x2)
            // The push channel uses the same layout as the password-call channel: a checkbox and
            // label in one row, then a secondary-colour description below.
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ){
                DefaultCheckbox(checked = isPushChecked, onCheckedChange = enablePush2FaChannel)
                DefaultSpacer(vertical = false, dp = Theme.spacers.x2)
                Text(
                    text = stringResource(Res.string.profile_screen_entry_mode_2fa_push),
                    style = Theme.typography.regular14,
                    color = Theme.colors.primaryTextColor,
                )
            }
            DefaultSpacer(dp = Theme.spacers.x2)
            Text(
                text = stringResource(Res.string.profile_screen_entry_mode_2fa_push_description),
                style = Theme.typography.regular14,
                color = Theme.colors.secondaryTextColor,
            )   
            DefaultSpacer(dp = Theme.spacers.x2)
            // The TOTP channel row. Its checked value also decides whether the setup button below
            // is enabled.
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ){
                DefaultCheckbox(checked = isTotpChecked, onCheckedChange = enableTotp2FaChannel)
                DefaultSpacer(vertical = false, dp = Theme.spacers.x2)
                Text(
                    text = stringResource(Res.string.profile_screen_entry_mode_2fa_totp_title),
                    style = Theme.typography.regular14,
                    color = Theme.colors.primaryTextColor,
                )
            }
            DefaultSpacer(dp = Theme.spacers.x2)
            Text(
                text = stringResource(Res.string.profile_screen_entry_mode_2fa_totp_description),
                style = Theme.typography.regular14,
                color = Theme.colors.secondaryTextColor,
            )

            DefaultSpacer(dp = Theme.spacers.x2)
            // The theme flag picks only the button style, outlined or filled. Size, the hard-coded
            // label, the enabled state and the action are the same in both. The button is enabled
            // only while isTotpChecked is true, so the TOTP channel must be switched on before
            // setup can start.
            if (isDarkTheme) {
                DefaultOutlineButton(
                    buttonSize = ButtonSizes.SECONDARY,
                    enabled = isTotpChecked,
                    onClick = { onSetupTotpKey?.invoke() },
                    content = {
                        Text(text = "Setup Authenticator")
                    },
                )
            } else {
                DefaultButton(
                    buttonSize = ButtonSizes.SECONDARY,
                    enabled = isTotpChecked,
                    onClick = { onSetupTotpKey?.invoke() },
                    content = {
                        Text(text = "Setup Authenticator")
                    },
                )
            }

            DefaultSpacer(dp = Theme.spacers.x2)
        }
        // The divider is drawn whether or not the mode list or the two-factor block is shown.
        HorizontalDivider(color = Theme.colors.borderColorPrimary)
    }
}
