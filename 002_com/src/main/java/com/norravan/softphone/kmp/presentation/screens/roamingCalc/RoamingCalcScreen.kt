/*
 * Shows the roaming calculator screen: it gets its screen model through Koin, watches that model's
 * UI state, and passes the state, the actions and the current navigator to
 * RoamingCalcScreenContent.
 */
package com.norravan.softphone.kmp.presentation.screens.roamingCalc

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.koin.getScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow

class RoamingCalc : Screen {

    @Composable
    override fun Content() {
        val viewModel = getScreenModel<RoamingCalcViewModel>()
        // Each new state value causes the content to recompose.
        val uiState by viewModel.uiState.collectAsState()
        // This throws if no Voyager Navigator sits above this screen.
        val navigator = LocalNavigator.currentOrThrow

        RoamingCalcScreenContent(
            uiState = uiState,
            actions = viewModel.actions,
            navigator = navigator
        )
    }
}
