/*
 * Renders a settings screen where the user picks one of two telecom modes, self-managed or native,
 * from a radio group. TelecomModeSettings collects the view model's state and passes its telecom
 * mode and permission status to SipPermissionHandler. It turns row clicks into SetTelecomMode
 * events, and the updated state flows back to re-mark the selected row. TelecomModeRow is a
 * stateless row that reports clicks and draws the radio for whatever selection it is given.
 */
package com.norravan.softphone.kmp.presentation.screens.telecomModeSettings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.norravan.softphone.core.model.app.TelecomModes
import com.norravan.softphone.kmp.presentation.screens.main.handlers.SipPermissionHandler
import com.norravan.softphone.kmp.presentation.screens.more.SETTINGS_ROW_VERTICAL_PADDING
import com.norravan.softphone.kmp.presentation.screens.more.SuperAppSettingsPage
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.components.KitRadio
import com.norravan.superapp.designsystem.components.ProfileCard
import com.norravan.superapp.designsystem.components.ProfileRowDivider
import com.norravan.superapp.designsystem.components.ProfileRule
import com.norravan.superapp.designsystem.tokens.TypographyTokens

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.more_screen_item_telecom_mode_settings
import torbeto.composeapp.generated.resources.telecom_mode_settings_screen_self_managed_desc
import torbeto.composeapp.generated.resources.telecom_mode_settings_screen_self_managed_title
import torbeto.composeapp.generated.resources.telecom_mode_settings_screen_telecom_provider_desc
import torbeto.composeapp.generated.resources.telecom_mode_settings_screen_telecom_provider_title

import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel

/**
 * The NavController is used only for the back action. The view model defaults to a Koin-provided
 * instance, so a caller can pass its own.
 */
@Composable
fun TelecomModeSettings(
    navController: NavController,
    viewModel: TelecomModeSettingsVM = koinViewModel(),
) {
    // collectAsState recomposes the screen on each new state the view model emits, so the
    // selection and permission handling follow the latest state.
    val viewState by viewModel.state.collectAsState()

    val telecomMode = viewState.telecomMode
    val permission = viewState.permissionStatus
    // SipPermissionHandler receives the current mode and permission status, and its callbacks come
    // back as InitPhoneAccount and SetPermissionStatus events. Permission results therefore land
    // in the view model's state rather than in local composable state.
    SipPermissionHandler(
        telecomMode = telecomMode,
        onInitPhoneAccount = {
            viewModel.obtainEvent(TelecomModeSettingsVMEvent.InitPhoneAccount)
        },
        permissionStatus = permission,
        setPermissionStatus = {
            viewModel.obtainEvent(TelecomModeSettingsVMEvent.SetPermissionStatus(it))
        },
    )
    // A null mode, for example before any mode is set, is shown as SELF_MANAGED so exactly one
    // radio is marked. The handler above still receives the raw, possibly null value.
    val selected = viewState.telecomMode ?: TelecomModes.SELF_MANAGED

    // The page content is capped at 760 dp wide, and the back action pops one entry off the
    // navigation stack.
    SuperAppSettingsPage(
        title = stringResource(Res.string.more_screen_item_telecom_mode_settings),
        onBack = { navController.navigateUp() },
        maxContentWidth = 760.dp,
    ) {
        // selectableGroup marks the card as a single radio group for accessibility services,
        // pairing with the Role.RadioButton set on each row.
        ProfileCard(Modifier.selectableGroup()) {
            // A click does not change the UI directly; it sends SetTelecomMode, and the row is
            // marked only once the new state comes back. Clicking the already selected row still
            // sends the event.
            TelecomModeRow(
                title = stringResource(Res.string.telecom_mode_settings_screen_self_managed_title),
                caption = stringResource(Res.string.telecom_mode_settings_screen_self_managed_desc),
                isSelected = selected == TelecomModes.SELF_MANAGED,
                onClick = { viewModel.obtainEvent(TelecomModeSettingsVMEvent.SetTelecomMode(TelecomModes.SELF_MANAGED)) },
            )
            ProfileRule(ProfileRowDivider.Card)
            TelecomModeRow(
                title = stringResource(Res.string.telecom_mode_settings_screen_telecom_provider_title),
                caption = stringResource(Res.string.telecom_mode_settings_screen_telecom_provider_desc),
                isSelected = selected == TelecomModes.NATIVE,
                onClick = { viewModel.obtainEvent(TelecomModeSettingsVMEvent.SetTelecomMode(TelecomModes.NATIVE)) },
            )
        }
    }
}

/** Selectable settings row with the design‑kit KitRadio indicator. */
@Composable
private fun TelecomModeRow(
    title: String,
    caption: String,
    isSelected: Boolean,
    onClick: () -> Unit,
) {
    val dsColors = SuperAppTheme.colors
    // The whole row is the click target. selectable with Role.RadioButton exposes it as a radio
    // with its selected state, and heightIn keeps the row at least 48 dp tall even for short text.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .selectable(
                selected = isSelected,
                onClick = onClick,
                role = Role.RadioButton,
            )
            .heightIn(min = 48.dp)
            .padding(vertical = SETTINGS_ROW_VERTICAL_PADDING),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the text column the width left over after the 12 dp gap and the radio,
        // so long captions wrap rather than pushing the radio aside.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = title,
                color = dsColors.basicTextPrimary,
                style = TypographyTokens.ds16Regular.toTextStyle(),
            )
            Text(
                text = caption,
                color = dsColors.basicTextSecondary,
                style = TypographyTokens.ds12Regular.toTextStyle(),
            )
        }
        // KitRadio is given only the selection state, with no click handler; taps on the row go
        // through the row's selectable modifier.
        KitRadio(selected = isSelected)
    }
}
