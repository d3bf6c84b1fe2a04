/*
 * Shows the update flow screen. UpdateScreen collects the view model's state, sends the caller's
 * initial type into it, and passes the current view type to UpdateContent, which picks one
 * presentation composable per type. User actions go back to the view model as events; skip and
 * exit also reach the caller through the callbacks.
 */
package com.norravan.softphone.update

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue

import com.norravan.softphone.core.service.update.UpdateStates
import com.norravan.softphone.core_ui.composition.LocalIsDarkTheme
import com.norravan.softphone.core_ui.theme.ThemeProvider
import com.norravan.softphone.core_ui.views.DefaultScreen
import com.norravan.softphone.update.presentation.AppBlocked
import com.norravan.softphone.update.presentation.AppNotAllow
import com.norravan.softphone.update.presentation.NeedUpdate
import com.norravan.softphone.update.presentation.UpdateAvailable
import com.norravan.softphone.update.presentation.UpdateDownloaded
import com.norravan.softphone.update.presentation.UpdateDownloading
import com.norravan.softphone.update.presentation.Updating

import org.koin.compose.viewmodel.koinViewModel

@Composable
fun UpdateScreen(initialType: Types, callbacks: UpdateScreenCallbacks, viewModel: UpdateActivityVM = koinViewModel()) {
  val state by viewModel.state.collectAsState()
  // Keyed on initialType, this reruns only when that value changes, so recomposition does not
  // resend SetViewType; until the event takes effect, state.viewType keeps the view model's prior
  // value.
  LaunchedEffect(initialType) {
    viewModel.obtainEvent(UpdateActivityVMEvent.SetViewType(initialType))
  }
  val isDarkTheme = LocalIsDarkTheme.current

  ThemeProvider(isDarkTheme = isDarkTheme) {
    DefaultScreen {
      // Skip sends SkipUpdate and then sets the CANCELED state, both before onFinish is called.
      UpdateContent(
        type = state.viewType,
        isDarkTheme = isDarkTheme,
        onDownload = { viewModel.obtainEvent(UpdateActivityVMEvent.Download) },
        onUpdate = { isMandatory -> viewModel.obtainEvent(UpdateActivityVMEvent.StartUpdate(isMandatory)) },
        onSkip = {
          viewModel.obtainEvent(UpdateActivityVMEvent.SkipUpdate)
          viewModel.obtainEvent(UpdateActivityVMEvent.SetUpdateState(UpdateStates.CANCELED))
          callbacks.onFinish()
        },
        onExit = { callbacks.onExit() }
      )
    }
  }
}

@Composable
private fun UpdateContent(
  type: Types,
  isDarkTheme: Boolean,
  onDownload: () -> Unit,
  onUpdate: (Boolean) -> Unit,
  onSkip: () -> Unit,
  onExit: () -> Unit
) {
  // Only NEED_UPDATE passes true as isMandatory and offers no skip; the available and downloaded
  // cases pass false. UNKNOWN renders nothing.
  when (type) {
    Types.NEED_UPDATE -> NeedUpdate({ onUpdate(true) }, isDarkTheme)
    Types.UPDATE_AVAILABLE -> UpdateAvailable({ onUpdate(false) }, onSkip, isDarkTheme)
    Types.APP_BLOCKED -> AppBlocked(isDarkTheme = isDarkTheme, onExit = onExit)
    Types.APP_IS_NOT_REGISTERED -> AppNotAllow(isDarkTheme = isDarkTheme, onExit = onExit)
    Types.UPDATE_DOWNLOADING -> UpdateDownloading(isDarkTheme, onDownload)
    Types.UPDATE_DOWNLOADED -> UpdateDownloaded({ onUpdate(false) }, onSkip, isDarkTheme)
    Types.UPDATE_INSTALLING -> Updating()
    Types.UNKNOWN -> {}
  }
}
