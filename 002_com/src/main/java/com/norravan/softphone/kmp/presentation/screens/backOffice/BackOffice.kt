package com.norravan.softphone.kmp.presentation.screens.backOffice

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.toRoute

import com.norravan.softphone.kmp.navigation.backOfficeGraph.BackOfficeDialogDetailRoute
import com.norravan.softphone.kmp.navigation.backOfficeGraph.BackOfficeDialogsRoute
import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixVM

import org.koin.compose.viewmodel.koinViewModel

/**
 * Back office at [com.norravan.softphone.kmp.navigation.backOfficeGraph.BackOfficeRoute]: the
 * contact-center dialogs ([BackOfficeDialogsRoute]) and a dialog's thread
 * ([BackOfficeDialogDetailRoute]) in a navigation of its own; both share one
 * [BackOfficeDialogsVM]. Back from the list leaves through [onBack], back from a thread returns
 * to the list. The Matrix rooms and conferences have destinations of their own in the shell.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun BackOffice(
    bottomPadding: PaddingValues,
    matrixViewModel: MatrixVM,
    onBack: () -> Unit,
) {
    val navController = rememberNavController()
    val vm: BackOfficeDialogsVM = koinViewModel()
    NavHost(
        navController = navController,
        startDestination = BackOfficeDialogsRoute,
        modifier = Modifier
            .fillMaxSize()
            .padding(bottom = bottomPadding.calculateBottomPadding()),
    ) {
        composable<BackOfficeDialogsRoute> {
            BackOfficeDialogsScreen(
                vm = vm,
                onNavigateToDialog = { id -> navController.navigate(BackOfficeDialogDetailRoute(id)) },
                onClose = onBack,
            )
        }
        composable<BackOfficeDialogDetailRoute> { entry ->
            BackOfficeDialogDetailScreen(
                dialogId = entry.toRoute<BackOfficeDialogDetailRoute>().dialogId,
                vm = vm,
                onNavigateBack = { navController.navigateUp() },
            )
        }
    }
}
