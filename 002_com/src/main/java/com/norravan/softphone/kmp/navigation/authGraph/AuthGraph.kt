/*
 * Builds the authentication navigation subgraph under AuthGraphRoute, starting at a default
 * LoginRoute. Each typed route maps to one screen that receives the shared NavController for
 * onward navigation. Only the login destination reads route arguments, and the QR code screen may
 * reuse the login screen's view model.
 */
package com.norravan.softphone.kmp.navigation.authGraph

import androidx.compose.runtime.remember
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.navigation
import androidx.navigation.toRoute
import androidx.navigation.compose.composable
import com.norravan.softphone.core.model.auth.AuthStates
import com.norravan.softphone.kmp.navigation.rootNavHost.AuthGraphRoute
import com.norravan.softphone.kmp.presentation.screens.auth.login.Login
import com.norravan.softphone.kmp.presentation.screens.auth.login.LoginVM
import com.norravan.softphone.kmp.presentation.screens.auth.qrCode.QrCodeLogin
import com.norravan.softphone.kmp.presentation.screens.auth.signUp.SignUp
import com.norravan.softphone.kmp.presentation.screens.auth.signUpTerms.SignUpTerms
import com.norravan.softphone.kmp.presentation.screens.esia.Esia
import org.koin.compose.viewmodel.koinViewModel

fun NavGraphBuilder.authGraph(
    navController: NavController
) = navigation<AuthGraphRoute>(startDestination = LoginRoute()) {
    composable<LoginRoute> { backStackEntry ->
        val args = backStackEntry.toRoute<LoginRoute>()
        Login(
            authState = AuthStates.from(args.authState),
            navController = navController
        )
    }

    composable<EsiaWebViewRoute> {
        Esia(
            navController = navController
        )
    }

    // QrCodeLogin: разрешаем LoginVM от entry(LoginRoute), если он есть — и "сквозной"
    composable<QrCodeLoginRoute> { backStackEntry ->
        val loginEntry = remember(backStackEntry) {
            // Keyed on backStackEntry, so the lookup runs once per entry; it yields null unless
            // the entry directly below is a login destination.
            navController.previousBackStackEntry
                ?.takeIf { it.destination.hasRoute<LoginRoute>() }
        }
        // Scoping koinViewModel to the login entry returns that entry's existing LoginVM rather
        // than a new instance; with no login entry below, loginVm is null.
        val loginVM = loginEntry?.let { koinViewModel<LoginVM>(viewModelStoreOwner = it) }

        QrCodeLogin(
            navController = navController,
            loginVm = loginVM
        )
    }

    composable<SignUpRoute> {
        SignUp(navController = navController)
    }

    composable<SignUpTermsRoute> {
        SignUpTerms(navController = navController)
    }
}
