package com.norravan.softphone.kmp.presentation.screens.more.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.norravan.softphone.kmp.presentation.screens.defaultStartApp.defaultAppOptions
import com.norravan.softphone.kmp.utils.showNotificationResource
import com.norravan.softphone.lk.presentation.screens.dashboard.SuperAppModule
import com.norravan.superapp.designsystem.resources.Res
import com.norravan.superapp.designsystem.resources.ic_ds_admin_panel_settings
import com.norravan.superapp.designsystem.resources.ic_ds_notifications
import com.norravan.superapp.designsystem.resources.ic_ds_view_cozy
import torbeto.composeapp.generated.resources.sa_settings_default_app
import torbeto.composeapp.generated.resources.sa_settings_login_mode
import torbeto.composeapp.generated.resources.sa_settings_login_mode_change_failed
import torbeto.composeapp.generated.resources.sa_settings_notifications
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel
import torbeto.composeapp.generated.resources.Res as AppRes

/**
 * The Settings tab's flat list: the always-on "Default app" and "Notifications" rows, plus a
 * "Login mode" row once the current login mode is known. It owns the Default App picker
 * ([DefaultAppSettingVM]) and the Login Mode sheet and confirm dialog ([LoginModeVM]); the
 * Notifications row opens the shell's destination picker ([onOpenNotifications]). Login mode
 * change failures are shown via `showNotificationResource`.
 */
@Composable
fun SuperAppSettingsList(
    offered: Set<SuperAppModule>,
    /** Drives the Notifications row's selected highlight (the destination picker is open). */
    notificationsSelected: Boolean,
    onOpenNotifications: () -> Unit,
    modifier: Modifier = Modifier,
    defaultAppVM: DefaultAppSettingVM = koinViewModel(),
    loginModeVM: LoginModeVM = koinViewModel(),
) {
    val defaultAppState by defaultAppVM.state.collectAsState()
    val loginMode by loginModeVM.state.collectAsState()
    // Picker visibility lives only in this composition, not in DefaultAppSettingVM, and is lost
    // when the list leaves composition.
    var pickerOpen by remember { mutableStateOf(false) }

    // Keyed on the VM instance, so collection starts once and restarts only if a different
    // LoginModeVM is supplied. Each failure emission shows one notification, and the emitted value
    // is ignored.
    LaunchedEffect(loginModeVM) {
        loginModeVM.failures.collect { showNotificationResource(AppRes.string.sa_settings_login_mode_change_failed) }
    }

    // The order here is the order shown: Default app, Notifications, then Login mode.
    val rows = buildList {
        add(
            SettingsRowUi(Res.drawable.ic_ds_view_cozy, stringResource(AppRes.string.sa_settings_default_app), { pickerOpen = true }),
        )
        add(
            SettingsRowUi(
                Res.drawable.ic_ds_notifications,
                stringResource(AppRes.string.sa_settings_notifications),
                onOpenNotifications,
                selected = notificationsSelected,
            ),
        )
        // While the current mode is null the row is omitted, leaving just two rows.
        if (loginMode.current != null) {
            add(SettingsRowUi(Res.drawable.ic_ds_admin_panel_settings, stringResource(AppRes.string.sa_settings_login_mode), loginModeVM::openSheet))
        }
    }
    SettingsRows(rows = rows, modifier = modifier)

    if (pickerOpen) {
        // Both callbacks close the picker. On select it closes before the choice is passed to the
        // VM.
        DefaultAppSheet(
            selected = defaultAppState.selected,
            apps = defaultAppOptions(offered),
            onSelect = { pickerOpen = false; defaultAppVM.select(it) },
            onDismiss = { pickerOpen = false },
        )
    }
    // Composed on every pass, unlike DefaultAppSheet; whether the sheet or dialog appears is
    // decided from loginMode and loginMode.confirm, not here.
    LoginModeSheet(state = loginMode, onSelect = loginModeVM::select, onDismiss = loginModeVM::dismiss)
    LoginModeConfirmDialog(confirm = loginMode.confirm, onConfirm = loginModeVM::confirm, onCancel = loginModeVM::cancelConfirm)
}
