/*
 * Shows the start-app choice in two containers that share the same hint and option list: a full
 * settings page with an apply button, and a choice surface that saves on every tap. Both read
 * selectedMode from the view model's state and pass taps to vm.select. Saving goes through
 * vm.saveSelection, which takes a callback that receives the mode. Navigation or dismissal happens
 * only inside that callback, so neither container closes until the view model invokes it.
 */
package com.norravan.softphone.kmp.presentation.screens.defaultStartApp

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.norravan.softphone.core.model.app.StartAppModes
import com.norravan.softphone.kmp.presentation.screens.more.SuperAppChoiceSurface
import com.norravan.softphone.kmp.presentation.screens.more.SuperAppSettingsPage
import com.norravan.softphone.kmp.presentation.screens.profileNew.DEFAULT_START_APP_OPTIONS
import com.norravan.softphone.lk.presentation.screens.dashboard.SuperAppModule
import com.norravan.softphone.lk.presentation.screens.dashboard.superAppModuleTitle
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.ButtonPrimary
import com.norravan.superapp.designsystem.components.ListCell
import com.norravan.superapp.designsystem.icons.ProfileIcons
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import com.norravan.superapp.designsystem.toTextStyle
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.default_start_app_apply
import torbeto.composeapp.generated.resources.sa_profile_default_app
import torbeto.composeapp.generated.resources.sa_profile_default_app_hint
import torbeto.composeapp.generated.resources.sa_profile_default_mark
import torbeto.composeapp.generated.resources.sa_profile_personal_cabinet
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel

/**
 * Выбор приложения, открываемого при запуске.
 * При [isMandatoryAtStartup] кнопка «назад» скрыта.
 */
@Composable
fun DefaultStartAppScreen(
    navController: NavController,
    isMandatoryAtStartup: Boolean = false,
    onComplete: ((StartAppModes) -> Unit)? = null,
    vm: DefaultStartAppVM = koinViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, and each new state recomposes the
    // option marks.
    val state by vm.state.collectAsStateWithLifecycle()

    SuperAppSettingsPage(
        title = stringResource(Res.string.sa_profile_default_app),
        // При обязательном выборе на старте назад не уйти.
        onBack = if (isMandatoryAtStartup) null else { { navController.navigateUp() } },
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            DefaultStartAppHint()
            DefaultStartAppOptions(
                selected = state.selectedMode,
                onSelect = vm::select,
            )
        }
        // If onComplete is given, as in the startup flow, the saved mode goes to it instead of
        // navigating up, so the caller decides where to go next.
        ButtonPrimary(
            text = stringResource(Res.string.default_start_app_apply),
            onClick = {
                vm.saveSelection { mode ->
                    if (onComplete != null) onComplete(mode) else navController.navigateUp()
                }
            },
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

/** Тот же контент в sheet-обёртке; выбор сохраняется сразу. */
@Composable
fun DefaultStartAppPicker(
    onDismiss: () -> Unit,
    vm: DefaultStartAppVM = koinViewModel(),
) {
    val state by vm.state.collectAsStateWithLifecycle()
    SuperAppChoiceSurface(onDismiss = onDismiss) {
        Text(
            text = stringResource(Res.string.sa_profile_default_app),
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            style = TypographyTokens.medium16.toTextStyle(),
            color = SuperAppTheme.colors.textPrimary,
        )
        DefaultStartAppHint(modifier = Modifier.padding(horizontal = 16.dp))
        // This container has no apply button, so each tap is saved at once. select is called
        // before saveSelection so the new choice is set before the save starts.
        DefaultStartAppOptions(
            selected = state.selectedMode,
            onSelect = { mode ->
                vm.select(mode)
                vm.saveSelection { onDismiss() }
            },
        )
    }
}

// ── shared content ──────────────────────────────────────────────────────

@Composable
private fun DefaultStartAppHint(modifier: Modifier = Modifier) {
    Text(
        text = stringResource(Res.string.sa_profile_default_app_hint),
        modifier = modifier.padding(bottom = 8.dp),
        style = TypographyTokens.regular12.toTextStyle(),
        color = SuperAppTheme.colors.textSecondary,
    )
}

@Composable
private fun DefaultStartAppOptions(
    selected: StartAppModes,
    onSelect: (StartAppModes) -> Unit,
) {
    // Resolved once per composition and shared by all rows, not looked up per option.
    val mark = stringResource(Res.string.sa_profile_default_mark)
    // Rows follow the order of DEFAULT_START_APP_OPTIONS. If selected is not in that list, no row
    // shows the mark.
    DEFAULT_START_APP_OPTIONS.forEach { mode ->
        ListCell(
            title = startAppLabel(mode),
            value = if (mode == selected) mark else null,
            icon = startAppIcon(mode),
            separator = true,
            onClick = { onSelect(mode) },
        )
    }
}

/**
 * Public, so other screens can reuse the same labels. The when has no else branch, so a new
 * StartAppModes value fails to compile here and in startAppIcon until it is handled.
 */
@Composable
fun startAppLabel(mode: StartAppModes): String =
    when (mode) {
        StartAppModes.LK_MOBILE -> stringResource(Res.string.sa_profile_personal_cabinet)
        // Uses the dashboard's module title, so the softphone label matches the dashboard.
        StartAppModes.SOFTPHONE -> superAppModuleTitle(SuperAppModule.SOFTPHONE)
    }

private fun startAppIcon(mode: StartAppModes): ImageVector =
    when (mode) {
        StartAppModes.LK_MOBILE -> ProfileIcons.personalCabinet
        StartAppModes.SOFTPHONE -> ProfileIcons.softphone
    }
