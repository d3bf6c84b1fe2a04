/*
 * Holds activity-level UI state as StateFlows: the theme, the design flag, the language, a pending
 * deep link and, on desktop, the state of the update dialog. The init block starts collectors in
 * viewModelScope. Router deep links and settings emissions write into these flows, and on desktop
 * update states do too. UI events come in through obtainEvent. A deep link stays in deeplink until
 * ConsumeDeeplink hands it back to the router and clears it. Desktop download and install run on
 * Dispatchers.IO, and their callbacks write results back into desktopUpdateState through copy.
 */
package com.norravan.softphone.kmp.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.config.AppFeatures
import com.norravan.softphone.core.interfaces.EventHandler
import com.norravan.softphone.core.model.app.Languages
import com.norravan.softphone.core.model.app.ThemeModes
import com.norravan.softphone.core.service.update.UpdateStates
import com.norravan.softphone.core.useCase.app.GetAppSettingsUseCase
import com.norravan.softphone.core.useCase.app.MigrateUpdatedDesignEnabledUseCase
import com.norravan.softphone.core.useCase.app.SetAppInBackgroundUseCase
import com.norravan.softphone.core.useCase.biometric.CleanUpBiometricUseCase
import com.norravan.softphone.core.useCase.update.CleanUpUpdateManagerUseCase
import com.norravan.softphone.core.useCase.update.GetUpdateStatesUseCase
import com.norravan.softphone.core.utils.log
import com.norravan.softphone.kmp.infrastructure.localization.LocalizationManager
import com.norravan.softphone.kmp.platform.isDesktop
import com.norravan.softphone.update.PlatformUpdateHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class ActivityVM(
    private val getAppSettingsUseCase: GetAppSettingsUseCase,
    private val setAppInBackgroundUseCase: SetAppInBackgroundUseCase,
    private val localizationManager: LocalizationManager,
    private val cleanUpUpdateManagerUseCase: CleanUpUpdateManagerUseCase,
    private val cleanUpBiometricUseCase: CleanUpBiometricUseCase,
    private val getUpdateStatesUseCase: GetUpdateStatesUseCase,
    private val platformUpdateHandler: PlatformUpdateHandler,
    private val migrateUpdatedDesignEnabledUseCase: MigrateUpdatedDesignEnabledUseCase,
    private val appDeepLinkRouter: AppDeepLinkRouter,
) : ViewModel(), EventHandler<ActivityVMEvent> {
    private val _theme = MutableStateFlow(ThemeModes.AUTO)
    val theme: StateFlow<ThemeModes> = _theme
    private val _isUpdatedDesignEnabled = MutableStateFlow(AppFeatures.isIos())
    val isUpdatedDesignEnabled: StateFlow<Boolean> = _isUpdatedDesignEnabled
    /**
     * Stays null until the settings collector has handled its first emission.
     */
    private val _currentLanguage = MutableStateFlow<Languages?>(null)
    val currentLanguage: StateFlow<Languages?> = _currentLanguage
    /**
     * Holds at most one pending link, so a newer link overwrites one that was never consumed.
     */
    private val _deeplink = MutableStateFlow<String?>(null)
    val deeplink: StateFlow<String?> = _deeplink

    // Desktop auto-update state
    private val _desktopUpdateState = MutableStateFlow(DesktopUpdateState())
    val desktopUpdateState: StateFlow<DesktopUpdateState> = _desktopUpdateState

    init {
        viewModelScope.launch {
            // Null emissions are ignored, so the router cannot clear a pending link this way; only
            // consumeDeeplink sets it back to null.
            appDeepLinkRouter.pendingDeepLink.collect { uri ->
                uri?.let { _deeplink.value = it }
            }
        }
        // Launched in its own coroutine, so the settings collector below does not wait for the
        // migration to finish.
        viewModelScope.launch { migrateUpdatedDesignEnabledUseCase() }
        viewModelScope.launch {
            getAppSettingsUseCase.invoke().collect { appSettings ->
                _theme.value = appSettings.theme
                _isUpdatedDesignEnabled.value = appSettings.isUpdatedDesignEnabled || AppFeatures.isIos()
                val targetedLanguage = appSettings.language

                // changeLanguage runs only on a real change, so an emission that only changes the
                // theme does not reapply the current language.
                if (targetedLanguage != localizationManager.currentLanguage) {
                    log.d("[APP LANGUAGE]") { "change lang from ${localizationManager.currentLanguage} to $targetedLanguage" }
                    localizationManager.changeLanguage(targetedLanguage)
                }
                // Published after the manager has switched, so observers of currentLanguage see a
                // language that is already applied.
                _currentLanguage.value = targetedLanguage
            }
        }

        // On other platforms no collector is started, and desktopUpdateState keeps its default
        // value.
        if (isDesktop()) {
            observeDesktopUpdateState()
        }
    }

    /**
     * The when is exhaustive over ActivityVMEvent, and each branch delegates to one private
     * handler.
     */
    override fun obtainEvent(event: ActivityVMEvent) {
        when (event) {
            is ActivityVMEvent.SetAppInBackground -> setAppInBackground(event.value)
            is ActivityVMEvent.HandleDeeplink -> handleDeeplink(event.uri)
            ActivityVMEvent.ConsumeDeeplink -> consumeDeeplink()
        }
    }

    private fun setAppInBackground(value: Boolean) {
        viewModelScope.launch {
            setAppInBackgroundUseCase(value)
        }
    }

    private fun handleDeeplink(uri: String) {
        viewModelScope.launch {
            _deeplink.value = uri
        }
    }

    private fun consumeDeeplink() {
        // The current value, which may be null, is passed to the router before the field is
        // cleared so the router receives the link that was shown.
        appDeepLinkRouter.consume(_deeplink.value)
        _deeplink.value = null
    }

    // ===== Desktop Auto-Update =====

    private fun observeDesktopUpdateState() {
        viewModelScope.launch {
            getUpdateStatesUseCase().collect { updateState ->
                when (updateState) {
                    UpdateStates.AVAILABLE -> {
                        // copy keeps isDownloading, downloadProgress and isDownloaded. Only the
                        // dialog flags change, and any earlier download error is reset.
                        _desktopUpdateState.value = _desktopUpdateState.value.copy(
                            showDialog = true,
                            isMandatory = false,
                            downloadError = false,
                        )
                    }
                    UpdateStates.REQUIRED -> {
                        _desktopUpdateState.value = _desktopUpdateState.value.copy(
                            showDialog = true,
                            isMandatory = true,
                            downloadError = false,
                        )
                    }
                    UpdateStates.NOT_AVAILABLE, UpdateStates.CANCELED, UpdateStates.ERROR -> {
                        // While a download is running, a terminal state does not hide the dialog,
                        // so the progress stays visible until onComplete.
                        if (!_desktopUpdateState.value.isDownloading) {
                            _desktopUpdateState.value = _desktopUpdateState.value.copy(
                                showDialog = false,
                                isMandatory = false,
                            )
                        }
                    }
                    else -> { /* DEFAULT, CHECKING, DOWNLOADING, UPDATING — no UI action */ }
                }
            }
        }
    }

    fun dismissDesktopUpdateDialog() {
        // Only allow dismissing non-mandatory updates that are not downloading
        if (_desktopUpdateState.value.isMandatory || _desktopUpdateState.value.isDownloading) return
        _desktopUpdateState.value = _desktopUpdateState.value.copy(showDialog = false)
    }

    fun downloadDesktopUpdate() {
        // The state is set before the coroutine starts, so the UI switches to a progress bar at 0
        // at once.
        _desktopUpdateState.value = _desktopUpdateState.value.copy(
            isDownloading = true,
            downloadProgress = 0f,
        )
        viewModelScope.launch(Dispatchers.IO) {
            // On failure the last progress is kept. For example, a failure at 0.4 leaves the bar
            // at 0.4 with downloadError true. On success the progress becomes 1f and isDownloaded
            // becomes true.
            platformUpdateHandler.downloadWithProgress(
                onProgress = { progress ->
                    _desktopUpdateState.value = _desktopUpdateState.value.copy(
                        downloadProgress = progress,
                    )
                },
                onComplete = { success ->
                    _desktopUpdateState.value = _desktopUpdateState.value.copy(
                        isDownloading = false,
                        downloadProgress = if (success) 1f else _desktopUpdateState.value.downloadProgress,
                        isDownloaded = success,
                        downloadError = !success,
                    )
                },
            )
        }
    }

    fun installDesktopUpdate() {
        // The platform install call runs off the main thread, and its outcome is not written into
        // desktopUpdateState.
        viewModelScope.launch(Dispatchers.IO) {
            platformUpdateHandler.installApk()
        }
    }

    override fun onCleared() {
        // The update manager and biometric resources are released before super.onCleared runs.
        cleanUpUpdateManagerUseCase()
        cleanUpBiometricUseCase()
        super.onCleared()
    }
}
