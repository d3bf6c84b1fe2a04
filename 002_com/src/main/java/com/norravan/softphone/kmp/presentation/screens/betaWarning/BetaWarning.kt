/*
 * Shows the beta warning as two full-width buttons pinned to the bottom of the screen. Continue
 * sends the acceptance event to the view model, then picks the next destination and navigates
 * there. Decline only sends the close event, so the view model decides what closing means. The
 * caller supplies the auth state. The route lookup for authenticated users comes from the injected
 * What's New gate.
 */
package com.norravan.softphone.kmp.presentation.screens.betaWarning

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.norravan.softphone.core.model.auth.AuthStates
import com.norravan.softphone.core.useCase.app.ResolveWhatsNewGateUseCase
import com.norravan.softphone.core_ui.constants.ButtonSizes
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.views.clickables.DefaultButton
import com.norravan.softphone.core_ui.views.clickables.DefaultOutlineButton
import com.norravan.softphone.kmp.navigation.authGraph.LoginRoute
import com.norravan.softphone.kmp.navigation.rootNavHost.BetaWarningRoute
import com.norravan.softphone.kmp.presentation.screens.whatsNew.resolvePostAuthRoute
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

/**
 * Beta warning: Continue stores the acceptance and goes on the way the splash would for
 * [authState]; Decline closes the app.
 */
@Composable
fun BetaWarning(
    navController: NavController,
    authState: AuthStates,
    vm: BetaWarningVM = koinViewModel(),
) {
    // Injected here rather than held by the view model, because only the navigation step inside
    // the click handler uses it.
    val whatsNewGate: ResolveWhatsNewGateUseCase = koinInject()
    // The scope is bound to this composition, so a navigation still pending when the screen leaves
    // composition is cancelled with it.
    val scope = rememberCoroutineScope()

    // BottomCenter keeps the button column at the bottom edge, inside a 24 dp margin.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Theme.colors.primaryBackgroundColor)
            .padding(24.dp),
        contentAlignment = Alignment.BottomCenter,
    ) {
        // The column grows with the screen but stops at 440 dp, so on wide windows the buttons
        // stay at a reading width.
        Column(
            modifier = Modifier.widthIn(max = 440.dp).fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The acceptance event is sent before the coroutine starts, so it goes out even if
            // navigation never finishes.
            DefaultButton(
                modifier = Modifier.fillMaxWidth(),
                onClick = {
                    vm.obtainEvent(BetaWarningVMEvent.AcceptBetaWarning)
                    scope.launch {
                        // Authenticated users go where the splash sends them; anyone else signs in
                        // first. The warning leaves the back stack either way.
                        val destination = if (authState == AuthStates.AUTHINTICATED) {
                            // Only the AUTHINTICATED state takes the post-auth route. Every other
                            // state falls to the login branch below.
                            resolvePostAuthRoute(whatsNewGate)
                        } else {
                            // The login route carries the state's key, so the login flow learns
                            // which non-authenticated state led here.
                            LoginRoute(authState.key)
                        }
                        // Both branches share this single navigate call, so the back-stack rule
                        // below applies to either destination.
                        navController.navigate(destination) {
                            // Inclusive pop removes the warning itself along with anything above
                            // it, so Back from the next screen cannot show the warning again.
                            popUpTo<BetaWarningRoute> { inclusive = true }
                        }
                    }
                },
                content = `ComposableSingletons$BetaWarningKt`.`lambda$-317563880`,
            )
            // The secondary button size sets Decline apart from the primary Continue button above
            // it.
            DefaultOutlineButton(
                modifier = Modifier.fillMaxWidth(),
                buttonSize = ButtonSizes.SECONDARY,
                onClick = { vm.obtainEvent(BetaWarningVMEvent.CloseApp) },
                content = `ComposableSingletons$BetaWarningKt`.`lambda$145439805`,
            )
        }
    }
}
