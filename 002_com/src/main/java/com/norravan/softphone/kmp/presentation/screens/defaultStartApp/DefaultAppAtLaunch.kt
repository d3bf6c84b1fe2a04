package com.norravan.softphone.kmp.presentation.screens.defaultStartApp

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.saveable.rememberSaveable

import com.norravan.softphone.core.repository.DefaultAppRepository
import com.norravan.softphone.core.services.remoteConfig.FetchingStatuses
import com.norravan.softphone.core.useCase.app.GetRemoteConfigUseCase
import com.norravan.softphone.lk.presentation.screens.dashboard.SuperAppModule

import org.koin.compose.koinInject

/**
 * "Set as default app" — launch behaviour.
 *
 * Opens the app the user chose as the default.
 *
 * It waits for two things before deciding: the saved app loading from the repository, and remote
 * config leaving the loading state.
 */
@Composable
internal fun DefaultAppAtLaunch(
    offered: Set<SuperAppModule>,
    // Read live at the decision as well as once at entry.
    skip: () -> Boolean,
    onOpen: (SuperAppModule) -> Unit,
    onUnavailable: () -> Unit,
) {
    val repository = koinInject<DefaultAppRepository>()
    val getRemoteConfig = koinInject<GetRemoteConfigUseCase>()

    // Set once a decision has been made, so it is made only once.
    var done by rememberSaveable { mutableStateOf(false) }
    // Snapshotted at entry, not read live.
    val skippedAtEntry = rememberSaveable { skip() }
    // The loaded flag separates "not read yet" from "read, nothing chosen" (app null); only the
    // second lets the effect go past its first check.
    val saved by produceState(SavedDefaultApp(loaded = false, app = null), repository) {
        repository.selected.collect { value = SavedDefaultApp(loaded = true, app = it) }
    }
    // Remembered so every recomposition collects the same flow; a new flow each time would restart
    // collectAsState.
    val remoteConfig = remember(getRemoteConfig) { getRemoteConfig().remoteConfigFetchingStatus }
    val status by remoteConfig.collectAsState()
    val currentSkip by rememberUpdatedState(skip)
    // The decision callbacks are read from state, not from the effect's keys: otherwise every
    // composition hands the effect a fresh one and the effect restarts.
    val currentOpen by rememberUpdatedState(onOpen)
    val currentUnavailable by rememberUpdatedState(onUnavailable)

    LaunchedEffect(done, saved, offered, status) {
        // Because done is saveable, a recreated screen stops here and does not open the app a
        // second time.
        if (done || !saved.loaded) return@LaunchedEffect

        if (skippedAtEntry || currentSkip()) {
            done = true
            return@LaunchedEffect
        }

        // The third argument is true for every status except LOADING.
        when (val launch = defaultAppLaunch(saved.app, offered, status != FetchingStatuses.LOADING)) {
            DefaultAppLaunch.Stay -> done = true

            // No decision has been made yet; `done` stays false and the effect re-runs as soon as
            // config settles.
            DefaultAppLaunch.Wait -> Unit

            is DefaultAppLaunch.Open -> {
                // Set before calling out, so a recomposition caused by the callback restarts the
                // effect with done already true.
                done = true

                currentOpen(launch.module)
            }

            DefaultAppLaunch.Unavailable -> {
                done = true

                currentUnavailable()
            }
        }
    }
}
