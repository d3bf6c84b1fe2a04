/*
 * Backs the contact-developers screen, which gathers diagnostic files and hands them to the
 * platform email sender. The Init event fills the state with a snapshot of user, account and SIP
 * data, the available email apps and a first set of attachment paths, and keeps the SIP log
 * recording flag in step with app settings. SendLogs then either opens an app chooser or sends at
 * once, and every send rebuilds the attachments using the stored snapshot and the current logcat
 * toggle. All results flow back through one StateFlow that the UI observes, and the UI clears
 * toasts and dialogs by sending events.
 */
package com.norravan.softphone.kmp.presentation.screens.contactDevelopers

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.enums.InitStates
import com.norravan.softphone.core.interfaces.EventHandler
import com.norravan.softphone.core.useCase.account.GetCurrentAccountUseCase
import com.norravan.softphone.core.useCase.app.GetAppSettingsUseCase
import com.norravan.softphone.core.useCase.app.GetRemoteConfigUseCase
import com.norravan.softphone.core.useCase.app.GetSipLogFilesUseCase
import com.norravan.softphone.core.useCase.app.SetSipLogRecordingEnabledUseCase
import com.norravan.softphone.core.useCase.sip.GetSipAccountsRegistrationStateUseCase
import com.norravan.softphone.core.useCase.sipAccount.GetSipAccountsForCurrentAccountUseCase
import com.norravan.softphone.core.useCase.userContragent.GetUserContragentUseCase
import com.norravan.softphone.core.utils.LogWindowManager
import com.norravan.softphone.kmp.platform.EmailSendResult
import com.norravan.softphone.kmp.platform.PlatformInfo
import com.norravan.softphone.kmp.presentation.ToastNotificationTypes
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlin.time.Instant
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.contact_developers_email_body
import torbeto.composeapp.generated.resources.contact_developers_email_subject
import org.jetbrains.compose.resources.getString

class ContactDevelopersVM(
    private val getRemoteConfigUseCase: GetRemoteConfigUseCase,
    private val getAppSettingsUseCase: GetAppSettingsUseCase,
    private val setSipLogRecordingEnabledUseCase: SetSipLogRecordingEnabledUseCase,
    private val getSipLogFilesUseCase: GetSipLogFilesUseCase,
    private val getUserContragentUseCase: GetUserContragentUseCase,
    private val getCurrentAccountUseCase: GetCurrentAccountUseCase,
    private val getSipAccountsForCurrentAccountUseCase: GetSipAccountsForCurrentAccountUseCase,
    private val getSipAccountsRegistrationStateUseCase: GetSipAccountsRegistrationStateUseCase,
    private val platformInfo: PlatformInfo,
) : ViewModel(), EventHandler<ContactDevelopersVMEvent> {
    /**
     * Taken from a top-level property in core utils rather than from the constructor, so every
     * reader of that property shares this log source.
     */
    private val logWindowManager: LogWindowManager = com.norravan.softphone.core.utils.logWindowManager
    /**
     * Internal, so code elsewhere in the module can also update it, while the screen sees only the
     * read-only state below.
     */
    internal val _state = MutableStateFlow(ContactDevelopersVMState())
    val state: StateFlow<ContactDevelopersVMState> = _state.asStateFlow()

    override fun obtainEvent(event: ContactDevelopersVMEvent) {
        when (event) {
            // init suspends, so it runs in viewModelScope, and each Init event launches another
            // settings collector alongside any earlier one.
            ContactDevelopersVMEvent.Init -> viewModelScope.launch { init() }
            ContactDevelopersVMEvent.SendLogs -> sendLogs()
            is ContactDevelopersVMEvent.SendLogsWithPackage -> sendLogsWithPackage(event.packageName)
            is ContactDevelopersVMEvent.ChangeSipLogRecording -> setSipLogRecording(event.value)
            is ContactDevelopersVMEvent.ChangeAppLogcatIncluded ->
                _state.update { it.copy(isAppLogcatIncluded = event.value) }
            is ContactDevelopersVMEvent.SelectEmailApp ->
                _state.update { it.copy(selectedEmailAppForChooser = event.app) }
            // Clears the preselected app together with the open flag, so a later chooser starts
            // from the preselection sendLogs sets.
            ContactDevelopersVMEvent.DismissEmailAppChooser ->
                _state.update { it.copy(selectedEmailAppForChooser = null, isEmailChooserOpen = false) }
            ContactDevelopersVMEvent.ResetToastNotification ->
                _state.update { it.copy(toastNotification = null) }
            ContactDevelopersVMEvent.DismissSavedDialog ->
                _state.update { it.copy(savedZipPath = null) }
        }
    }

    /**
     * Only writes the setting; the switch in state changes when the settings collector started in
     * init emits the new value.
     */
    private fun setSipLogRecording(value: Boolean) {
        viewModelScope.launch {
            setSipLogRecordingEnabledUseCase(value)
        }
    }

    /**
     * initState becomes INIT only after the snapshot, email apps and attachment files are ready,
     * so the UI sees the screen as loaded with all of them in place.
     */
    private suspend fun init() {
        viewModelScope.launch {
            getAppSettingsUseCase().collect { settings ->
                _state.update { it.copy(isSipLogRecordingEnabled = settings.isSipLogRecordingEnabled) }
            }
        }
        // A failing remote config read is ignored and leaves isNewYear at its previous value.
        runCatching {
            val remoteConfig = getRemoteConfigUseCase()
            _state.update { it.copy(isNewYear = remoteConfig.isNewYear) }
        }
        val snapshot = collectCommonInfoSnapshot()
        val emailApps = platformInfo.getEmailAppOptions()
        val attachmentPaths = buildEmailAttachmentPaths(snapshot)
        _state.update {
            it.copy(
                initState = InitStates.INIT,
                canIncludeAppLogcat = platformInfo.supportsOwnProcessLogcatCapture,
                availableEmailApps = emailApps,
                emailAttachmentPaths = attachmentPaths,
                snapshot = snapshot,
            )
        }
    }

    /**
     * Each source contributes only its first emission, and a failure becomes null or an empty list
     * or map, so one broken source cannot block the report.
     */
    private suspend fun collectCommonInfoSnapshot(): CommonInfoSnapshot {
        val userContragent = runCatching { getUserContragentUseCase().first() }.getOrNull()
        val currentAccount = runCatching { getCurrentAccountUseCase().first() }.getOrNull()
        val sipAccounts = runCatching {
            getSipAccountsForCurrentAccountUseCase().first()
        }.getOrDefault(emptyList())
        val sipAccountsRegistrationState = runCatching {
            getSipAccountsRegistrationStateUseCase().first()
        }.getOrDefault(emptyMap())
        return CommonInfoSnapshot(
            userContragent,
            currentAccount,
            sipAccounts,
            sipAccountsRegistrationState,
        )
    }

    /**
     * Attachments come in a fixed order: common info, app log, the optional logcat capture, then
     * the SIP log files. Whichever of the first three is null is left out.
     */
    private suspend fun buildEmailAttachmentPaths(
        snapshot: CommonInfoSnapshot,
        includeAppLogcat: Boolean = false,
    ): List<String> {
        val commonInfoPath = platformInfo.writeTempFile("common.txt", buildCommonInfo(snapshot))
        val appLogPath = platformInfo.writeTempFile("app_log.txt", dumpAppLog())
        // If the SIP log lookup fails, the other attachments are still returned.
        val sipLogPaths = runCatching { getSipLogFilesUseCase() }.getOrElse { emptyList() }
        // Logcat is captured only on request, and a failed capture simply drops that file.
        val appLogcatPath = if (includeAppLogcat) {
            runCatching { platformInfo.captureOwnProcessLogcat() }.getOrNull()
        } else {
            null
        }
        return listOfNotNull(commonInfoPath, appLogPath, appLogcatPath) + sipLogPaths
    }

    /**
     * Each entry becomes one line of the form "timestamp [level/tag] message". No entries, or a
     * failure while reading them, give an empty string.
     */
    private fun dumpAppLog(): String =
        runCatching { logWindowManager.getLogs() }
            .getOrDefault(emptyList())
            .joinToString(separator = "\n") { entry ->
                "${entry.timestamp} [${entry.level}/${entry.tag}] ${entry.message}"
            }

    /**
     * trimMargin removes everything up to each leading '|', so the indentation here never reaches
     * the file. A missing user, account or status prints as "null" through the string template.
     */
    private suspend fun buildCommonInfo(snapshot: CommonInfoSnapshot): String {
        val deviceInfo = platformInfo.getDeviceInfo()
        val permissions = platformInfo.getPermissionsStatus()
        val networkInfo = platformInfo.getNetworkInfo()
        val servicesStatus = platformInfo.getServicesStatus()
        val brand = "Acme"
        val environment = "Production"
        val reportTime = formatTimestamp()
        val sipAccountsInfo = buildSipAccountsSection(snapshot)
        val userId = snapshot.userContragent?.user?.id
        val email = snapshot.userContragent?.user?.email
        val accountId = snapshot.currentAccount?.id
        val contragentStatus = snapshot.userContragent?.contragent?.verificationStatus

        val common = """
            |📋 GENERAL INFORMATION
            |━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━
            |👤 User: $userId
            |📧 Email: $email
            |💼 Account: $accountId
            |✅ Contragent Status: $contragentStatus
            |
            |📞 SIP ACCOUNTS
            |━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━
            |$sipAccountsInfo
            |
            |📦 APP
            |━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━
            |🏷️ Version: 26.12.01 (1)
            |🔖 Brand: $brand
            |🌍 Environment: $environment
            |🕐 Report Time: $reportTime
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
            |🔔 Push Notifications: ${permissions.pushNotifications}
            |📞 Telecom API: ${permissions.telecomApi}
            |🎤 Record Audio: ${permissions.recordAudio}
            |🖥️ Full Screen Intent: ${permissions.fullScreenIntent}
            |🔒 Show on Lock Screen: ${permissions.showOnLockScreen}
            |📞 Manage Own Calls: ${permissions.manageOwnCalls}
            |📱 Call Phone: ${permissions.callPhone}
            |
            |⚙️ SERVICES
            |━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━
            |$servicesStatus
            |
        """.trimMargin()
        return common
    }

    /**
     * Required because Clock and Instant from kotlin.time are marked experimental.
     */
    @OptIn(ExperimentalTime::class)
    private fun formatTimestamp(): String {
        val epochMs = Clock.System.now().toEpochMilliseconds()
        val dateTime = Instant.fromEpochMilliseconds(epochMs)
            .toLocalDateTime(TimeZone.currentSystemDefault())
        // Produces the ISO date followed by zero-padded hour and minute, so 7:05 in the local zone
        // prints as "07:05".
        return "${dateTime.date} ${dateTime.hour.toString().padStart(2, '0')}:${dateTime.minute.toString().padStart(2, '0')}"
    }

    private fun buildSipAccountsSection(snapshot: CommonInfoSnapshot): String {
        val accounts = snapshot.sipAccounts
        val registrationState = snapshot.sipAccountsRegistrationState
        return when {
            // An empty list gives this single line instead of an empty section.
            accounts.isEmpty() -> "No SIP accounts for current account"
            else -> accounts.joinToString(separator = "\n") { account ->
                val status = registrationState[account.name]?.name ?: "—"
                """
                |  • SIP account: ${account.name}
                |    Server: ${account.server} | DID: ${account.outboundDid}
                |    Enabled: ${account.isEnabled} | Current: ${account.isCurrent}
                |    Registration: $status
                """.trimMargin().trim()
            }
        }
    }

    /**
     * Two or more apps open the chooser with the first one preselected and leave sending to a
     * later SendLogsWithPackage event. Exactly one app sends directly with its package, and none
     * at all sends with a null package.
     */
    private fun sendLogs() {
        // A null app list counts as having no apps.
        val apps = _state.value.availableEmailApps.orEmpty()
        when {
            apps.size > 1 -> _state.update {
                it.copy(
                    selectedEmailAppForChooser = apps.firstOrNull(),
                    isEmailChooserOpen = true,
                )
            }
            apps.size == 1 -> sendLogsWithPackage(apps.first().packageName)
            else -> sendLogsWithPackage(null)
        }
    }

    private fun sendLogsWithPackage(packageName: String?) {
        // Closes the chooser before the slow work starts, so it cannot stay open during a send.
        _state.update { it.copy(selectedEmailAppForChooser = null, isEmailChooserOpen = false) }
        viewModelScope.launch {
            try {
                // Reuses the snapshot taken at Init, so account data is not reread. Only the
                // logcat toggle reflects the user's latest choice.
                val currentState = _state.value
                val attachmentPaths = buildEmailAttachmentPaths(
                    snapshot = currentState.snapshot,
                    includeAppLogcat = currentState.isAppLogcatIncluded,
                )
                // Stored so the state lists the files that were actually attached to this send.
                _state.update { it.copy(emailAttachmentPaths = attachmentPaths) }
                val recipient = "developers@support.example"
                // The subject and body are loaded from the compose string resources each time a
                // send runs.
                val subject = getString(Res.string.contact_developers_email_subject)
                val body = getString(Res.string.contact_developers_email_body)
                // packageName is passed through unchanged and is null when no single app was
                // chosen.
                val result = platformInfo.sendEmailWithAttachments(
                    recipient,
                    subject,
                    body,
                    attachmentPaths,
                    packageName,
                )
                handleResult(result)
            } catch (e: Exception) {
                _state.update { it.copy(toastNotification = ToastNotificationTypes.UNKNOWN_ERROR) }
            }
        }
    }

    /**
     * Success and Cancelled leave the state as it is. SavedLocally stores the path for the
     * saved-file dialog, which DismissSavedDialog clears. NoEmailApp and Error both show the
     * generic error toast.
     */
    private fun handleResult(result: EmailSendResult) {
        when (result) {
            EmailSendResult.Success -> Unit
            is EmailSendResult.SavedLocally ->
                _state.update { it.copy(savedZipPath = result.path) }
            EmailSendResult.Cancelled -> Unit
            EmailSendResult.NoEmailApp,
            is EmailSendResult.Error -> _state.update {
                it.copy(toastNotification = ToastNotificationTypes.UNKNOWN_ERROR)
            }
        }
    }

}
