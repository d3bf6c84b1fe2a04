package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.interfaces.EventHandler
import com.norravan.softphone.core.model.matrix.MatrixConnectionState
import com.norravan.softphone.core.model.notification.MatrixRoomNotificationMode
import com.norravan.softphone.core.service.sip.SipManager
import com.norravan.softphone.core.useCase.app.GetAppSettingsUseCase
import com.norravan.softphone.core.useCase.app.GetRemoteConfigUseCase
import com.norravan.softphone.core.useCase.matrix.AddBackofficeMentionedUsersUseCase
import com.norravan.softphone.core.useCase.matrix.GetBackofficeAiAgentsUseCase
import com.norravan.softphone.core.useCase.matrix.GetBackofficeMatrixAuthUseCase
import com.norravan.softphone.core.useCase.matrix.GetBackofficeMatrixBotsUseCase
import com.norravan.softphone.core.useCase.matrix.GetBackofficeMatrixRoomsUseCase
import com.norravan.softphone.core.useCase.matrix.GetBackofficeOrganizationDepartmentsUseCase
import com.norravan.softphone.core.useCase.matrix.GetBackofficePeopleUseCase
import com.norravan.softphone.core.useCase.matrix.GetBackofficeReplyChainUseCase
import com.norravan.softphone.core.useCase.matrix.GetBackofficeRoomGroupsUseCase
import com.norravan.softphone.core.useCase.matrix.ReportBackofficeMassMentionDeliveredUseCase
import com.norravan.softphone.core.useCase.matrix.RequestBackofficeRoomAccessUseCase
import com.norravan.softphone.core.useCase.matrix.ResolveBackofficeMassMentionUseCase
import com.norravan.softphone.core.useCase.matrix.SearchBackofficeMatrixUsersUseCase
import com.norravan.softphone.kmp.infrastructure.MatrixNotificationService
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.BackofficeMessagesFeature
import com.norravan.softphone.kmp.presentation.screens.permissions.PermissionsControllerWrapper
import com.norravan.softphone.kmp.presentation.screens.tickets.data.FilePickerHelper
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MatrixVM(
    private val getAppSettingsUseCase: GetAppSettingsUseCase,
    private val sipManager: SipManager,
    private val filePickerHelper: FilePickerHelper,
    private val getBackofficeMatrixRoomsUseCase: GetBackofficeMatrixRoomsUseCase,
    private val getBackofficeReplyChainUseCase: GetBackofficeReplyChainUseCase,
    private val getBackofficeRoomGroupsUseCase: GetBackofficeRoomGroupsUseCase,
    private val getBackofficeMatrixAuthUseCase: GetBackofficeMatrixAuthUseCase,
    private val getRemoteConfigUseCase: GetRemoteConfigUseCase,
    private val matrixNotificationService: MatrixNotificationService,
    private val requestBackofficeRoomAccessUseCase: RequestBackofficeRoomAccessUseCase,
    private val permissionsController: PermissionsControllerWrapper,
    private val searchBackofficeMatrixUsersUseCase: SearchBackofficeMatrixUsersUseCase,
    private val getBackofficePeopleUseCase: GetBackofficePeopleUseCase,
    private val getBackofficeAiAgentsUseCase: GetBackofficeAiAgentsUseCase,
    private val getBackofficeMatrixBotsUseCase: GetBackofficeMatrixBotsUseCase,
    private val getBackofficeOrganizationDepartmentsUseCase: GetBackofficeOrganizationDepartmentsUseCase,
    private val addBackofficeMentionedUsersUseCase: AddBackofficeMentionedUsersUseCase,
    private val resolveBackofficeMassMentionUseCase: ResolveBackofficeMassMentionUseCase,
    private val reportBackofficeMassMentionDeliveredUseCase: ReportBackofficeMassMentionDeliveredUseCase,
) : ViewModel(), EventHandler<MatrixVMEvent>, KoinComponent {
    // Only RETRYABLE leads to a retry loop at startup.
    private enum class BackofficeLoginOutcome {
        STARTED,
        RETRYABLE,
        NO_SESSION,
        ACCESS_DENIED,
    }

    private val roomEntryRepository: MatrixCryptoRoomEntryRepository by inject()
    private val navigationManager: NavigationManager by inject()
    // Created on first use and bound to viewModelScope, so the work it starts there ends when the
    // view model is cleared.
    private val messagesFeature by lazy { BackofficeMessagesFeature(sipManager, viewModelScope) }
    // Up to 4 requests can wait for a slow collector before emit suspends or tryEmit fails; with
    // no collector, emitted values are dropped.
    private val roomEventRequests = MutableSharedFlow<MatrixRoomEventRequest>(
        extraBufferCapacity = 4,
    )

    private val _state = MutableStateFlow(MatrixVMState())
    private val state: StateFlow<MatrixVMState> = _state

    private val matrixSessionMutex = Mutex()
    private val roomNotificationUpdateMutex = Mutex()
    private val directoryRefreshMutex = Mutex()
    // Long.MIN_VALUE marks that no refresh has happened yet.
    private var lastDirectoryRefreshAtMs = Long.MIN_VALUE
    private var lastDirectoryRefreshFailedAtMs = Long.MIN_VALUE
    // Compared against snapshots taken before suspending, to tell whether the endpoint changed
    // meanwhile.
    private var matrixEndpointGeneration = 0L
    private val roomCollectorJobs = mutableMapOf<String, List<Job>>()
    private val presenceJobs = mutableMapOf<String, Job>()
    // One pending wakeup at most, so further tryEmit calls fail until the retry loop takes it and
    // repeated signals collapse into one.
    private val authRetryWakeups = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    private val catalogRefreshMutex = Mutex()
    private val requestedUnknownRoomIds = mutableSetOf<String>()
    private val autoEntryAtMs = mutableMapOf<String, Long>()
    private val roomOpenChecks = mutableMapOf<String, Job>()
    private val hiddenOpenRooms = mutableSetOf<String>()
    private var serviceAccountLabel = ""

    init {
        // Set when the view model is built, before any login has run.
        _state.update {
            it.copy(
                connection = it.connection.copy(loggedInAtMs = nowMs()),
            )
        }
        // Startup: reset identity verification, start the watcher jobs, then log in via BackOffice.
        viewModelScope.launch {
            // Cleared before the pipelines start, so none of them sees a verified identity from an
            // earlier session.
            matrixNotificationService.setIdentityVerified(false)
            launch { roomEventPipeline() }
            launch { roomDirectoryPipeline() }
            launch { chatOperationPipeline() }
            launch { mediaPreviewPipeline() }
            launch { avatarOperationPipeline() }
            launch { roomMutationPipeline() }
            launch { roomNavigationPipeline() }
            launch { identitySessionPipeline() }
            launch { backofficeAccessRequestPipeline() }
            launch { matrixDirectoryPipeline() }
            launch { matrixNotificationPipeline() }
            launch { matrixInitialPagePipeline() }

            // Reflects any cached session before the endpoint check, so isLogin is set even when
            // no login runs.
            val alreadyLoggedIn = sipManager.isMatrixLoggedIn()
            _state.update { it.copy(isLogin = alreadyLoggedIn) }
            // Without an endpoint no login is attempted and no retry loop starts.
            if (!hasMatrixEndpoint()) {
                _state.update { it.copy(isLoading = false) }
                return@launch
            }
            // Snapshot before any suspension so a change of endpoint during core startup or login
            // is detected below.
            val startupEndpointGeneration = matrixEndpointGeneration
            val startupEndpoint = matrixEndpoint()
            _state.update { it.copy(isLoading = true) }
            awaitMatrixCoreReady()
            val authOutcome = loginMatrixViaBackoffice(forceTokenRefresh = true)
            recordAuthOutcome(authOutcome)
            // Only react if the endpoint did not change while logging in.
            if (
                startupEndpointGeneration == matrixEndpointGeneration &&
                startupEndpoint == matrixEndpoint() &&
                authOutcome == BackofficeLoginOutcome.RETRYABLE
            ) {
                // Used when the login left no error message of its own.
                val errorMessage = state.value.errorMessage
                    ?: "No se pudo verificar el acceso a BackOffice"
                // A cached session keeps the user logged in with the error shown, instead of
                // moving the connection to the Error state.
                if (sipManager.isMatrixLoggedIn()) {
                    val cachedUserId = sipManager.getMatrixUserId()
                        ?.trim()
                        ?.takeIf { it.isNotEmpty() }
                    // A blank or null cached id keeps the previous userId.
                    _state.update {
                        it.copy(
                            isLogin = true,
                            isLoading = false,
                            userId = cachedUserId ?: it.userId,
                            errorMessage = errorMessage,
                        )
                    }
                } else {
                    _state.update {
                        it.copy(
                            isLogin = false,
                            isLoading = false,
                            userId = null,
                            connectionState = MatrixConnectionState.Error(errorMessage),
                        )
                    }
                }
                // Started in both branches, and only for RETRYABLE; the other outcomes get no
                // startup retry loop.
                startBackofficeIdentityRetryLoop(errorMessage)
            }
        }
    }

    private val openedRooms = mutableSetOf<String>()
    private val presenceWatched = mutableSetOf<String>()
    private val roomModesBeforeMute = mutableMapOf<String, MatrixRoomNotificationMode>()
    // Keeps entries in insertion order.
    private val mediaCache = LinkedHashMap<String, ByteArray>()
    private val mediaInFlight = mutableMapOf<String, Deferred<ByteArray>>()
    private val mediaMutex = Mutex()
    private val avatarMxcCache = mutableMapOf<String, String>()
    private val matrixDisplayNameCache = mutableMapOf<String, String>()
    private val matrixDisplayNameMutex = Mutex()

    init {
        viewModelScope.launch {
            // Pairs count as unchanged only when both parts are the same instances; equal but
            // newly copied values still reach the collector.
            state
                .pairFlow()
                .distinctUntilChanged { old, pair ->
                    old.first === pair.first && old.second === pair.second
                }
                .collect(MatrixStateCollector(this@MatrixVM))
        }
    }

}
