/*
 * Handles back presses on the main route by requiring two presses to exit. The first press shows
 * an exit toast and starts a 2-second timer that resets a press counter. A second press while the
 * counter is still 1 finishes the activity. On other routes the handler is disabled, so back
 * navigation behaves normally.
 */
package com.norravan.softphone.kmp.navigation.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.backhandler.BackHandler
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.NavDestination.Companion.hasRoute
import com.norravan.softphone.kmp.navigation.mainGraph.MainRoute
import com.norravan.softphone.kmp.utils.ShowToast
import com.norravan.softphone.kmp.utils.platform.finishActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.exit_app
import unnamed.NotificationDuration

private const val TAG = "[BACK_PRESS_HANDLER]"

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun BackPressHandler(navController: NavHostController) {
    val scope = rememberCoroutineScope()
    val backStackEntry by navController.currentBackStackEntryAsState()
    // Only ever 0 or 1: the first press raises it to 1, and the timer sets it back to 0.
    val backPressedTimes = remember { mutableIntStateOf(0) }
    var job by remember { mutableStateOf<Job?>(null) }
    var showExitToast by remember { mutableStateOf(false) }

    // Remembered without keys, so the same lambda stays registered across recompositions and works
    // through the remembered state holders.
    val onFinish: () -> Unit = remember {
        {
            if (backPressedTimes.intValue == 1) {
                finishActivity()
            } else {
                backPressedTimes.intValue++
                showExitToast = true

                // The press counter resets unless another press follows within 2 seconds
                job?.let { previousJob ->
                    scope.launch {
                        // Waits for any earlier timer to stop before storing a new one, so only
                        // one reset timer is active.
                        previousJob.cancelAndJoin()
                        job = scope.launch {
                            delay(2000)
                            backPressedTimes.intValue = 0
                        }
                    }
                } ?: run {
                    job = scope.launch {
                        delay(2000)
                        backPressedTimes.intValue = 0
                    }
                }
            }
        }
    }

    // The flag is cleared in the same composition, so each press shows the toast once.
    if (showExitToast) {
        ShowToast(Res.string.exit_app, NotificationDuration.SHORT)
        showExitToast = false
    }

    // A null entry or destination counts as not on the main route, which disables the handler.
    val isOnMainRoute = backStackEntry?.destination?.hasRoute<MainRoute>() ?: false
    BackHandler(enabled = isOnMainRoute, onBack = onFinish)
}
