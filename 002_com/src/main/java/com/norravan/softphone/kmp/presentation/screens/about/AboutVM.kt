/*
 * Backs the About screen with a single state flow that merges live user, account and call data
 * with the results of desktop update actions. Init starts one collector per source, and each
 * copies its latest value into the shared state. UI events come through obtainEvent, which
 * launches the update check, download and install, the support email, or the hidden
 * developer-screen counter. A separate snapshot flag holds the remote-config New Year setting, and
 * the email body is built from whatever state is current when it is sent.
 */
package com.norravan.softphone.kmp.presentation.screens.about

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.interfaces.EventHandler
import com.norravan.softphone.core.model.contragent.ContragentTypes
import com.norravan.softphone.core.model.platform.DeviceInfo
import com.norravan.softphone.core.model.platform.NetworkInfo
import com.norravan.softphone.core.model.platform.PermissionsStatus
import com.norravan.softphone.core.useCase.account.GetCurrentAccountUseCase
import com.norravan.softphone.core.useCase.app.GetRemoteConfigUseCase
import com.norravan.softphone.core.useCase.sip.GetCallsUseCase
import com.norravan.softphone.core.useCase.userContragent.GetUserContragentUseCase
import com.norravan.softphone.kmp.platform.PlatformInfo
import com.norravan.softphone.kmp.presentation.ToastNotificationTypes
import com.norravan.softphone.update.DesktopUpdateStatus
import com.norravan.softphone.update.PlatformUpdateHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlin.time.Clock
import kotlin.time.Instant

/**
 * Holds the screen state and turns UI events into use-case and platform calls; platformInfo is
 * public, while the other dependencies are used only inside.
 */
class AboutVM(
    private val getRemoteConfigUseCase: GetRemoteConfigUseCase,
    private val getUserContragentUseCase: GetUserContragentUseCase,
    private val getCurrentAccountUseCase: GetCurrentAccountUseCase,
    val platformInfo: PlatformInfo,
    private val platformUpdateHandler: PlatformUpdateHandler,
    private val getCallsUseCase: GetCallsUseCase
) : ViewModel(), EventHandler<AboutVMEvent> {

    /**
     * Every write goes through update, which retries its lambda on contention, so each change is
     * applied to the latest copy and is not lost.
     */
    private val _state = MutableStateFlow(AboutVMState())
    val state: StateFlow<AboutVMState> = _state.asStateFlow()

    /**
     * Kept as Compose snapshot state outside the state flow, so it is read through isNewYear() and
     * not through state.
     */
    private var _isNewYear by mutableStateOf(false)
    fun isNewYear(): Boolean = _isNewYear

    init {
        println("🎬 [AboutVM] init called")
        // Each collector gets its own child coroutine because collect suspends for as long as its
        // flow keeps going; run in sequence, the first would block the rest.
        viewModelScope.launch {

            launch {
                getUserContragentUseCase()
                    .collect { contragent ->
                        println("👤 [AboutVM] User contragent updated")
                        // The knowledge base link is recomputed on each contragent emission, so a
                        // type change or a null contragent updates or clears it.
                        _state.update {
                            it.copy(
                                userContragent = contragent,
                                knowledgeBaseUrl = getKnowledgeBaseUrl(contragent?.contragent?.type)
                            )
                        }
                    }
            }

            launch {
                // Any non-empty call list counts as a call in progress; installDesktopUpdate
                // checks this flag.
                getCallsUseCase().collect { calls ->
                    _state.update { it.copy(isCallInProgress = calls.isNotEmpty()) }
                }
            }

            launch {
                getCurrentAccountUseCase()
                    .collect { account ->
                        println("💼 [AboutVM] Current account updated: ${account?.id}")
                        _state.update { it.copy(currentAccount = account) }
                    }
            }

            launch {
                // A failed config fetch leaves the flag false, so the UI falls back to the normal
                // look.
                try {
                    val config = getRemoteConfigUseCase()
                    _isNewYear = config.isNewYear
                    println("🎄 [AboutVM] isNewYear from RemoteConfig: $_isNewYear")
                } catch (e: Exception) {
                    println("❌ [AboutVM] Error getting RemoteConfig: ${e.message}")
                    _isNewYear = false
                }
            }
        }
    }

    /**
     * Both individual contragent types share one link, a legal one gets another, and an unknown
     * type or a missing contragent gives null.
     */
    private fun getKnowledgeBaseUrl(type: ContragentTypes?): String? {
        return when (type) {
            ContragentTypes.INDIVIDUAL -> "https://handbook.example/ru/knowledge-base-individuals/"
            ContragentTypes.INDIVIDUAL_ENTREPRENEUR -> "https://handbook.example/ru/knowledge-base-individuals/"
            ContragentTypes.LEGAL -> "https://handbook.example/ru/"
            ContragentTypes.UNKNOWN -> null
            null -> null
        }
    }

    override fun obtainEvent(event: AboutVMEvent) {
        when (event) {
            is AboutVMEvent.SendEmailToDev -> sendEmailToDev()
            is AboutVMEvent.UpdateKnowledgeBaseState -> updateShouldOpenKnowledgeBase(event.shouldOpen)
            is AboutVMEvent.NavigateToDev -> handleVersionClick()
            is AboutVMEvent.ResetNavigationFlag -> resetNavigationFlag()
            is AboutVMEvent.CheckForUpdate -> checkForDesktopUpdate()
            is AboutVMEvent.DownloadUpdate -> downloadDesktopUpdate()
            is AboutVMEvent.InstallUpdate -> installDesktopUpdate()
        }
    }

    // Five clicks on the version open the developer screen
    private fun handleVersionClick() {
        // The counter lives in state, so clicks accumulate across recompositions. For example, a
        // count of 4 becomes 5, which resets it to 0 and raises the flag; the flag stays set until
        // ResetNavigationFlag clears it.
        _state.update {
            val newCount = it.versionClickCount + 1
            if (newCount >= 5) {
                it.copy(versionClickCount = 0, shouldNavigateToDev = true)
            } else {
                it.copy(versionClickCount = newCount)
            }
        }
    }

    private fun resetNavigationFlag() {
        _state.update { it.copy(shouldNavigateToDev = false) }
    }

    @Suppress("SameParameterValue")
    private fun updateShouldOpenKnowledgeBase(shouldOpen: Boolean) {
        _state.update { it.copy(shouldOpenKnowledgeBase = shouldOpen) }
    }

    private fun checkForDesktopUpdate() {
        // A check that is already running makes a repeated request a no-op.
        if (_state.value.isCheckingUpdate) return
        // Clears every earlier result first, so the UI shows only the spinner and no stale status
        // from a previous check.
        _state.update {
            it.copy(
                isCheckingUpdate = true,
                isUpdateAvailable = false,
                isNoUpdateAvailable = false,
                isPublishedUpdateOlder = false,
                publishedArtifactDate = null,
                isUpdateDownloaded = false,
                updateError = false,
                updateFailureReason = null
            )
        }
        // The check runs off the main thread; updating the state flow from IO is allowed.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val updateResult = platformUpdateHandler.checkForDesktopUpdateAvailable()
                val isUpdateAvailable = updateResult.status == DesktopUpdateStatus.AVAILABLE
                // The downloaded-file check runs only when an update is available, so in every
                // other case isUpdateDownloaded is false.
                val apkDownloaded = isUpdateAvailable && platformUpdateHandler.isApkDownloaded()
                _state.update {
                    // Each status sets at most one result flag. ERROR and NOT_SUPPORTED both count
                    // as an error, and PUBLISHED_BUILD_OLDER is reported apart from CURRENT.
                    it.copy(
                        isCheckingUpdate = false,
                        isUpdateAvailable = isUpdateAvailable,
                        isNoUpdateAvailable = updateResult.status == DesktopUpdateStatus.CURRENT,
                        isPublishedUpdateOlder = updateResult.status == DesktopUpdateStatus.PUBLISHED_BUILD_OLDER,
                        publishedArtifactDate = updateResult.publishedArtifactDate,
                        isUpdateDownloaded = apkDownloaded,
                        updateError = updateResult.status == DesktopUpdateStatus.ERROR ||
                            updateResult.status == DesktopUpdateStatus.NOT_SUPPORTED,
                        updateFailureReason = updateResult.failureReason
                    )
                }
            } catch (e: Exception) {
                // A thrown exception carries no failure reason, unlike an ERROR status from the
                // handler.
                _state.update {
                    it.copy(isCheckingUpdate = false, updateError = true, updateFailureReason = null)
                }
            }
        }
    }

    private fun downloadDesktopUpdate() {
        // Progress restarts at 0 and old errors are cleared before the download starts.
        _state.update {
            it.copy(
                isDownloadingUpdate = true,
                downloadProgress = 0f,
                updateError = false,
                updateFailureReason = null
            )
        }
        viewModelScope.launch(Dispatchers.IO) {
            try {
                platformUpdateHandler.downloadWithProgress(
                    onProgress = { progress ->
                        _state.update { it.copy(downloadProgress = progress) }
                    },
                    onComplete = { success ->
                        _state.update {
                            // On success, progress is pinned to 1 and the update is marked
                            // available and downloaded. On failure, the last progress stays, for
                            // example 0.4 next to the error, and isUpdateAvailable keeps its
                            // previous value.
                            it.copy(
                                isDownloadingUpdate = false,
                                isUpdateDownloaded = success,
                                isUpdateAvailable = success || it.isUpdateAvailable,
                                downloadProgress = if (success) 1f else it.downloadProgress,
                                updateError = !success,
                                updateFailureReason = null
                            )
                        }
                    }
                )
            } catch (e: Exception) {
                // Unlike a failed onComplete, a thrown exception also clears isUpdateAvailable, so
                // a new check is needed before the next download.
                _state.update {
                    it.copy(
                        isUpdateAvailable = false,
                        isDownloadingUpdate = false,
                        updateError = true,
                        updateFailureReason = null
                    )
                }
            }
        }
    }

    private fun installDesktopUpdate() {
        // Install is skipped without feedback while any call is active, so an update cannot
        // interrupt a call.
        if (_state.value.isCallInProgress) {
            return
        }

        viewModelScope.launch(Dispatchers.IO) {
            platformUpdateHandler.installApk()
        }
    }

    private fun sendEmailToDev() {
        // Runs on the main scope; each platformInfo query is awaited in turn before the body is
        // built.
        viewModelScope.launch {
            try {
                val deviceInfo = platformInfo.getDeviceInfo()
                val permissionsStatus = platformInfo.getPermissionsStatus()
                val networkInfo = platformInfo.getNetworkInfo()
                val servicesStatus = platformInfo.getServicesStatus()

                val subject = "Softphone Support"
                val body = buildEmailBody(deviceInfo, permissionsStatus, networkInfo, servicesStatus)
                val success = platformInfo.sendEmail("dev@mail.example", subject, body)

                // Only a failure changes state; a successful hand-off to the mail client leaves
                // the screen as it was.
                if (!success) {
                    _state.update { it.copy(toastNotification = ToastNotificationTypes.UNKNOWN_ERROR) }
                }
            } catch (e: Exception) {
                _state.update { it.copy(toastNotification = ToastNotificationTypes.UNKNOWN_ERROR) }
            }
        }
    }

    /**
     * Reads the current state snapshot, not fresh data, so any user or account fields that have
     * not yet been emitted appear as null in the text.
     */
    private fun buildEmailBody(
        deviceInfo: DeviceInfo,
        permissionsStatus: PermissionsStatus,
        networkInfo: NetworkInfo,
        servicesStatus: String
    ): String {
        val brand = "Acme"
        val environment = "Production"
        // The round trip through epoch milliseconds drops sub-millisecond precision before
        // converting to the device time zone.
        val local = Instant.fromEpochMilliseconds(Clock.System.now().toEpochMilliseconds())
            .toLocalDateTime(TimeZone.currentSystemDefault())
        // Minutes are zero-padded and hours are not, so nine past five in the morning shows as
        // 5:09.
        val timestamp = "${local.date} ${local.hour}:${local.minute.toString().padStart(2, '0')}"
        // trimMargin removes the indentation up to each leading pipe, so the sections start at
        // column zero in the email.
        return """
            |📋 GENERAL INFORMATION
            |━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━
            |👤 User: ${_state.value.userContragent?.user?.id}
            |📧 Email: ${_state.value.userContragent?.user?.email}
            |💼 Account: ${_state.value.currentAccount?.id}
            |✅ Contragent Status: ${_state.value.userContragent?.contragent?.verificationStatus}
            |
            |📦 APP
            |━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━
            |🏷️ Version: 26.12.01 (1)
            |🔖 Brand: $brand
            |🌍 Environment: $environment
            |🕐 Report Time: $timestamp
            |
            |📱 DEVICE
            |━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━
            |🏭 Manufacturer: ${deviceInfo.manufacturer}
            |📱 Model: ${deviceInfo.model}
            |🤖 OS Version: ${deviceInfo.osVersion}
            |💻 Platform: ${deviceInfo.platform}
            |📦 App Version: ${deviceInfo.appVersion}
            |🌐 Network: ${networkInfo.networkType}
            |🛡️ VPN: ${networkInfo.vpnStatus}
            |
            |🔐 PERMISSIONS
            |━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━
            |🔔 Push Notifications: ${permissionsStatus.pushNotifications}
            |📞 Telecom API: ${permissionsStatus.telecomApi}
            |🎤 Record Audio: ${permissionsStatus.recordAudio}
            |🖥️ Full Screen Intent: ${permissionsStatus.fullScreenIntent}
            |🔒 Show on Lock Screen: ${permissionsStatus.showOnLockScreen}
            |📞 Manage Own Calls: ${permissionsStatus.manageOwnCalls}
            |📱 Call Phone: ${permissionsStatus.callPhone}
            |
            |⚙️ SERVICES
            |━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━
            |$servicesStatus
            |
        """.trimMargin()
    }

}
