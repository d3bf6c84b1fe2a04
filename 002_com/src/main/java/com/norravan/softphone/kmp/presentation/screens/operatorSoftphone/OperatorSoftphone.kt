/*
 * Shows a centred panel for an operator account while the softphone runtime is started from this
 * screen. On first composition a RuntimeActivator, built from an injected dependency, is launched
 * in the screen's effect scope. MainRuntimeEffects gets a MainVM, so this screen drives the same
 * runtime as the main host. OperatorSoftphoneVM holds the only state read here, isLoading, which
 * shows the spinner and disables both buttons; the buttons call the VM's logout and exit.
 */
package com.norravan.softphone.kmp.presentation.screens.operatorSoftphone

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.views.clickables.DefaultButton
import com.norravan.softphone.core_ui.views.clickables.DefaultOutlineButton
import com.norravan.softphone.kmp.navigation.rootNavHost.RuntimeActivator
import com.norravan.softphone.kmp.presentation.screens.main.MainRuntimeEffects
import com.norravan.softphone.kmp.presentation.screens.main.MainVM
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.about_screen_softphone_description
import torbeto.composeapp.generated.resources.exit_app
import torbeto.composeapp.generated.resources.more_screen_item_logout

/**
 * Screen of an operator account: the softphone runs behind it and the user can only log out or
 * leave the app. Both buttons are disabled while the VM is cleaning up.
 */
@Composable
fun OperatorSoftphone(vm: OperatorSoftphoneVM = koinViewModel()) {
    // The same runtime as the main host's: the runtime flag, and MainVM registering the SIP line.
    val runtimeActivator = RuntimeActivator(koinInject())
    // LaunchedEffect(Unit) runs once per entry into composition. It passes its own coroutine scope
    // to the activator, so that work is cancelled when the screen leaves composition.
    LaunchedEffect(Unit) { runtimeActivator(this) }
    // MainVM is resolved through koinViewModel, so it lives in the current ViewModel store owner
    // rather than being created anew on each recomposition.
    MainRuntimeEffects(koinViewModel<MainVM>())
    // The 24dp padding keeps the panel off the screen edges, and Center places it in the middle of
    // the whole screen.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Theme.colors.primaryBackgroundColor)
            .padding(24.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The panel is at most 440dp wide and fills narrower screens. Its items are centred with
        // 12dp gaps.
        Column(
            modifier = Modifier.widthIn(max = 440.dp).fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The description text is centred so that wrapped lines line up under the panel's
            // centred buttons.
            Text(
                text = stringResource(Res.string.about_screen_softphone_description),
                style = Theme.typography.medium20,
                color = Theme.colors.textPrimaryColor,
                textAlign = TextAlign.Center,
            )
            // The spinner appears above the buttons only while isLoading is set. The same flag
            // disables both buttons, so neither action can start twice.
            if (vm.isLoading) CircularProgressIndicator(color = Theme.colors.primaryColor)
            // Logout uses the filled button and fills the panel width.
            DefaultButton(
                modifier = Modifier.fillMaxWidth(),
                enabled = !vm.isLoading,
                onClick = vm::logout,
            ) {
                // The label colour is the filled button's content colour, so it stays readable on
                // the filled background.
                Text(
                    text = stringResource(Res.string.more_screen_item_logout),
                    style = Theme.typography.medium16,
                    color = Theme.colors.buttonFilledContentColor,
                )
            }
            // Leaving the app uses the outline button, which sets it apart from logout.
            DefaultOutlineButton(
                modifier = Modifier.fillMaxWidth(),
                enabled = !vm.isLoading,
                onClick = vm::exit,
            ) {
                // The outline button's content colour matches its border style.
                Text(
                    text = stringResource(Res.string.exit_app),
                    style = Theme.typography.medium16,
                    color = Theme.colors.buttonOutlineContentColor,
                )
            }
        }
    }
}
