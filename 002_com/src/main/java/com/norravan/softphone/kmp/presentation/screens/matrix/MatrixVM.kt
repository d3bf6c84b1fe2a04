/*
 * Drives a Matrix chat screen whose identity, room catalog and people directory come from a
 * back-office service, folding SDK flows, catalog loads and user events into one MatrixVMState.
 * Construction launches long-running collectors and then logs in with a Matrix token fetched from
 * the back office, while obtainEvent takes user actions. matrixEndpointGeneration grows on every
 * endpoint change, and most asynchronous paths capture it and drop their result once it has moved.
 * Session commands run one at a time under matrixSessionMutex, bridged from callbacks by
 * awaitMatrixSessionCommand with a 45-second limit. Failed logins are retried by one of two loops,
 * never both at once, and a shared signal can wake either loop early.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import androidx.lifecycle.ViewModel
import com.norravan.softphone.core.interfaces.EventHandler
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
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.BackofficeMessagesFeature
import com.norravan.softphone.kmp.infrastructure.MatrixNotificationService
import com.norravan.softphone.kmp.presentation.screens.permissions.PermissionsControllerWrapper
import com.norravan.softphone.kmp.presentation.screens.tickets.data.FilePickerHelper
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import androidx.lifecycle.viewModelScope
import com.norravan.softphone.core.model.matrix.MatrixConnectionState
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import com.norravan.softphone.core.model.matrix.BackofficeArchive
import com.norravan.softphone.core.model.matrix.BackofficeMatrixRoom
import com.norravan.softphone.core.model.matrix.MatrixMembership
import com.norravan.softphone.core.model.matrix.MatrixMessage
import com.norravan.softphone.core.repository.BackofficeRoomEntryRepository
import com.norravan.softphone.kmp.navigation.NavigationManager
import kotlinx.coroutines.CancellationException
import com.norravan.softphone.core.model.matrix.BackofficeMatrixBots
import com.norravan.softphone.core.model.matrix.matrixServerNameOf
import com.norravan.softphone.core.model.matrix.nombreParaMostrar
import com.norravan.softphone.core.utils.DiagLog
import kotlin.time.Clock
import kotlinx.coroutines.sync.withLock
import com.norravan.softphone.core.model.matrix.BackofficeProtectedApiException
import com.norravan.softphone.core.model.matrix.matchesBackofficeAuthUser
import java.net.HttpURLConnection
import com.norravan.softphone.core.model.matrix.BackOfficeMatrixEndpoint
import com.norravan.softphone.core.model.matrix.resolveBackOfficeTabs
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeoutOrNull
import com.norravan.softphone.core.model.matrix.MatrixRoomAvailability
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import timber.log.Timber
import com.norravan.softphone.core.model.notification.matrixRoomModeAfterMuteToggle
import com.norravan.softphone.core.model.platform.PermissionStatus
import com.norravan.softphone.kmp.presentation.screens.permissions.models.AppPermissions
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.matrix_room_notification_save_failed
import torbeto.composeapp.generated.resources.matrix_room_notification_sync_failed
import org.jetbrains.compose.resources.getString
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.drop
import com.norravan.softphone.core.safety.SafetySwitch
import com.norravan.softphone.core.safety.SafetySwitches
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.norravan.softphone.core.model.matrix.MatrixRoomSource
import com.norravan.softphone.core.model.matrix.isLeftOrBanned
import com.norravan.softphone.core.model.matrix.MatrixReaction
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.flatMapLatest
import kotlin.time.ExperimentalTime
import kotlin.uuid.ExperimentalUuidApi
import com.norravan.softphone.core.model.matrix.BackofficeRoomEnterResult
import torbeto.composeapp.generated.resources.backoffice_room_entry_failed
import torbeto.composeapp.generated.resources.backoffice_room_sync_pending
import com.norravan.softphone.core.model.app.AppSettings
import com.norravan.softphone.kmp.infrastructure.AppWindowFocus
import androidx.compose.runtime.internal.StabilityInferred
import com.norravan.softphone.core.model.matrix.BackofficeDepartmentMention
import com.norravan.softphone.core.model.matrix.BackofficeMentionNotice
import com.norravan.softphone.core.model.matrix.BackofficeMatrixAuth
import com.norravan.softphone.core.model.matrix.MatrixRoom
import com.norravan.softphone.core.model.matrix.MessageType
import com.norravan.softphone.core.model.sip.SipCoreStates


/**
 * All UI-facing data lives in one MatrixVMState behind _state, and every change goes through
 * _state.update. The plain maps, sets and job fields declared below have no lock of their own
 * unless a Mutex is named for them. Dependencies taken with get() are resolved while the object is
 * being constructed, so a missing Koin definition fails construction rather than a later call.
 */
class MatrixVM : ViewModel(), EventHandler<MatrixVMEvent>, KoinComponent {
    private val getAppSettingsUseCase: GetAppSettingsUseCase = get()

    private val sipManager: SipManager = get()

    /**
     * Property initialisers run top to bottom, so this line depends on sipManager being declared
     * above it; moved higher, it would receive an uninitialised reference. Passing viewModelScope
     * ties the feature's coroutines to this view model, and they are cancelled when it is cleared.
     */
    internal val messagesFeature = BackofficeMessagesFeature(sipManager, viewModelScope)

    private val filePickerHelper: FilePickerHelper = get()

    private val getBackofficeMatrixRoomsUseCase: GetBackofficeMatrixRoomsUseCase = get()

    private val getBackofficeReplyChainUseCase: GetBackofficeReplyChainUseCase = get()

    private val getBackofficeRoomGroupsUseCase: GetBackofficeRoomGroupsUseCase = get()

    private val getBackofficeMatrixAuthUseCase: GetBackofficeMatrixAuthUseCase = get()

    private val getRemoteConfigUseCase: GetRemoteConfigUseCase = get()

    internal val matrixNotificationService: MatrixNotificationService = get()

    private val requestBackofficeRoomAccessUseCase: RequestBackofficeRoomAccessUseCase = get()

    private val permissionsController: PermissionsControllerWrapper = get()

    private val searchBackofficeMatrixUsersUseCase: SearchBackofficeMatrixUsersUseCase = get()

    private val getBackofficePeopleUseCase: GetBackofficePeopleUseCase = get()

    private val getBackofficeAiAgentsUseCase: GetBackofficeAiAgentsUseCase = get()

    private val getBackofficeMatrixBotsUseCase: GetBackofficeMatrixBotsUseCase = get()

    private val getBackofficeOrganizationDepartmentsUseCase: GetBackofficeOrganizationDepartmentsUseCase = get()

    private val addBackofficeMentionedUsersUseCase: AddBackofficeMentionedUsersUseCase = get()

    private val resolveBackofficeMassMentionUseCase: ResolveBackofficeMassMentionUseCase = get()

    private val reportBackofficeMassMentionDeliveredUseCase: ReportBackofficeMassMentionDeliveredUseCase = get()

    /**
     * Both inject() properties are lazy delegates. The lookup happens on first access, which for
     * this one is the first room entry or archive load, and for the navigation manager the first
     * unread-count report.
     */
    private val roomEntryRepository: BackofficeRoomEntryRepository by inject()

    private val navigationManager: NavigationManager by inject()

    /**
     * With replay 64 and DROP_OLDEST, emitting never suspends. Once the buffer is full, the oldest
     * request is discarded, and a new subscriber first receives up to the 64 most recent requests.
     */
    private val roomEventRequests =
        MutableSharedFlow<MatrixRoomEventRequest>(
            replay = 64,
            extraBufferCapacity = 64,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )

    private val _state = MutableStateFlow(MatrixVMState())

    /**
     * Read-only view handed to the UI; getState() returns this same instance.
     */
    val state: StateFlow<MatrixVMState> = _state.asStateFlow()

    /**
     * Serialises SDK session commands: back-office login, manual login, the logout after an access
     * denial and the endpoint reset. A kotlinx Mutex is not reentrant, so code already holding it
     * must never call a function that takes it again, or the coroutine waits on itself forever.
     */
    private val matrixSessionMutex = Mutex()

    /**
     * Makes setRoomNotificationMode's read of the previous mode, its optimistic write and its
     * rollback one unit, so two quick toggles cannot restore each other's stale value.
     */
    private val roomNotificationUpdateMutex = Mutex()

    /**
     * Held for a whole directory fetch, so two refresh jobs never load people at the same time.
     */
    private val directoryRefreshMutex = Mutex()

    /**
     * The running directory refresh. Non-forced schedules return while it is still active.
     */
    private var directoryRefreshJob: Job? = null

    /**
     * Incremented for each scheduled refresh and by every invalidation. A refresh job compares the
     * value it captured after each suspension and stops once the two differ.
     */
    private var directoryRefreshGeneration = 0L

    /**
     * Server whose directory was last requested. refreshDirectoryForSession forces a reload when a
     * session on another server appears.
     */
    private var directoryServerName: String? = null

    /**
     * Endpoint generation whose access denial has already been handled, so
     * handleProtectedApiAccessDenied acts once per generation. A successfully returned token and
     * an endpoint reset set it back to null.
     */
    private var protectedAccessDeniedGeneration: Long? = null

    /**
     * Epoch milliseconds of the last directory refresh. Long.MIN_VALUE means none counts, which
     * disables the five-minute throttle.
     */
    private var lastDirectoryRefreshAtMs = 0L

    /**
     * Epoch milliseconds of the last failed people fetch, used for the 30-second back-off.
     * Long.MIN_VALUE disables the back-off.
     */
    private var lastDirectoryRefreshFailedAtMs = 0L

    /**
     * Each mention notice takes the next number as its requestId, so a dismissal timer can tell
     * whether its own notice is still the one on screen.
     */
    private var mentionNoticeSequence = 0L

    /**
     * Cancelled by every new search, so only the latest query reaches the backend after the
     * debounce.
     */
    private var roomUserSearchJob: Job? = null

    /**
     * Bumped only by resetMatrixEndpointSession. Work that started under one value checks it again
     * after suspending and discards its result if it has changed.
     */
    private var matrixEndpointGeneration = 0L

    /**
     * True from the start of an endpoint reset until the SDK session has been reset. While it is
     * set, room and message updates are dropped, the connection is shown as Disconnected, reply
     * chains come back empty and formatted sends are abandoned.
     */
    private var endpointTransitionInProgress = false

    /**
     * Set before the permission coroutine starts, so only the first chat opening asks the user.
     */
    private var notificationPermissionRequested = false

    /**
     * Room shown in the main pane. It is cleared 250 ms after that room is closed, unless the room
     * is reopened first.
     */
    private var currentOpenRoomId: String? = null

    /**
     * Room shown in the side pane, cleared with the same delay as the main one.
     */
    private var asideOpenRoomId: String? = null

    /**
     * Typing, read-receipt and pinned-event collectors for each room. They are started by
     * loadOpenedRoom and cancelled in resetRoomCollectors.
     */
    private val roomCollectorJobs = mutableMapOf<String, List<Job>>()

    /**
     * One presence collector per user, started by ensurePresence.
     */
    private val presenceJobs = mutableMapOf<String, Job>()

    // Сигнал, пробуждающий цикл повторной авторизации.
    private val authRetryWakeups =
        MutableSharedFlow<Unit>(
            replay = 0,
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )

    /**
     * Serialises catalog reloads triggered by sync changes, client changes, focus and unknown-room
     * resolution.
     */
    private val catalogRefreshMutex = Mutex()

    /**
     * Epoch milliseconds at which the last catalog reload started. It is null until the first
     * reload and is read by the focus refresh policy.
     */
    private var lastCatalogRefreshAtMs: Long? = null

    private val requestedUnknownRoomIds = mutableSetOf<String>()

    /**
     * Epoch milliseconds of the last back-office room entry for each room. Automatic joins within
     * AUTO_ENTRY_COOLDOWN_MS of it are skipped; manual ones are not.
     */
    private val autoEntryAtMs = mutableMapOf<String, Long>()

    /**
     * Pending six-second open check for each room. Reopening a room replaces its check.
     */
    private val roomOpenChecks = mutableMapOf<String, Job>()

    /**
     * Rooms whose screen reported itself hidden. The open check never marks these rooms read.
     */
    private val hiddenOpenRooms = mutableSetOf<String>()

    /**
     * True after the last recorded login outcome was ACCESS_DENIED. While it is set, connection
     * triggers and a new manager do not start the identity retry loop. reconnectBackoffice, an
     * endpoint reset or any other recorded outcome clears it.
     */
    private var lastAccessDenied = false

    private var serviceAccountLabel: String = ""

    /**
     * Rooms whose per-room collectors are running. loadOpenedRoom uses Set.add returning false to
     * avoid starting them twice.
     */
    private val openedRooms = mutableSetOf<String>()

    /**
     * Users with a presence collector. ensurePresence uses the add result to skip duplicates.
     */
    private val presenceWatched = mutableSetOf<String>()

    /**
     * Delayed clearing of the main pane's active room. Opening any room in the main pane cancels
     * it.
     */
    private var pendingRoomCloseJob: Job? = null

    /**
     * Delayed clearing of the side pane's room, cancelled when a room opens there.
     */
    private var pendingAsideCloseJob: Job? = null

    /**
     * Mode a room had right before it was muted, so toggling mute off can return to it. The entry
     * is removed after a later change out of MUTED is saved.
     */
    private val roomModesBeforeMute = mutableMapOf<String, MatrixRoomNotificationMode>()

    /**
     * Retry loop that runs while the connection is in Error.
     */
    private var reconnectRetryJob: Job? = null

    /**
     * Retry loop for missing identity. It cancels the reconnect loop when it starts, and the
     * reconnect loop will not start while it runs, so at most one of the two is active.
     */
    private var backofficeIdentityRetryJob: Job? = null

    // Число повторов авторизации подряд.
    private var authRetryStreak = 0

    /**
     * Epoch milliseconds of the last retry attempt. A null value makes the next loop start
     * counting from zero.
     */
    private var lastAuthRetryAtMs: Long? = null

    // Кэш медиа-байтов и загрузки, которые ещё идут.
    private val mediaCache = LinkedHashMap<String, ByteArray>()

    /**
     * Downloads still running, keyed like mediaCache, so concurrent requests for the same media
     * share one Deferred.
     */
    private val mediaInFlight = mutableMapOf<String, Deferred<ByteArray?>>()

    /**
     * Guards both mediaCache and mediaInFlight.
     */
    private val mediaMutex = Mutex()

    // Кэш mxc-URI аватаров.
    private val avatarMxcCache = mutableMapOf<String, String?>()

    /**
     * Profile display names. Null is also stored for users without a name or whose lookup failed.
     * Access goes through matrixDisplayNameMutex.
     */
    private val matrixDisplayNameCache = mutableMapOf<String, String?>()

    private val matrixDisplayNameMutex = Mutex()

    /** Resultado de un intento de login por backoffice — el bucle de auth decide con esto
     *  si conviene reintentar o ya no (sin sesión / acceso revocado). */
    private enum class BackofficeLoginOutcome { STARTED, RETRYABLE, NO_SESSION, ACCESS_DENIED }

    /**
     * Runs once per view model. The collectors are launched before any login, so they are already
     * subscribed when the SDK starts emitting, and only then is the back-office login attempted.
     */
    init {
        _state.update {
            it.copy(
                connection = it.connection.copy(),
            )
        }
        // Startup: reset identity verification, start the watcher jobs, then log in via BackOffice.
        viewModelScope.launch {
            // Runs before the collectors and the login, so notifications never treat an earlier
            // session's identity as verified during startup.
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

            // The SDK may still hold a session from an earlier run. Reporting it now lets the UI
            // show the user as logged in while the token login runs.
            val alreadyLoggedIn = sipManager.isMatrixLoggedIn()
            _state.update { it.copy(isLoggedIn = alreadyLoggedIn) }
            // Without an endpoint there is nothing to log into. observeMatrixEndpoint starts a
            // reset and a login once the remote configuration supplies an endpoint.
            if (!hasMatrixEndpoint()) {
                _state.update { it.copy(isLoading = false) }
                return@launch
            }
            // Captured before the waits below, so the retry decision is skipped when the endpoint
            // changed in the meantime; that change starts its own reset and login.
            val startupEndpointGeneration = matrixEndpointGeneration
            val startupEndpoint = matrixEndpoint()
            _state.update { it.copy(isLoading = true) }
            // Waits up to 60 s for a Matrix manager with a client and an active SIP core. On
            // timeout it returns anyway, and the login is attempted regardless.
            awaitMatrixCoreReady()
            // Forcing the refresh makes the fresh token be applied even when the SDK already holds
            // a session for the same user.
            val authOutcome = loginMatrixViaBackoffice(forceTokenRefresh = true)
            recordAuthOutcome(authOutcome)
            // Only react if the endpoint did not change while logging in.
            if (
                startupEndpointGeneration == matrixEndpointGeneration &&
                startupEndpoint == matrixEndpoint() &&
                authOutcome == BackofficeLoginOutcome.RETRYABLE
            ) {
                // Prefers the error the login left in the state and falls back to a generic text.
                val errorMessage = state.value.errorMessage
                    ?: "No se pudo verificar el acceso a BackOffice"
                // There are two cases. If the SDK still has a session, the user stays logged in
                // with the cached id and the error is shown as a message. If it has none, the
                // connection itself is put into Error.
                if (sipManager.isMatrixLoggedIn()) {
                    val cachedUserId = sipManager.getMatrixUserId()
                        ?.trim()
                        ?.takeIf { it.isNotEmpty() }
                    _state.update {
                        it.copy(
                            isLoggedIn = true,
                            isLoading = false,
                            userId = cachedUserId ?: it.userId,
                            errorMessage = errorMessage,
                        )
                    }
                } else {
                    _state.update {
                        it.copy(
                            isLoggedIn = false,
                            isLoading = false,
                            userId = null,
                            connectionState = MatrixConnectionState.Error(errorMessage),
                        )
                    }
                }
                // Both cases end in the identity retry loop, which keeps asking the back office
                // for credentials.
                startBackofficeIdentityRetryLoop(errorMessage)
            }
        }
    }

    /**
     * Collects the notification hierarchy pairs, passing one on only when either half is a
     * different object from the previous pair. The reference check avoids comparing large
     * collections element by element.
     */
    init {
        viewModelScope.launch {
            HierarchyMapFlow(state)
                .distinctUntilChanged { old, pair ->
                    old.first === pair.first && old.second === pair.second
                }
                .collect(NotificationHierarchyCollector(this@MatrixVM))
        }
    }

    /**
     * Returns how many mentioned users could not be added. The result is 0 when the room is not in
     * the back-office catalog or nobody needs adding.
     */
    suspend fun prepareMentionsForSend(roomId: String, userIds: List<String>): Int =
        prepareBackofficeMentions(roomId, userIds)

    /**
     * Files with no bytes are skipped. CancellationException is rethrown so the caller's coroutine
     * still cancels; any other error is shown as a message and yields an empty list.
     */
    suspend fun pickLocalFiles(): List<BackofficeLocalFile> {
        return try {
            filePickerHelper.pickFiles(true).mapNotNull { attachment ->
                val bytes = attachment.platformFile.readBytes()
                if (bytes.isEmpty()) {
                    null
                } else {
                    BackofficeLocalFile(
                        name = attachment.name,
                        mimeType = backofficeMimeTypeFor(attachment.name, attachment.mimeType),
                        bytes = bytes
                    )
                }
            }
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            _state.update { it.copy(errorMessage = error.message) }
            emptyList()
        }
    }

    /**
     * On the JVM the state property already has a getter named getState(). Renaming this function
     * for the JVM avoids the clashing signature, while Kotlin callers keep both names.
     */
    @JvmName("stateFlow")
    fun getState(): StateFlow<MatrixVMState> = state

    /** Schedules a non-forced refresh of the backoffice directory. */
    fun refreshBackofficeDirectory() {
        scheduleBackofficeDirectoryRefresh(force = false)
    }

    /** Applies [transform] to the backoffice room catalog and rebuilds the merged room list. */
    fun updateBackofficeCatalog(transform: (List<BackofficeMatrixRoom>) -> List<BackofficeMatrixRoom>) {
        // MutableStateFlow.update may run its lambda more than once when another update races it,
        // so transform must have no side effects. The merged room list is rebuilt from the new
        // catalog and the current sync rooms.
        _state.update { current ->
            val rooms = transform(current.backofficeRooms)
            current.copy(
                backofficeRooms = rooms,
                rooms = mergeBackofficeAndMatrixRooms(
                    rooms,
                    current.matrixSyncRooms,
                    current.showDirectMatrixRooms
                )
            )
        }
    }

    /** Applies [transform] to the backoffice archive in the UI state. */
    fun updateBackofficeArchive(transform: (BackofficeArchive) -> BackofficeArchive) {
        // An archive that has not been loaded stays null; transform runs only on a loaded one.
        _state.update { current ->
            current.copy(backofficeArchive = current.backofficeArchive?.let(transform))
        }
    }

    suspend fun loadBackofficeReplyChain(
        roomId: String,
        rootEventId: String
    ): List<MatrixMessage> {
        // Captured before the call, so a reply chain fetched for an endpoint that has since
        // changed is discarded as empty.
        val generation = matrixEndpointGeneration
        if (endpointTransitionInProgress || roomId.isBlank() || rootEventId.isBlank()) {
            return emptyList()
        }
        // Only rooms in the back-office catalog have a reply chain. Both the catalog id and the
        // Matrix id are passed.
        val catalogRoomId = catalogRoomIdFor(roomId) ?: return emptyList()
        val replies =
            getBackofficeReplyChainUseCase(catalogRoomId, roomId, rootEventId)
        return replies
            .takeIf {
                generation == matrixEndpointGeneration && !endpointTransitionInProgress
            }
            .orEmpty()
    }

    /** Asks for the notification permission once, the first time a chat opens. */
    fun requestNotificationPermissionWhenChatOpens() {
        // The flag is set before the coroutine starts, so two openings in quick succession still
        // ask only once.
        if (notificationPermissionRequested) return
        notificationPermissionRequested = true
        viewModelScope.launch {
            ensureNotificationPermission()
        }
    }


    /**
     * A forced call first invalidates any running refresh, which is why the active-job check that
     * follows then lets a new one start. Without a Matrix user id the server is unknown and
     * nothing is scheduled. Each job captures its own generation and gives up after any suspension
     * once that generation is outdated.
     */
    private fun scheduleBackofficeDirectoryRefresh(force: Boolean) {
        if (force) invalidateBackofficeDirectoryRefresh()
        if (directoryRefreshJob?.isActive == true) return
        val serverName = matrixServerNameOf(sipManager.getMatrixUserId()) ?: return
        directoryServerName = serverName
        val generation = ++directoryRefreshGeneration
        directoryRefreshJob = viewModelScope.launch {
            try {
                directoryRefreshMutex.withLock {
                    // A newer schedule or an invalidation may have happened while this job waited
                    // for the lock.
                    if (generation != directoryRefreshGeneration) return@withLock

                    // Sin forzar, no se repite antes de 5 min tras un refresco ni de 30 s tras un fallo.
                    val nowMs = Clock.System.now().toEpochMilliseconds()
                    // Worked example: a last refresh at 1,000,000 ms and now 1,200,000 ms gives
                    // 200,000, which is below 300,000, so the refresh is skipped. The MIN_VALUE
                    // checks matter because now minus Long.MIN_VALUE overflows to a negative
                    // number, which would otherwise always look recent.
                    val refreshedRecently = !force &&
                        lastDirectoryRefreshAtMs != Long.MIN_VALUE &&
                        nowMs - lastDirectoryRefreshAtMs < 300_000L
                    val failedRecently = !force &&
                        lastDirectoryRefreshFailedAtMs != Long.MIN_VALUE &&
                        nowMs - lastDirectoryRefreshFailedAtMs < 30_000L
                    if (refreshedRecently || failedRecently) return@withLock
                    // Stamped before fetching. If the people fetch fails, the stamp is reset to
                    // MIN_VALUE, so only the 30-second failure back-off applies.
                    lastDirectoryRefreshAtMs = nowMs

                    // Only a failure to load people aborts the refresh. The failure time starts
                    // the back-off, and an access denial is handed to the denial handler with the
                    // current endpoint generation.
                    val peopleResult = runCatching { getBackofficePeopleUseCase(serverName) }
                    peopleResult.exceptionOrNull()?.let { error ->
                        if (error is CancellationException) throw error
                        if (generation == directoryRefreshGeneration) {
                            lastDirectoryRefreshAtMs = Long.MIN_VALUE
                            lastDirectoryRefreshFailedAtMs = Clock.System.now().toEpochMilliseconds()
                            handleProtectedApiAccessDenied(error, matrixEndpointGeneration)
                            DiagLog.d(TAG, "no se pudo actualizar el directorio: ${error.message}")
                        }
                        return@withLock
                    }
                    // Keyed by Matrix user id; if two people share an id, the later one in the
                    // list wins.
                    val directory = peopleResult.getOrThrow().associateBy { person -> person.matrixUserId }
                    if (generation != directoryRefreshGeneration) return@withLock
                    // Agents, bots and departments are optional. Each failure falls back to an
                    // empty value, and the refresh still applies the people directory.
                    val agents = runCatching { getBackofficeAiAgentsUseCase() }
                        .getOrDefault(emptyList())
                    val bots = runCatching { getBackofficeMatrixBotsUseCase() }
                        .getOrDefault(BackofficeMatrixBots())
                    val departments = runCatching { getBackofficeOrganizationDepartmentsUseCase() }
                        .getOrDefault(emptyList())
                    if (generation != directoryRefreshGeneration) return@withLock
                    // A complete refresh clears the failure back-off.
                    lastDirectoryRefreshFailedAtMs = Long.MIN_VALUE
                    val myUserId = sipManager.getMatrixUserId()
                    // Typing entries are recomputed with the new directory: the own id is removed
                    // and each remaining id is turned into a display name.
                    _state.update { current ->
                        current.copy(
                            backofficePeopleByMxid = directory,
                            backofficeAiAgents = agents,
                            backofficeMatrixBots = bots,
                            backofficeDepartments = departments,
                            typingUserIdsByRoom = current.typingUserIdsByRoom.mapValues { (_, ids) ->
                                ids.filter { it != myUserId }
                                    .map { nombreParaMostrar(it, null, directory) }
                            },
                        )
                    }
                    // The notification service gets the same directory, so its notifications use
                    // the same names as the screen.
                    matrixNotificationService.setBackofficePeople(directory)
                    DiagLog.d(
                        TAG,
                        "directorio de BackOffice actualizado (${directory.size} personas, ${agents.size} agentes)",
                    )
                }
            } finally {
                // After an invalidation a newer job may already own the field, so only the job of
                // the current generation clears it.
                if (generation == directoryRefreshGeneration) directoryRefreshJob = null
            }
        }
    }

    /**
     * Bumping the generation makes a job that ignores the cancel still discard its result.
     * Resetting both stamps lets the next refresh run unthrottled.
     */
    private fun invalidateBackofficeDirectoryRefresh() {
        directoryRefreshGeneration += 1
        directoryRefreshJob?.cancel()
        directoryRefreshJob = null
        directoryServerName = null
        lastDirectoryRefreshAtMs = Long.MIN_VALUE
        lastDirectoryRefreshFailedAtMs = Long.MIN_VALUE
    }

    /**
     * A null user id, or one from which no server can be read, gives no server, and nothing
     * happens.
     */
    private fun refreshDirectoryForSession(sessionUserId: String?) {
        val serverName = matrixServerNameOf(sessionUserId) ?: return
        // A session on another server needs that server's directory right away.
        if (serverName != directoryServerName) {
            scheduleBackofficeDirectoryRefresh(true)
        }
    }

    /**
     * Nombre para mostrar según el directorio de backoffice;
     * las cuentas de servicio llevan la etiqueta de cuenta de servicio.
     */
    fun nombreParaMostrar(matrixUserId: String, matrixDisplayName: String? = null): String {
        val current = _state.value
        val directory = current.backofficePeopleByMxid
        // A miss in the directory schedules a non-forced refresh. The running-job check and the
        // five-minute and 30-second throttles keep this from repeating on every lookup.
        if (matrixUserId.isNotBlank() && !directory.containsKey(matrixUserId)) {
            scheduleBackofficeDirectoryRefresh(false)
        }
        // This call has three arguments, so it resolves to the imported top-level
        // nombreParaMostrar rather than this two-parameter member.
        val label = nombreParaMostrar(matrixUserId, matrixDisplayName, directory)
        // Ids listed as service users in the bots response get the service-account label added.
        return if (current.backofficeMatrixBots.serviceUserIds.contains(matrixUserId)) {
            labelServiceAccount(label, serviceAccountLabel)
        } else {
            label
        }
    }

    /** Backoffice name for [userId] as known now; an unknown id schedules a non-forced directory refresh. */
    fun backofficeNameNow(
        userId: String,
        candidates: List<String?> = emptyList(),
        serviceFallback: Boolean = true,
    ): String? {
        // The state is read once, so directory, agents and bots all come from the same snapshot.
        val current = _state.value
        if (userId.isNotBlank() && !current.backofficePeopleByMxid.containsKey(userId)) {
            scheduleBackofficeDirectoryRefresh(false)
        }
        // The agent's display name is placed ahead of the caller's candidates.
        val agentName = current.backofficeAiAgents
            .firstOrNull { it.matrixUserId == userId }
            ?.displayName
        return backofficePersonName(
            userId = userId,
            candidates = listOf(agentName) + candidates,
            directory = current.backofficePeopleByMxid,
            serviceUserIds = current.backofficeMatrixBots.serviceUserIds,
            serviceLabel = serviceAccountLabel,
            serviceFallback = serviceFallback,
        )
    }

    // ── Cleanup ───────────────────────────────────────────────────────────

    override fun onCleared() {
        // Resets the shell's unread badge, since roomNavigationPipeline stops reporting once the
        // scope is cancelled.
        navigationManager.reportShellUnreadCount(0)
        super.onCleared()
    }

    /**
     * LOGIN: deriva el token Matrix del backend protegido de BackOffice y entra
     * con él. La contraseña de Matrix jamás se solicita aquí.
     */
    private suspend fun loginMatrixViaBackoffice(forceTokenRefresh: Boolean = false): BackofficeLoginOutcome {
        // The whole attempt holds matrixSessionMutex, so it never overlaps a manual login, an
        // endpoint reset or a denial logout. It fetches credentials and rejects them if the
        // endpoint moved or they do not match the configuration. When no refresh is forced, it
        // keeps an existing session for the same user; otherwise it logs out a different account
        // and logs in with the token. The outcome tells the retry loops whether to continue.
        return matrixSessionMutex.withLock {
            val endpointGeneration = matrixEndpointGeneration
            // Without an endpoint there is no session to start.
            val endpointAtStart = matrixEndpoint() ?: run {
                _state.update { it.copy(isLoading = false) }
                return@withLock BackofficeLoginOutcome.NO_SESSION
            }
            if (forceTokenRefresh) {
                // While new credentials are in flight the previous session is
                // not reported as verified.
                matrixNotificationService.setIdentityVerified(false)
            }
            // CancellationException is rethrown, so a cancelled caller is not turned into a login
            // failure.
            val authResult = try {
                Result.success(getBackofficeMatrixAuthUseCase())
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                Result.failure(error)
            }
            authResult.onFailure { e ->
                DiagLog.e("MatrixVM", "login vía backoffice falló: ${e.message}")
                // Any failure for an endpoint that has since changed counts as NO_SESSION, which
                // ends the retry loops; the new endpoint's reset performs its own login.
                if (endpointGeneration != matrixEndpointGeneration) {
                    return@withLock BackofficeLoginOutcome.NO_SESSION
                }
                val protectedError = e as? BackofficeProtectedApiException
                // A denial that demands logout drops the session, forgets opened rooms and watched
                // presence, and clears rooms, messages, presence and directory from the state. It
                // returns ACCESS_DENIED, so no loop retries it.
                if (protectedError?.requiresMatrixLogout == true) {
                    // BackOffice requires the local Matrix session to be dropped.
                    runCatching {
                        awaitMatrixSessionCommand(reconcileLateCompletion = false) { finish ->
                            sipManager.logoutMatrix(onComplete = finish)
                        }
                    }.onFailure {
                        DiagLog.e("MatrixVM", "no se pudo limpiar Matrix tras 403: ${it.message}")
                    }
                    clearRoomsOnScreen()
                    matrixNotificationService.setIdentityVerified(false)
                    openedRooms.clear()
                    presenceWatched.clear()
                    // Worked example: the message "Access denied" with the contragent "North"
                    // gives "Access denied: North". The name is not appended when it is blank or
                    // already in the message.
                    val detail = buildString {
                        append(e.message ?: "BackOffice rechazó el acceso a Matrix")
                        protectedError.contragentName
                            ?.takeIf { it.isNotBlank() && !e.message.orEmpty().contains(it) }
                            ?.let { append(": ").append(it) }
                    }
                    _state.update {
                        it.copy(
                            isLoggedIn = false,
                            isLoading = false,
                            userId = null,
                            connectionState = MatrixConnectionState.Disconnected,
                            rooms = emptyList(),
                            messagesMap = emptyMap(),
                            presenceByUser = emptyMap(),
                            errorMessage = detail,
                            loginError = detail,
                            backofficePeopleByMxid = emptyMap(),
                            backofficeMatrixBots = BackofficeMatrixBots(),
                        )
                    }
                    matrixNotificationService.setBackofficePeople(emptyMap())
                    return@withLock BackofficeLoginOutcome.ACCESS_DENIED
                }
                // An HTTP 401 means the back-office session itself has expired. The Matrix session
                // is dropped, and NO_SESSION stops the loops until the user signs in again.
                if (protectedError?.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    return@withLock rejectUnverifiableBackofficeAuth(
                        e.message ?: "La sesión de BackOffice venció; vuelve a iniciar sesión",
                        BackofficeLoginOutcome.NO_SESSION
                    )
                }
                // An unavailable backoffice is not a Matrix failure; the current
                // login state is kept.
                _state.update {
                    it.copy(
                        isLoggedIn = it.isLoggedIn,
                        isLoading = false,
                        userId = it.userId,
                        errorMessage = e.message,
                        // The form's error only changes while logged out.
                        loginError = if (it.isLoggedIn) it.loginError else e.message
                    )
                }
                // A membership the back office could not determine, and any other failure that
                // reaches this point, is RETRYABLE, so a loop tries again.
                return@withLock if (protectedError?.isMembershipUnknown() == true) {
                    BackofficeLoginOutcome.RETRYABLE
                } else if (protectedError?.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    BackofficeLoginOutcome.NO_SESSION
                } else {
                    BackofficeLoginOutcome.RETRYABLE
                }
            }
            // Credentials obtained for an endpoint that has since been replaced are never applied.
            if (endpointGeneration != matrixEndpointGeneration ||
                endpointAtStart != matrixEndpoint()
            ) return@withLock BackofficeLoginOutcome.NO_SESSION
            val auth = authResult.getOrNull()
            // A missing or blank token ends in rejectUnverifiableBackofficeAuth, which drops any
            // local session and clears the screen's data.
            if (auth == null || auth.accessToken.isBlank()) {
                // Sin token el usuario debe volver a autenticarse contra BackOffice.
                DiagLog.e("MatrixVM", "sin token de Matrix → se muestra el form de login")
                return@withLock rejectUnverifiableBackofficeAuth(
                    "BackOffice no devolvió un token de Matrix",
                    BackofficeLoginOutcome.NO_SESSION
                )
            }
            // The back office accepted this client again, so a later denial in the same generation
            // is handled anew.
            protectedAccessDeniedGeneration = null
            // The URLs are compared as exact strings, so a trailing slash on only one side is
            // enough to reject the credentials.
            if (auth.homeserverUrl != endpointAtStart.baseUrl) {
                return@withLock rejectUnverifiableBackofficeAuth(
                    "BackOffice devolvió un homeserver Matrix distinto del configurado",
                    BackofficeLoginOutcome.RETRYABLE
                )
            }
            // Surrounding whitespace is trimmed, and a blank id is rejected as RETRYABLE.
            val backofficeUserId = auth.userId.trim().takeIf { it.isNotEmpty() }
            if (backofficeUserId == null) {
                DiagLog.e("MatrixVM", "auth devolvió credenciales sin userId")
                return@withLock rejectUnverifiableBackofficeAuth(
                    "BackOffice devolvió credenciales Matrix sin userId válido",
                    BackofficeLoginOutcome.RETRYABLE
                )
            }
            // The backoffice directory refresh is scheduled before the Matrix
            // login completes.
            scheduleBackofficeDirectoryRefresh(force = true)

            // The same access token is not re-applied when the active session
            // already belongs to the BackOffice user and no refresh was forced.
            val activeUserId = sipManager.getMatrixUserId()?.trim()?.takeIf { it.isNotEmpty() }
            val alreadySignedIn = matchesBackofficeAuthUser(backofficeUserId, activeUserId)
            // Fast path: when the same user is already signed in and no refresh was forced, the
            // token is not re-applied. Instead, presence is republished, the identity is marked
            // verified and the directory is checked against the session's server.
            if (sipManager.isMatrixLoggedIn() &&
                alreadySignedIn &&
                !forceTokenRefresh
            ) {
                sipManager.setMatrixPresence(true)
                matrixNotificationService.setIdentityVerified(true)
                _state.update {
                    it.copy(
                        isLoggedIn = true,
                        isLoading = false,
                        userId = activeUserId,
                        errorMessage = null,
                        loginError = null
                    )
                }
                refreshDirectoryForSession(activeUserId)
                DiagLog.d("MatrixVM", "identidad Matrix vigente; se conserva la sesión activa")
                return@withLock BackofficeLoginOutcome.STARTED
            }
            // Worked cases: if the SDK is signed in as one user and the back office names another,
            // a logout comes first. A forced refresh for the same signed-in user only marks the
            // identity unverified and applies the token again. With no session and no stored id,
            // the code goes straight to the login.
            val identityRequiresRecovery = sipManager.isMatrixLoggedIn() ||
                (forceTokenRefresh && activeUserId != null) ||
                (activeUserId != null && !alreadySignedIn)
            if (identityRequiresRecovery && !alreadySignedIn) {
                // The persisted SDK account is not the operator whose fresh
                // backoffice token was just obtained. Its presence/inbox is
                // not authoritative during an identity handoff.
                matrixNotificationService.setIdentityVerified(false)
                // This logout does not reconcile late completion, so a logout finishing after the
                // 45-second limit never triggers an endpoint reset.
                val logoutResult = awaitMatrixSessionCommand(reconcileLateCompletion = false) { finish ->
                    try {
                        sipManager.logoutMatrix(onComplete = finish)
                    } catch (cancellation: CancellationException) {
                        throw cancellation
                    } catch (engineFailure: Throwable) {
                        finish(Result.failure(engineFailure))
                    }
                }
                // When the previous account cannot be logged out, no token login is attempted over
                // it, and the attempt is RETRYABLE.
                if (logoutResult.isSuccess) {
                    clearRoomsOnScreen()
                    openedRooms.clear()
                    presenceWatched.clear()
                } else {
                    val message = logoutResult.exceptionOrNull()?.message
                        ?: "No se pudo sustituir la sesión anterior de Matrix"
                    _state.update {
                        it.copy(isLoading = false, errorMessage = message)
                    }
                    return@withLock BackofficeLoginOutcome.RETRYABLE
                }
            } else if (identityRequiresRecovery && forceTokenRefresh) {
                // Replacing a superseded token must not leave the previous
                // session publishing Online while the replacement is in flight.
                matrixNotificationService.setIdentityVerified(false)
            }
            // Uses the default reconciliation: if this login completes after the 45-second limit
            // and the endpoint has been retired by then, an endpoint reset is launched.
            val loginResult = awaitMatrixSessionCommand { finish ->
                try {
                    sipManager.loginMatrixWithToken(
                        userId = backofficeUserId,
                        accessToken = auth.accessToken,
                        homeserverUrl = auth.homeserverUrl,
                        deviceId = auth.deviceId,
                        onComplete = finish
                    )
                } catch (cancellation: CancellationException) {
                    throw cancellation
                } catch (engineFailure: Throwable) {
                    finish(Result.failure(engineFailure))
                }
            }
            // Read back from the SDK rather than taken from the back-office id, since the two are
            // compared next.
            val tokenAuthenticatedUserId = sipManager.getMatrixUserId()
                ?.trim()
                ?.takeIf { it.isNotEmpty() }
            val tokenSessionStillActive = sipManager.isMatrixLoggedIn()
            // A successful login as someone other than the back-office user is undone by
            // rejectUnverifiableBackofficeAuth.
            if (endpointGeneration == matrixEndpointGeneration &&
                endpointAtStart == matrixEndpoint() &&
                loginResult.isSuccess &&
                !matchesBackofficeAuthUser(backofficeUserId, tokenAuthenticatedUserId)
            ) {
                return@withLock rejectUnverifiableBackofficeAuth(
                    "La sesión Matrix iniciada no coincide con el userId entregado por BackOffice",
                    BackofficeLoginOutcome.RETRYABLE
                )
            }
            // State is touched only while the endpoint is unchanged; otherwise the outcome is just
            // returned.
            if (endpointGeneration == matrixEndpointGeneration &&
                endpointAtStart == matrixEndpoint()
            ) {
                DiagLog.d(
                    "MatrixVM",
                    "loginMatrixWithToken → " +
                        if (loginResult.isSuccess) "OK"
                        else "FALLO (${loginResult.exceptionOrNull()?.let { it::class.simpleName } ?: "error"})"
                )
                // Rebind presence explicitly after a successful login.
                if (loginResult.isSuccess) {
                    sipManager.setMatrixPresence(true)
                    matrixNotificationService.setIdentityVerified(true)
                }
                _state.update {
                    it.copy(
                        isLoggedIn = loginResult.isSuccess || tokenSessionStillActive,
                        isLoading = false,
                        userId = tokenAuthenticatedUserId,
                        errorMessage = loginResult.exceptionOrNull()?.message
                            ?: if (loginResult.isSuccess) null else it.errorMessage,
                        // A successful login dismisses the form and with it any error
                        // it was showing — otherwise the failure lingers on the card
                        loginError = if (loginResult.isSuccess) null else it.loginError
                    )
                }
                if (loginResult.isSuccess) refreshDirectoryForSession(tokenAuthenticatedUserId)
            }
            // Any failed login is RETRYABLE, whatever the error type.
            if (loginResult.isSuccess) {
                BackofficeLoginOutcome.STARTED
            } else {
                BackofficeLoginOutcome.RETRYABLE
            }
        }
    }

    /**
     * Resolved from the remote configuration on every call, so each comparison sees the current
     * configuration.
     */
    private fun matrixEndpoint(): BackOfficeMatrixEndpoint? =
        resolveBackOfficeTabs(
            false,
            getRemoteConfigUseCase(),
            false,
        ).matrixEndpoint

    private fun hasMatrixEndpoint(): Boolean = matrixEndpoint() != null

  /**
   * Drops the Matrix session when the BackOffice identity can't be verified,
   * wipes every cached room, media and directory entry and resets the state.
   */
  private suspend fun rejectUnverifiableBackofficeAuth(
      message: String,
      outcome: BackofficeLoginOutcome,
  ): BackofficeLoginOutcome {
      // Runs first, so a directory refresh scheduled earlier in the same login attempt cannot
      // repopulate the directory after it has been cleared.
      invalidateBackofficeDirectoryRefresh()

      // Logs out only if the SDK has a session or remembers a user. A logout failure is logged,
      // and the local reset continues.
      if (sipManager.isMatrixLoggedIn() || sipManager.getMatrixUserId() != null) {
          awaitMatrixSessionCommand(reconcileLateCompletion = false) { result ->
              sipManager.logoutMatrix { logoutResult ->
                  logoutResult.fold(
                      onSuccess = { result(Result.success(Unit)) },
                      onFailure = { error -> result(Result.failure(error)) },
                  )
              }
          }.onFailure { error ->
              DiagLog.e("MatrixVM", "no se pudo cerrar la sesión Matrix sin identidad verificada: ${error.message}")
          }
      }

      matrixNotificationService.setIdentityVerified(false)
      clearRoomsOnScreen()
      matrixNotificationService.setBackofficePeople(emptyMap())
      openedRooms.clear()
      presenceWatched.clear()
      avatarMxcCache.clear()
      matrixDisplayNameCache.clear()
      MatrixBitmapCache.clear()
      // In-flight downloads are cancelled under the lock, so none can write into the cache after
      // it has been cleared.
      mediaMutex.withLock {
          mediaInFlight.values.forEach { it.cancel() }
          mediaInFlight.clear()
          mediaCache.clear()
      }
      _state.update {
          it.copy(
              connectionState = if (outcome ==
                  BackofficeLoginOutcome.NO_SESSION
              ) {
                  MatrixConnectionState.Disconnected
              } else {
                  MatrixConnectionState.Error(message)
              },
              errorMessage = message,
              isLoading = false,
              rooms = emptyList(),
              messagesMap = emptyMap(),
              membersByRoom = emptyMap(),
              typingByRoom = emptyMap(),
              backofficePeopleByMxid = emptyMap(),
              backofficeMatrixBots = BackofficeMatrixBots(),
              backofficeRooms = emptyList(),
          )
      }
      return outcome
  }

  /**
   * Reacts once per endpoint generation to a BackOffice rejection that requires
   * dropping the Matrix session: clears the local state right away and logs out
   * under the session mutex if the generation is still current.
   */
  private fun handleProtectedApiAccessDenied(
      error: Throwable,
      generation: Long,
  ) {
      // Acts only on protected-API errors that demand logout, only for the current generation, and
      // only once per generation.
      val accessDenied = error as? BackofficeProtectedApiException ?: return
      if (!accessDenied.requiresMatrixLogout) return
      if (generation != matrixEndpointGeneration) return
      if (protectedAccessDeniedGeneration == generation) return
      protectedAccessDeniedGeneration = generation

      val message =
          accessDenied.message
              ?.takeIf { it.isNotBlank() }
              ?: "BackOffice rechazó el acceso a Matrix"
      // The local cleanup happens synchronously. The reconnect loop is stopped so it cannot log
      // straight back in.
      reconnectRetryJob?.cancel()
      reconnectRetryJob = null
      invalidateBackofficeDirectoryRefresh()
      matrixNotificationService.invalidateIdentity()
      // setIdentityVerified suspends, so it runs in its own coroutine while the rest of the
      // cleanup continues.
      viewModelScope.launch { matrixNotificationService.setIdentityVerified(false) }
      clearRoomsOnScreen()
      matrixNotificationService.setBackofficePeople(emptyMap())
      openedRooms.clear()
      presenceWatched.clear()
      avatarMxcCache.clear()
      matrixDisplayNameCache.clear()
      MatrixBitmapCache.clear()
      _state.update {
          it.copy(
              connectionState = MatrixConnectionState.Disconnected,
              errorMessage = message,
              isLoading = false,
              rooms = emptyList(),
              messagesMap = emptyMap(),
              membersByRoom = emptyMap(),
              typingByRoom = emptyMap(),
              backofficePeopleByMxid = emptyMap(),
              backofficeMatrixBots = BackofficeMatrixBots(),
              backofficeRooms = emptyList(),
          )
      }

      // The logout waits for matrixSessionMutex. Both checks are repeated inside, because a reset
      // or a successful login may have happened while waiting.
      viewModelScope.launch {
          matrixSessionMutex.withLock {
              if (generation != matrixEndpointGeneration) return@withLock
              if (protectedAccessDeniedGeneration != generation) return@withLock
              awaitMatrixSessionCommand(reconcileLateCompletion = false) { result ->
                  sipManager.logoutMatrix { result(it) }
              }.onFailure { logoutError ->
                  DiagLog.e("MatrixVM", "no se pudo limpiar Matrix tras ACCESS 403: ${logoutError.message}")
              }
          }
      }
  }

    // ── Pipelines started by init; each one runs its observers until the view model is cleared ──

    private suspend fun roomEventPipeline() = observeMessages()

    /**
     * Each pipeline wraps one or more observers, and they run until viewModelScope is cancelled.
     */
    private suspend fun roomDirectoryPipeline() = observeRooms()

    private suspend fun chatOperationPipeline() = observeActiveCall()

    /** Warms the media cache for incoming images, so their previews draw from memory. */
    private suspend fun mediaPreviewPipeline() {
        // Only unencrypted images with an mxc address are prefetched. Each download runs in its
        // own coroutine, so a slow one does not hold up the message collector. Failures are
        // ignored, and cachedMedia merges duplicate requests.
        collectMatrixFlow({ sipManager.getMatrixIncomingMessagesFlow() }) { message ->
            val mxc = message.mxcUrl
            if (message.type == MessageType.IMAGE && !mxc.isNullOrBlank() && !message.isMediaEncrypted) {
                viewModelScope.launch { runCatching { mediaBytes(mxc) } }
            }
        }
    }

    /** Mirrors the own display name and avatar into the state. */
    private suspend fun avatarOperationPipeline() = coroutineScope {
        // Both collectors run in parallel. coroutineScope returns only when both end, which
        // happens only on cancellation, because collectMatrixFlow loops.
        launch {
            collectMatrixFlow({ sipManager.getMatrixOwnDisplayNameFlow() }) { name ->
                _state.update { it.copy(ownDisplayName = name) }
            }
        }
        launch {
            collectMatrixFlow({ sipManager.getMatrixOwnAvatarFlow() }) { mxc ->
                _state.update { it.copy(ownAvatarMxc = mxc) }
            }
        }
    }

    private suspend fun roomMutationPipeline() = coroutineScope {
        // Muted and favorite rooms are mirrored by two parallel collectors.
        launch { observeMutedRooms() }
        launch { observeFavoriteRooms() }
    }

    /** Reports the rooms' unread total to the shell (reset to zero in onCleared). */
    private suspend fun roomNavigationPipeline() {
        // distinctUntilChanged passes only changes in the total. For example, rooms with 2 and 3
        // unread report 5 once, until some count changes.
        _state.map { state -> state.rooms.sumOf { it.unreadCount } }
            .distinctUntilChanged()
            .collect { navigationManager.reportShellUnreadCount(it) }
    }

    private suspend fun identitySessionPipeline() = coroutineScope {
        // The endpoint watcher, the connection state and the diagnostics run side by side.
        launch { observeMatrixEndpoint() }
        launch { observeConnectionState() }
        launch { observeConnectionDiagnostics() }
    }

    private suspend fun backofficeAccessRequestPipeline() = observeHistoryDenied()

    private suspend fun matrixDirectoryPipeline() = observeCatalogFreshness()

    /**
     * Also collects the hierarchy pairs, without the identity filter that the second init block
     * applies.
     */
    private suspend fun matrixNotificationPipeline() =
        HierarchyMapFlow(_state).collect(NotificationHierarchyCollector(this))

    private suspend fun matrixInitialPagePipeline() = observeMatrixExperimentalSettings()

    private suspend fun observeMatrixEndpoint() {
        // Captured first, so the value current at startup does not trigger a reset when the first
        // emission arrives; only a later, different endpoint does.
        var observedEndpoint = matrixEndpoint()
        // Every change in the remote-config fetch status re-resolves the endpoint.
        getRemoteConfigUseCase().remoteConfigFetchingStatus
            .map { matrixEndpoint() }
            .distinctUntilChanged()
            .collect { endpoint ->
                if (endpoint == observedEndpoint) return@collect
                observedEndpoint = endpoint
                resetMatrixEndpointSession()
            }
    }

    /**
     * The order matters. The generation is bumped first so all in-flight work treats itself as
     * stale, then the transition flag stops SDK updates, the retry loops stop, and state and
     * caches are cleared. Next the SDK session is reset under the session mutex, and only then is
     * a new login attempted and the catalog reloaded.
     */
    private suspend fun resetMatrixEndpointSession() {
        matrixEndpointGeneration += 1L
        val generation = matrixEndpointGeneration
        protectedAccessDeniedGeneration = null
        endpointTransitionInProgress = true
        invalidateBackofficeDirectoryRefresh()
        matrixNotificationService.setIdentityVerified(false)

        backofficeIdentityRetryJob?.cancel()
        backofficeIdentityRetryJob = null
        reconnectRetryJob?.cancel()
        reconnectRetryJob = null

        _state.update {
            it.copy(
                isLoggedIn = false,
                isLoading = hasMatrixEndpoint(),
                errorMessage = null,
                connectionState = MatrixConnectionState.Disconnected,
                backofficePeopleByMxid = emptyMap(),
                backofficeMatrixBots = BackofficeMatrixBots(),
                backofficeRoomsError = null,
            )
        }
        resetRoomCollectors(reopenCurrent = false)
        requestedUnknownRoomIds.clear()
        autoEntryAtMs.clear()
        lastAccessDenied = false
        clearRoomsOnScreen()
        matrixNotificationService.setBackofficePeople(emptyMap())
        avatarMxcCache.clear()
        matrixDisplayNameCache.clear()

        mediaMutex.withLock {
            mediaInFlight.values.forEach { it.cancel() }
            mediaInFlight.clear()
            mediaCache.clear()
        }

        // Waiting for the mutex lets a login that is still running finish first; that login then
        // sees the new generation and leaves the state alone.
        matrixSessionMutex.withLock {
            awaitMatrixSessionCommand(reconcileLateCompletion = false) { callback ->
                matrixNotificationService.resetMatrixSession(callback)
            }
        }

        // A newer endpoint change started while this one was running; let that one finish.
        if (generation != matrixEndpointGeneration) return
        // Only the reset of the current generation clears the flag, so a superseded reset leaves
        // it set for the newer one.
        endpointTransitionInProgress = false

        if (!hasMatrixEndpoint()) {
            _state.update { it.copy(isLoading = false) }
            return
        }

        val outcome = loginMatrixViaBackoffice()
        if (generation != matrixEndpointGeneration) return

        // A RETRYABLE outcome moves its message from errorMessage into an Error connection state
        // and starts the reconnect loop, which keeps going while that state holds.
        if (outcome == BackofficeLoginOutcome.RETRYABLE) {
            val message = _state.value.errorMessage
                ?: "No se pudo verificar la identidad Matrix con BackOffice"
            _state.update {
                it.copy(
                    isLoggedIn = false,
                    isLoading = false,
                    errorMessage = null,
                    connectionState = MatrixConnectionState.Error(message),
                )
            }
            startReconnectRetryLoopIfNeeded(message)
        }
        // Runs for every outcome, including NO_SESSION, so the catalog reflects the new endpoint.
        loadBackofficeRooms()
    }

    // Runs a matrix session command under a timeout. A completion that arrives
    // after the caller gave up may reset the endpoint session.
    private suspend fun awaitMatrixSessionCommand(
        reconcileLateCompletion: Boolean = true,
        start: ((Result<Unit>) -> Unit) -> Unit,
    ): Result<Unit> {
        // completion carries the SDK result. abandoned records that the caller stopped waiting,
        // whether through the time limit or through cancellation.
        val completion = CompletableDeferred<Result<Unit>>()
        val abandoned = CompletableDeferred<Unit>()
        val generation = matrixEndpointGeneration
        val endpoint = matrixEndpoint()

        fun endpointRetired(): Boolean =
            matrixEndpointGeneration != generation || matrixEndpoint() !== endpoint

        // The late-completion check is made in two places because the callback and the time limit
        // race. The callback covers a completion that fires after abandonment; the timeout branch
        // covers a completion that landed just before abandonment was marked.
        start { result ->
            completion.complete(result)
            if (reconcileLateCompletion && abandoned.isCompleted && endpointRetired()) {
                viewModelScope.launch { resetMatrixEndpointSession() }
            }
        }
        try {
            // Waits up to 45,000 ms, and a result that arrives in time is returned as it is.
            return withTimeoutOrNull(45_000L) { completion.await() } ?: run {
                // Desktop stopped answering within the deadline: do not wait forever.
                abandoned.complete(Unit)
                if (reconcileLateCompletion && completion.isCompleted && endpointRetired()) {
                    viewModelScope.launch { resetMatrixEndpointSession() }
                }
                Result.failure(IllegalStateException(
                    "Matrix: la operaci\u00f3n de sesi\u00f3n agot\u00f3 su espera"
                ))
            }
        } catch (error: CancellationException) {
            // Cancellation also marks the command abandoned, so a later completion can still be
            // reconciled.
            abandoned.complete(Unit)
            throw error
        }
    }

    /**
     * The single entry point for screen events. Most actions call the SDK directly and route
     * failures through reportError into errorMessage.
     */
    override fun obtainEvent(event: MatrixVMEvent) {
        when (event) {
            is MatrixVMEvent.OnUsernameChanged -> _state.update { it.copy(loginUsername = event.value) }
            is MatrixVMEvent.OnPasswordChanged -> _state.update { it.copy(loginPassword = event.value) }
            is MatrixVMEvent.OnHomeserverChanged -> _state.update { it.copy(loginHomeserver = event.value) }
            MatrixVMEvent.Login -> login()
            MatrixVMEvent.RetryBackofficeAuthentication -> retryBackofficeAuthentication()
            MatrixVMEvent.Logout -> logout()
            is MatrixVMEvent.LoadMessages -> {
                // aside selects the side pane; each pane tracks its own open room and its own
                // notification slot.
                if (event.aside) onAsideRoomOpened(event.roomId) else onRoomOpened(event.roomId)
            }
            is MatrixVMEvent.SendMessage -> sendMessage(event.roomId, event.message)
            is MatrixVMEvent.SendFile -> sendFile(event.roomId, event.bytes, event.mimeType, event.fileName)
            is MatrixVMEvent.PickAndSendFile -> pickAndSendFiles(event.roomId)
            is MatrixVMEvent.CreateRoom -> createRoom(event.name, event.isDirect)
            is MatrixVMEvent.CreateDirectChat -> createDirectChat(event.userMxid)
            is MatrixVMEvent.CreateGroup -> createGroupChat(event.name, event.memberMxids)
            is MatrixVMEvent.StartVoiceCall -> startVoiceCall(event.roomId)
            is MatrixVMEvent.StartVideoCall -> startVideoCall(event.roomId)
            is MatrixVMEvent.AnswerCall -> answerCall(event.callId)
            is MatrixVMEvent.HangupCall -> hangupCall(event.callId)

            // Messaggi arricchiti
            is MatrixVMEvent.SendFormattedMessage -> sendFormattedMessage(event)
            is MatrixVMEvent.ReplyFormatted -> replyFormattedMessage(event)
            is MatrixVMEvent.EditFormatted -> {
                // Unlike the neighbouring sipManager calls, this one passes the event as well as
                // the result, so onEditFormattedResult receives it.
                sipManager.editMatrixFormatted(event.roomId, event.eventId, event.body, event.html) { result ->
                    onEditFormattedResult(event, result)
                }
            }
            is MatrixVMEvent.StartCall -> startCall(event.roomId, event.video)

            // Advanced messaging
            is MatrixVMEvent.Reply -> {
                sipManager.sendMatrixReply(event.roomId, event.replyToEventId, event.message) { result ->
                    result.reportError()
                }
            }
            is MatrixVMEvent.SendThreadMessage -> {
                sipManager.sendMatrixThreadMessage(event.roomId, event.threadRootId, event.message) { result ->
                    result.reportError()
                }
            }
            is MatrixVMEvent.EditMessage -> {
                sipManager.editMatrixMessage(event.roomId, event.eventId, event.newMessage) { result ->
                    result.reportError()
                }
            }
            is MatrixVMEvent.DeleteMessage -> {
                sipManager.deleteMatrixMessage(event.roomId, event.eventId) { result ->
                    result.reportError()
                }
            }
            is MatrixVMEvent.ForwardMessage -> {
                sipManager.forwardMatrixMessage(event.targetRoomId, event.message) { result ->
                    result.reportError()
                }
            }
            is MatrixVMEvent.SendReaction -> {
                sipManager.reactToMatrixMessage(event.roomId, event.eventId, event.emoji) { result ->
                    result.reportError()
                }
            }
            is MatrixVMEvent.RemoveReaction -> {
                sipManager.removeMatrixReaction(event.roomId, event.reactionEventId) { result ->
                    result.reportError()
                }
            }
            is MatrixVMEvent.SetTyping -> {
                sipManager.setMatrixTyping(event.roomId, event.typing)
            }
            is MatrixVMEvent.MarkRead -> markRead(event.roomId, event.eventId)

            // Presence, profilo
            is MatrixVMEvent.ObservePresence -> ensurePresence(event.userId)
            is MatrixVMEvent.SetOwnPresence -> setOwnPresence(event.online)
            is MatrixVMEvent.SetDisplayName -> setOwnDisplayName(event.name)
            MatrixVMEvent.PickAndSetAvatar -> pickAndSetAvatar()

            // Room management
            is MatrixVMEvent.LeaveRoom -> leaveRoom(event.roomId, event.onComplete)
            is MatrixVMEvent.RoomClosed -> {
                if (event.aside) closeAsideRoom(event.roomId) else closeOpenRoom(event.roomId)
            }
            is MatrixVMEvent.RoomHidden -> {
                // Hidden rooms stay open, but the mark-read in scheduleRoomOpenCheck skips them.
                if (event.hidden) hiddenOpenRooms += event.roomId else hiddenOpenRooms -= event.roomId
            }
            is MatrixVMEvent.InviteToRoom -> inviteToRoom(event.roomId, event.userMxid, event.onComplete)
            is MatrixVMEvent.SearchRoomUsers -> searchRoomUsers(event.roomId, event.query)

            // Pinned
            is MatrixVMEvent.PinMessage -> {
                sipManager.pinMatrixMessage(event.roomId, event.eventId) { result ->
                    result.reportError()
                }
            }
            is MatrixVMEvent.UnpinMessage -> {
                sipManager.unpinMatrixMessage(event.roomId, event.eventId) { result ->
                    result.reportError()
                }
            }
            is MatrixVMEvent.ToggleFavorite -> toggleFavorite(event.roomId)
            is MatrixVMEvent.ToggleRoomMute -> toggleRoomMute(event.roomId)
            is MatrixVMEvent.SetRoomNotificationMode -> setRoomNotificationMode(event.roomId, event.mode)
            MatrixVMEvent.RefreshBackofficeRooms -> refreshBackofficeRooms()
            is MatrixVMEvent.RequestRoomAccess -> requestRoomAccess(event.roomId, event.message)
            is MatrixVMEvent.JoinCatalogRoom -> joinCatalogRoom(event.roomId, event.manual)
            MatrixVMEvent.LoadArchive -> loadArchive()

            // Clears both the general message and the login form's error.
            MatrixVMEvent.DismissError -> _state.update { it.copy(errorMessage = null, loginError = null) }
        }
    }

    /**
     * Started by the user: a forced token refresh, with loading indicators for both the session
     * and the catalog.
     */
    private fun retryBackofficeAuthentication() {
        if (!hasMatrixEndpoint()) return
        viewModelScope.launch {
            _state.update {
                it.copy(
                    isBackofficeRoomsLoading = true,
                    backofficeRoomsError = null,
                    isLoading = true,
                    errorMessage = null,
                )
            }
            val outcome = runAuthAttempt(forceTokenRefresh = true)
            // Read before the loading flags are cleared, so the loop starts with the error this
            // attempt left behind.
            val fallbackError = _state.value.errorMessage
                ?: "No se pudo verificar la identidad Matrix con BackOffice"
            _state.update { it.copy(isLoading = false, isBackofficeRoomsLoading = false) }
            // The loop starts only if the attempt can be retried and the user is not already
            // logged in.
            if (outcome == BackofficeLoginOutcome.RETRYABLE && !_state.value.isLoggedIn) {
                startBackofficeIdentityRetryLoop(fallbackError)
            }
        }
    }

    /**
     * Only failures with a message change the state; successes and errors without a message leave
     * it as it is.
     */
    private fun Result<*>.reportError() {
        exceptionOrNull()?.let { error ->
            error.message?.let { message ->
                _state.update { it.copy(errorMessage = message) }
            }
        }
    }

    fun markRead(roomId: String, eventId: String, isRetry: Boolean = false) {
        // The result goes to onMarkReadResult, which retries a first failure once.
        sipManager.markMatrixRead(roomId, eventId) { result ->
            onMarkReadResult(isRetry, roomId, eventId, result)
        }
    }

    private fun startCall(roomId: String, video: Boolean) {
        val room = _state.value.rooms.find { it.id == roomId}
        // A room missing from the list is treated as direct and gets a one-to-one call.
        val isDirect = room?.isDirect ?: true
        if (isDirect) {
            if (video) sipManager.startMatrixVideoCall(roomId) { result -> result.reportError() }
            else sipManager.startMatrixVoiceCall(roomId) { result -> result.reportError() }
        } else {
            sipManager.startMatrixGroupCall(roomId, video) { result -> result.reportError() }
        }
    }

    private fun onRoomOpened(roomId: String) {
        // Cancelling the pending close keeps a quick close-and-reopen, within 250 ms, from
        // clearing the active room.
        pendingRoomCloseJob?.cancel()
        pendingRoomCloseJob = null
        // Rooms that need an access request, or that exist only in the catalog, have no timeline,
        // and the notification service is told that no room is active.
        if (!opensTimeline(roomId)) {
            matrixNotificationService.setActiveRoom(null)
            return
        }
        matrixNotificationService.setActiveRoom(roomId)
        currentOpenRoomId = roomId
        loadOpenedRoom(roomId)
    }

    private fun onAsideRoomOpened(roomId: String) {
        pendingAsideCloseJob?.cancel()
        pendingAsideCloseJob = null
        if (!opensTimeline(roomId)) {
            matrixNotificationService.setAsideRoom(null)
            return
        }
        matrixNotificationService.setAsideRoom(roomId)
        asideOpenRoomId = roomId
        loadOpenedRoom(roomId)
    }

    private fun opensTimeline(roomId: String): Boolean {
        // A room that is not in the list yields null availability, which differs from both values,
        // so it opens.
        val room = _state.value.rooms.firstOrNull { it.id == roomId }
        return room?.availability != MatrixRoomAvailability.ACCESS_REQUEST_REQUIRED &&
            room?.availability != MatrixRoomAvailability.CATALOG_ONLY
    }

    /** Reloads the member list of [roomId] into the state. */
    private suspend fun refreshRoomMembers(roomId: String) {
        val members = sipManager.getMatrixRoomMembers(roomId)
        _state.update { it.copy(membersByRoom = it.membersByRoom + (roomId to members)) }
    }

    /**
     * Every call re-arms the open check, requests history, catches the room up and reloads its
     * members; only the first call for a room starts its collectors.
     */
    private fun loadOpenedRoom(id: String) {
        scheduleRoomOpenCheck(id)
        sipManager.requestMatrixRoomHistory(id)
        BackofficeMatrixLink.catchUpRoom(id)
        viewModelScope.launch {
            // Member list is best-effort; failures are ignored.
            try {
                val members = sipManager.getMatrixRoomMembers(id)
                // An empty member list does not overwrite one that is already known.
                if (members.isNotEmpty()) _state.update { it.copy(membersByRoom = it.membersByRoom + (id to members)) }
            } catch (e: Exception) {
            }
        }

        // openedRooms.add returns false when the collectors are already running.
        if (!openedRooms.add(id)) return

        // Drops collectors left over from an earlier opening before starting new ones.
        roomCollectorJobs.remove(id)?.forEach { it.cancel() }
        val typingJob = viewModelScope.launch {
            // If the SDK has no flow for the room, the safe call skips collection and the job
            // ends. A flow error is logged, and that collector stops.
            sipManager.getMatrixTypingFlow(id)
                ?.catch { Timber.e(it, "[MatrixVM] Typing collector failed for %s", id) }
                ?.collect { uids ->
                    _state.update { it.copy(typingByRoom = it.typingByRoom + (id to uids.toList())) }
                }
        }
        val receiptsJob = viewModelScope.launch {
            sipManager.getMatrixReadReceiptsFlow(id)
                ?.catch { Timber.e(it, "[MatrixVM] Read receipts collector failed for %s", id) }
                ?.collect { receipts ->
                    _state.update { it.copy(readReceiptsByRoom = it.readReceiptsByRoom + (id to receipts)) }
                }
        }
        val pinnedJob = viewModelScope.launch {
            sipManager.getMatrixPinnedEventsFlow(id)
                ?.catch { Timber.e(it, "[MatrixVM] Pinned events collector failed for %s", id) }
                ?.collect { ids ->
                    _state.update { it.copy(pinnedByRoom = it.pinnedByRoom + (id to ids.toList())) }
                }
        }
        // Stored together so resetRoomCollectors can cancel all three at once.
        roomCollectorJobs[id] = listOf(typingJob, receiptsJob, pinnedJob)
    }

    /**
     * After a new Matrix client appears, reopenCurrent re-subscribes the rooms still shown in both
     * panes. An endpoint reset passes false and leaves them closed.
     */
    private fun resetRoomCollectors(reopenCurrent: Boolean) {
        // openedRooms and presenceWatched are cleared along with the jobs; otherwise later
        // openings would believe the collectors were still running.
        roomCollectorJobs.values.flatten().forEach { it.cancel() }
        roomCollectorJobs.clear()
        openedRooms.clear()
        presenceJobs.values.forEach { it.cancel() }
        presenceJobs.clear()
        presenceWatched.clear()
        if (reopenCurrent) {
            currentOpenRoomId?.let(::onRoomOpened)
            asideOpenRoomId?.let(::onAsideRoomOpened)
        }
    }

    private fun closeOpenRoom(id: String) {
        pendingRoomCloseJob?.cancel()
        // The 250 ms delay lets a reopen cancel the close, and the id is cleared only if it still
        // names this room.
        pendingRoomCloseJob = viewModelScope.launch {
            delay(250)
            matrixNotificationService.setActiveRoom(null)
            if (currentOpenRoomId == id) currentOpenRoomId = null
        }
    }

    private fun closeAsideRoom(id: String) {
        pendingAsideCloseJob?.cancel()
        pendingAsideCloseJob = viewModelScope.launch {
            delay(250)
            matrixNotificationService.setAsideRoom(null)
            if (asideOpenRoomId == id) asideOpenRoomId = null
        }
    }

    private fun clearRoomsOnScreen() {
        matrixNotificationService.setActiveRoom(null)
        matrixNotificationService.setAsideRoom(null)
    }

    private fun ensurePresence(userId: String) {
        // Blank ids and users already being watched are ignored.
        if (userId.isBlank() || !presenceWatched.add(userId)) return
        presenceJobs[userId]?.cancel()
        presenceJobs[userId] = viewModelScope.launch {
            sipManager.getMatrixPresenceFlow(userId)
                ?.catch { Timber.e(it, "[MatrixVM] Presence collector failed for %s", userId) }
                ?.collect { status ->
                    // The SDK reports Matrix presence names: online, unavailable, offline.
                    val presence = when (status) {
                        "online" -> MatrixPresence.ONLINE
                        "unavailable" -> MatrixPresence.AWAY
                        "offline" -> MatrixPresence.OFFLINE
                        else -> MatrixPresence.UNKNOWN
                    }
                    _state.update { it.copy(presenceByUser = it.presenceByUser + (userId to presence)) }
                }
        }
    }

    private companion object {
        /**
         * Queries shorter than this after trimming clear the results without sending a request.
         */
        const val ROOM_USER_SEARCH_MIN_CHARS = 2
        /**
         * Pause after the last keystroke before the search request is sent.
         */
        const val ROOM_USER_SEARCH_DEBOUNCE_MS = 300L
    }

    private fun setOwnPresence(online: Boolean) {
        // Does nothing without a signed-in user id. The own presence is set in the state
        // immediately, without waiting for the SDK.
        val myId = _state.value.userId ?: return
        sipManager.setMatrixPresence(online)
        val presence = if (online) MatrixPresence.ONLINE else MatrixPresence.OFFLINE
        _state.update {
            it.copy(presenceByUser = it.presenceByUser + (myId to presence))
        }
    }

    private fun leaveRoom(roomId: String, onComplete: (Result<Unit>) -> Unit) {
        // Errors are passed only to the caller; the state's error message is not touched.
        sipManager.leaveMatrixRoom(roomId) { result ->
            result
                .onSuccess { onComplete(Result.success(Unit)) }
                .onFailure { e -> onComplete(Result.failure(e)) }
        }
    }

    private fun inviteToRoom(roomId: String, rawMxid: String, onComplete: (Result<Unit>) -> Unit) {
        // A bare name becomes a full id on the own server. Anything that cannot be normalised
        // fails the call without contacting the server.
        val mxid = normalizeMxid(rawMxid)
        if (mxid == null) {
            val error = IllegalArgumentException("MXID inválido. Formato: @usuario:servidor")
            _state.update { it.copy() }
            onComplete(Result.failure(error))
            return
        }
        sipManager.inviteMatrixUser(roomId, mxid) { result ->
            result
                .onSuccess {
                    _state.update {
                        it.copy()
                    }
                    onComplete(Result.success(Unit))
                }
                .onFailure { e ->
                    _state.update { it.copy() }
                    onComplete(Result.failure(e))
                }
        }
    }

    private fun searchRoomUsers(roomId: String, query: String) {
        // Every keystroke cancels the previous search, including one still sleeping in its
        // debounce.
        roomUserSearchJob?.cancel()
        val normalizedQuery = query.trim()
        // Worked example: " a " trims to "a", whose length 1 is below 2, so the results are
        // cleared and isSearchingRoomUsers is false. The raw query is stored, so the text field
        // keeps exactly what the user typed.
        if (normalizedQuery.length < ROOM_USER_SEARCH_MIN_CHARS) {
            _state.update {
                it.copy(
                    roomUserSearchRoomId = roomId,
                    roomUserSearchQuery = query,
                    roomUserSearchResults = emptyList(),
                    isSearchingRoomUsers = false
                )
            }
            return
        }

        _state.update {
            it.copy(
                roomUserSearchRoomId = roomId,
                roomUserSearchQuery = query,
                roomUserSearchResults = emptyList(),
                isSearchingRoomUsers = true
            )
        }
        roomUserSearchJob = viewModelScope.launch {
            delay(ROOM_USER_SEARCH_DEBOUNCE_MS)
            try {
                // Current members, taken from the state at search time, and the own user are
                // removed from the results.
                val roomMemberIds = (_state.value.membersByRoom[roomId] ?: emptyList())
                    .mapTo(mutableSetOf()) { it.userId }
                val currentUserId = _state.value.userId
                val results = searchBackofficeMatrixUsersUseCase(normalizedQuery)
                    .filterNot { it.userId == currentUserId || it.userId in roomMemberIds }

                // Results are applied only if the search has not changed meanwhile
                _state.update { state ->
                    if (state.roomUserSearchRoomId == roomId &&
                        state.roomUserSearchQuery.trim() == normalizedQuery
                    ) {
                        state.copy(
                            roomUserSearchResults = results,
                            isSearchingRoomUsers = false,
                            roomUserSearchError = null
                        )
                    } else {
                        state
                    }
                }
            } catch (cause: CancellationException) {
                throw cause
            } catch (cause: Exception) {
                // Errors are also applied only while the search is unchanged.
                _state.update { state ->
                    if (state.roomUserSearchRoomId == roomId &&
                        state.roomUserSearchQuery.trim() == normalizedQuery
                    ) {
                        state.copy(
                            roomUserSearchResults = emptyList(),
                            roomUserSearchError = cause.message ?: "No se pudo buscar usuarios",
                            isSearchingRoomUsers = false
                        )
                    } else {
                        state
                    }
                }
            }
        }
    }

    private fun toggleRoomMute(roomId: String) {
        // Uses the mode the notification service resolves now, not only the override stored in the
        // state.
        val current = effectiveRoomNotificationMode(roomId)
        // The remembered pre-mute mode is passed so that unmuting can return to it.
        val target = matrixRoomModeAfterMuteToggle(
            current,
            roomModesBeforeMute[roomId]
        )
        setRoomNotificationMode(roomId, target)
    }

    private fun effectiveRoomNotificationMode(roomId: String): MatrixRoomNotificationMode {
        return matrixNotificationService.resolvedRoomMode(roomId).mode
    }

    // ── Helpers ────────────────────────────────────────────────────────────────

    private fun setRoomNotificationMode(roomId: String, mode: MatrixRoomNotificationMode) {
        viewModelScope.launch {
            // The mutex makes the comparison, the optimistic write and the rollback atomic with
            // respect to other mode changes.
            roomNotificationUpdateMutex.withLock {
                val previousOverride = _state.value.roomNotificationModes[roomId]
                val previousEffective = effectiveRoomNotificationMode(roomId)
                // Choosing the mode already in effect does nothing.
                if (previousEffective == mode) return@withLock

                // Remembers the effective mode from before muting.
                if (mode == MatrixRoomNotificationMode.MUTED) {
                    roomModesBeforeMute[roomId] = previousEffective
                }

                // Optimistic override, shown before the service confirms it.
                _state.update { current ->
                    current.copy(roomNotificationModes = current.roomNotificationModes + (roomId to mode))
                }

                try {
                    val result = matrixNotificationService.setRoomNotificationMode(roomId, mode)

                    // Leaving MUTED consumes the remembered mode.
                    if (previousEffective == MatrixRoomNotificationMode.MUTED) {
                        roomModesBeforeMute.remove(roomId)
                    }

                    // A server sync error keeps the local mode and only shows a message; an error
                    // thrown by the call rolls the override back below.
                    result.serverSyncError?.let {
                        val message = getString(Res.string.matrix_room_notification_sync_failed)
                        _state.update { current -> current.copy(errorMessage = message) }
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    val message = getString(Res.string.matrix_room_notification_save_failed)
                    _state.update { current ->
                        val restoredModes = current.roomNotificationModes.toMutableMap()
                        // The rollback restores the previous override, or removes the entry if
                        // there was none.
                        if (previousOverride == null) {
                            restoredModes.remove(roomId)
                        } else {
                            restoredModes[roomId] = previousOverride
                        }
                        current.copy(
                            roomNotificationModes = restoredModes,
                            errorMessage = message
                        )
                    }
                }
            }
        }
    }

    private suspend fun ensureNotificationPermission() {
        try {
            // If the permission is already granted, nothing is asked. A denial or an error is only
            // printed.
            if (permissionsController.isPermissionGranted(AppPermissions.Notifications)) {
                return
            }

            val status = permissionsController.requestPermission(AppPermissions.Notifications)
            if (status != PermissionStatus.Granted) {
                println("[MatrixNotificationService] El usuario no concedió permiso para notificaciones")
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            println("[MatrixNotificationService] No se pudo solicitar permiso de notificaciones: ${e.message}")
        }
    }

    private fun toggleFavorite(roomId: String) {
        // Decided from the state before the change, and the same flag drives the rollback.
        val makingFavorite = roomId !in _state.value.favorites
            // Optimistic update
            _state.update { s ->
                val newFavs = s.favorites.toMutableSet()
                if (makingFavorite) newFavs.add(roomId) else newFavs.remove(roomId)
                s.copy(favorites = newFavs)
            }
            // Persist the favorite.
            // On failure, revert the optimistic update.
            sipManager.setMatrixRoomFavorite(roomId, makingFavorite) { result ->
                if (result.isFailure) {
                    _state.update { s ->
                        val newFavs = s.favorites.toMutableSet()
                        if (makingFavorite) newFavs.remove(roomId) else newFavs.add(roomId)
                        s.copy(favorites = newFavs)
                    }
                }
            }
    }

    private fun localpart(mxid: String): String {
        // Worked examples: "@bob:server" gives "bob". "bob" has no "@", so substringAfter returns
        // the whole string and the result is "bob". "@:server" has an empty localpart, so the full
        // id is returned.
        val name = mxid.substringAfter("@").substringBefore(":")
        return name.ifBlank { mxid }
    }

    private suspend fun observeConnectionState() {
        // Pairs the link's connection state with whether its diagnostics report a live client; the
        // client flag is de-duplicated.
        combine(
            BackofficeMatrixLink.connectionState,
            BackofficeMatrixLink.diagnostics.map { it?.hasClient == true }.distinctUntilChanged()
        ) { connectionState, hasClient -> connectionState to hasClient }
            .collect { (connectionState, hasClient) ->
                if (!endpointTransitionInProgress && hasMatrixEndpoint()) {
                    val connected = connectionState is MatrixConnectionState.Connected
                    val effectiveConnected = connected || (connectionState is MatrixConnectionState.Connecting && hasClient)
                    // The link's state is mirrored as it is. During an endpoint transition or
                    // without an endpoint, the else branch shows Disconnected instead.
                    _state.update { it.copy(connectionState = connectionState) }
                    when (connectionState) {
                        is MatrixConnectionState.Error -> {
                            DiagLog.e("MatrixVM", "Matrix en error: ${connectionState.message}")
                            // An Error starts the reconnect loop, which does nothing if a loop is
                            // already active.
                            startReconnectRetryLoopIfNeeded(connectionState.message)
                        }
                        MatrixConnectionState.Connected -> {
                            // Connected stops the reconnect loop.
                            reconnectRetryJob?.cancel()
                            reconnectRetryJob = null
                            updateAuthStatus { it.copy() }
                        }
                        else -> Unit
                    }
                } else {
                    _state.update { it.copy(connectionState = MatrixConnectionState.Disconnected) }
                }
            }
    }

    private suspend fun observeConnectionDiagnostics() {
        // Client creation time last seen; a change means a new Matrix client
        var generation: Long? = null
        // Also records the name of the SIP core state in the connection details.
        combine(
            BackofficeMatrixLink.diagnostics,
            sipManager.sipCoreState
        ) { diagnostics, core ->
            diagnostics to core
        }.collect { (diagnostics, core) ->
            val createdAt = diagnostics?.clientCreatedAtMs
            // Missing diagnostics count as no client.
            val hasClient = diagnostics?.hasClient ?: false
            // noClientSinceMs keeps the first moment without a client: no client at 100 and again
            // at 200 leaves 100, and a client clears it. clientGeneration keeps the last known
            // creation time when none is reported.
            _state.update {
                it.copy(
                    connection = it.connection.copy(
                        sync = diagnostics,
                        coreState = core.name,
                        clientGeneration = createdAt ?: it.connection.clientGeneration,
                        noClientSinceMs = if (hasClient) null else it.connection.noClientSinceMs ?: nowMs()
                    )
                )
            }
            // A creation time different from the one last seen means a new client, so the room
            // collectors are restarted for the open rooms. The first time seen is only recorded.
            if (createdAt != null && generation != null && createdAt != generation) {
                resetRoomCollectors(reopenCurrent = true)
            }
            if (createdAt != null) generation = createdAt
        }
    }

    private fun requestCredentialsForNewManager() {
        // Does nothing while an endpoint change runs or after access was denied.
        if (hasMatrixEndpoint() && !endpointTransitionInProgress && !lastAccessDenied) {
            DiagLog.d("MatrixVM", "gestor Matrix nuevo sin sesi\u00f3n: se piden credenciales a BackOffice")
            // Clearing the timestamp makes authRetryStartAttempt start the streak from zero.
            lastAuthRetryAtMs = null
            if (backofficeIdentityRetryJob?.isActive != true && reconnectRetryJob?.isActive != true) {
                startBackofficeIdentityRetryLoop("nuevo gestor Matrix")
            }
            // The wakeup skips the back-off of a loop that is already waiting.
            authRetryWakeups.tryEmit(Unit)
        }
    }

    /**
     * The provider may return null or throw while the SDK is not ready; in that case it waits 1 s
     * and tries again. A flow that errors shows its message, and a flow that ends or errors is
     * re-subscribed after 1 s, until the coroutine is cancelled.
     */
    private suspend fun <T> collectMatrixFlow(
        provide: () -> Flow<T>?,
        onItem: suspend (T) -> Unit
    ) {
        while (currentCoroutineContext().isActive) {
            val source = try {
                provide()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                null
            }
            if (source == null) {
                delay(1_000)
                continue
            }
            try {
                source.collect { onItem(it) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                _state.update { it.copy(errorMessage = e.message) }
            }
            delay(1_000)
        }
    }

    private suspend fun awaitMatrixCoreReady(timeoutMs: Long = 60_000L) {
        // Returns silently after the time limit, and callers proceed whether or not the core
        // became ready.
        withTimeoutOrNull(timeoutMs) {
            // Ready means that a manager exists, that it has a client and that the SIP core is ON.
            combine(
                BackofficeMatrixLink.manager,
                sipManager.sipCoreState
            ) { manager, core ->
                manager != null && manager.hasClient() && core.isMatrixActive
            }.first { it }
        }
    }

    private fun updateAuthStatus(transform: (BackofficeAuthStatus) -> BackofficeAuthStatus) {
        _state.update {
            val newAuth = transform(it.connection.auth)
            it.copy(connection = it.connection.copy(auth = newAuth))
        }
    }

    /** Espera el backoff del intento [attempt]; una señal en [authRetryWakeups] corta la espera.
     *  Después espera a que el core Matrix esté listo. */
    private suspend fun awaitAuthRetry(attempt: Int) {
        // backofficeAuthRetryDelayMs gives the back-off for this attempt number.
        val delayMs = backofficeAuthRetryDelayMs(attempt)
        updateAuthStatus { it.copy() }
        // authRetryWakeups has no replay, so only a loop already waiting here receives a wakeup.
        // Either the signal or the delay ends the wait.
        withTimeoutOrNull(delayMs) { authRetryWakeups.first() }
        // The attempt also waits for the Matrix core, for up to 60 s.
        awaitMatrixCoreReady()
    }

    /** Un intento de login por backoffice; cualquier error que no sea cancelación cuenta como
     *  reintentable. Registra el resultado. */
    private suspend fun runAuthAttempt(forceTokenRefresh: Boolean): BackofficeLoginOutcome {
        // Any exception other than cancellation counts as RETRYABLE, so a loop keeps going instead
        // of ending.
        val outcome = try {
            loginMatrixViaBackoffice(forceTokenRefresh)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            BackofficeLoginOutcome.RETRYABLE
        }
        // Recorded for every attempt, including those made by the retry loops.
        recordAuthOutcome(outcome)
        return outcome
    }

    private fun recordAuthOutcome(outcome: BackofficeLoginOutcome) {
        // Any outcome other than ACCESS_DENIED clears the flag.
        lastAccessDenied = outcome == BackofficeLoginOutcome.ACCESS_DENIED
        updateAuthStatus { status ->
            status.copy(lastOutcome = outcome.name)
        }
    }

    /** Intento desde el que arranca/continúa un bucle de reintentos: conserva el contador si el
     *  último reintento fue hace menos de 2 minutos y si no, lo reinicia. */
    private fun authRetryStartAttempt(): Int {
        val last = lastAuthRetryAtMs
        // Worked example: a streak of 3 with the last retry 100 s ago returns 3, so the loop's
        // next attempt is 4. If the last retry was 130 s ago, or there was none, it returns 0.
        return if (last == null || nowMs() - last >= 120_000L) {
            0
        } else {
            authRetryStreak
        }
    }

    /** Memoriza el avance del bucle. */
    private fun markAuthRetry(attempt: Int) {
        // Stores how far the current loop got and when.
        authRetryStreak = attempt
        lastAuthRetryAtMs = nowMs()
    }

    /**
     * Reintentos del login por backoffice cuando faltan credenciales de identidad. Termina si
     * cambia el endpoint Matrix, si ya no hay endpoint o si un intento no es reintentable.
     */
    private fun startBackofficeIdentityRetryLoop(errorMessage: String) {
        // A second call while the loop runs returns at once, and its message is not used.
        if (backofficeIdentityRetryJob?.isActive == true) return
        // Este bucle reemplaza al de reconexión: no corren dos bucles de login en paralelo.
        reconnectRetryJob?.cancel()
        reconnectRetryJob = null
        val generation = matrixEndpointGeneration
        backofficeIdentityRetryJob = viewModelScope.launch {
            var attempt = authRetryStartAttempt()
            while (isActive) {
                // Worked example: starting from 0, the first pass waits with attempt 1, the next
                // with attempt 2, and so on.
                attempt++
                awaitAuthRetry(attempt)
                // Checked after the wait, so an endpoint change during the back-off ends the loop
                // before another attempt.
                if (generation != matrixEndpointGeneration || !hasMatrixEndpoint()) return@launch
                markAuthRetry(attempt)
                val outcome = runAuthAttempt(forceTokenRefresh = true)
                when (outcome) {
                    BackofficeLoginOutcome.STARTED -> return@launch
                    // Sin sesión o acceso revocado: reintentar no sirve.
                    BackofficeLoginOutcome.NO_SESSION,
                    BackofficeLoginOutcome.ACCESS_DENIED -> return@launch
                    BackofficeLoginOutcome.RETRYABLE -> {
                        DiagLog.e("MatrixVM", "credenciales de BackOffice, intento $attempt sin éxito: $errorMessage")
                    }
                }
            }
        }
    }

    /**
     * Reintentos de login mientras [_state] siga con la conexión en Error. Fuerza el refresco del
     * token si el error indica un token desconocido o ausente.
     */
    private fun startReconnectRetryLoopIfNeeded(errorMessage: String) {
        // Never runs alongside the identity loop, and never runs twice.
        if (backofficeIdentityRetryJob?.isActive == true) return
        if (reconnectRetryJob?.isActive == true) return
        reconnectRetryJob = viewModelScope.launch {
            var attempt = authRetryStartAttempt()
            // Worked example: "M_UNKNOWN_TOKEN" or "M_MISSING_TOKEN" anywhere in the message, in
            // any case, forces a token refresh on every attempt of this loop. For other errors, a
            // session for the matching user is kept.
            val forceTokenRefresh =
                errorMessage.contains("M_UNKNOWN_TOKEN", ignoreCase = true) ||
                    errorMessage.contains("M_MISSING_TOKEN", ignoreCase = true)
            while (isActive) {
                attempt++
                awaitAuthRetry(attempt)
                // The loop ends as soon as the connection has left Error, which is checked after
                // each wait.
                if (_state.value.connectionState !is MatrixConnectionState.Error) return@launch
                markAuthRetry(attempt)
                val outcome = runAuthAttempt(forceTokenRefresh)
                when (outcome) {
                    BackofficeLoginOutcome.NO_SESSION,
                    BackofficeLoginOutcome.ACCESS_DENIED -> {
                        DiagLog.e("MatrixVM", "sin autorización de backoffice → se detienen los reintentos")
                        return@launch
                    }
                    BackofficeLoginOutcome.STARTED -> {
                        // Seguir hasta que la conexión salga del estado Error.
                    }
                    BackofficeLoginOutcome.RETRYABLE -> {
                        // Seguir reintentando hasta que la conexión salga del estado Error.
                    }
                }
            }
        }
    }

    internal fun onConnectionTrigger(reason: String, forceSync: Boolean) {
        // Ignored without an endpoint or during an endpoint transition.
        if (!hasMatrixEndpoint() || endpointTransitionInProgress) return
        DiagLog.d("MatrixVM", "puesta al día de Matrix: $reason")
        // Refresh the directory and catch up both open rooms.
        BackofficeMatrixLink.refresh(reason, force = forceSync)
        // Both panes are caught up after the link refresh.
        currentOpenRoomId?.let { BackofficeMatrixLink.catchUpRoom(it) }
        asideOpenRoomId?.let { BackofficeMatrixLink.catchUpRoom(it) }

        // Sin sesión (error o desconectada): despierta el reintento vivo, o arranca
        // el bucle de identidad si el acceso no fue denegado.
        val connection = _state.value.connectionState
        // Error or Disconnected means there is no working session.
        val sessionNeedsMaterial = connection is MatrixConnectionState.Error ||
            connection == MatrixConnectionState.Disconnected
        if (sessionNeedsMaterial) {
            // A live loop is woken instead of starting another one. If none is running, a new
            // identity loop starts, unless access was denied.
            if (backofficeIdentityRetryJob?.isActive == true || reconnectRetryJob?.isActive == true) {
                // Reutiliza el reintento vivo despertándolo de inmediato.
                authRetryWakeups.tryEmit(Unit)
            } else if (!lastAccessDenied) {
                val reason = "$reason: ${(connection as? MatrixConnectionState.Error)?.message.orEmpty()}"
                startBackofficeIdentityRetryLoop(reason)
                authRetryWakeups.tryEmit(Unit)
            }
        }

        // Refresco silencioso del catálogo si se fuerza o si toca por la política de foco.
        val silentRefreshAllowed = SafetySwitches.isEnabled(SafetySwitch.BACKOFFICE_TREE_REFRESH)
        // The silent catalog refresh runs only when its safety switch is on, and then only when it
        // is forced or when the focus policy says it is due since lastCatalogRefreshAtMs.
        if (silentRefreshAllowed && (
                forceSync ||
                    BackofficeCatalogRefreshPolicy.focusDue(lastCatalogRefreshAtMs, nowMs())
            )
        ) {
            viewModelScope.launch { refreshCatalogSilently() }
        }
    }

    /** Acción manual del usuario: olvida un acceso denegado previo y fuerza la reconexión. */
    fun reconnectBackoffice() {
        // Ignored without an endpoint or during an endpoint transition.
        if (!hasMatrixEndpoint() || endpointTransitionInProgress) return
        // A manual reconnect forgets an earlier denial and restarts the retry streak from zero.
        lastAccessDenied = false
        lastAuthRetryAtMs = null
        // Sin sesión (error, desconectada o sin client vivo) se usa el bucle de identidad.
        val sessionNeedsMaterial = _state.value.connectionState.let {
            it is MatrixConnectionState.Error || it == MatrixConnectionState.Disconnected
        } || BackofficeMatrixLink.currentDiagnostics?.hasClient != true
        // Without a working session, the identity loop is started or woken; with one, only the
        // link refresh and the room catch-up run.
        if (sessionNeedsMaterial) {
            if (backofficeIdentityRetryJob?.isActive != true && reconnectRetryJob?.isActive != true) {
                startBackofficeIdentityRetryLoop("manual")
            }
            authRetryWakeups.tryEmit(Unit)
        } else {
            BackofficeMatrixLink.refresh(reason = "manual", force = true)
            currentOpenRoomId?.let { BackofficeMatrixLink.catchUpRoom(it) }
            asideOpenRoomId?.let { BackofficeMatrixLink.catchUpRoom(it) }
        }
        // The directory and the catalog are refreshed in either case.
        scheduleBackofficeDirectoryRefresh(force = true)
        viewModelScope.launch { refreshCatalogSilently() }
    }

    /** Informe de conexión como texto compartible que el usuario elige dónde adjuntar.
     *  Corre en Dispatchers.Default. */
    suspend fun connectionReport(): String = withContext(Dispatchers.Default) {
        // Reads the state once, so every field of the report comes from the same snapshot.
        val s = _state.value
        val now = nowMs()
        buildBackofficeConnectionReport(
            BackofficeConnectionReportInput(
                nowMs = now,
                app = "ACME PRODUCTION v26.12.01",
                connection = s.connectionState,
                banner = backofficeConnectionBanner(
                    connection = s.connectionState,
                    info = s.connection,
                    syncedRooms = s.matrixSyncRooms.size,
                    nowMs = now
                ),
                loggedIn = s.isLoggedIn,
                userId = s.userId,
                info = s.connection,
                catalogRooms = s.backofficeRooms.size,
                catalogGroups = s.backofficeGroups.size,
                syncRooms = s.matrixSyncRooms.size,
                platform = backofficeMatrixPlatformReport(s.connection.sync?.storePath),
                safetySwitches = SafetySwitches.report(),
                roomOpens = s.roomOpenDiagnostics
            )
        )
    }

    internal suspend fun observeCatalogFreshness() = coroutineScope {
        // drop(1) skips the room flow's first emission, so only later room changes trigger a
        // reload. collectLatest cancels a reload that is still running when the next change
        // arrives. With no room flow, this collector ends at once.
        launch { (sipManager.getMatrixRoomsFlow() ?: return@launch).drop(1).collectLatest { refreshCatalogSilently() } }
        launch {
            // The first value of the client generation does trigger a reload, and so does every
            // new client.
            _state.map { it.connection.clientGeneration }
                .distinctUntilChanged()
                .collectLatest { refreshCatalogSilently() }
        }
    }

    /** Serialised catalog reload; a non-initial refresh loads the rooms silently. */
    internal suspend fun refreshCatalogSilently(initial: Boolean = false) {
        catalogRefreshMutex.withLock {
            // Stamped at the start of the reload, inside the lock, for the focus policy.
            lastCatalogRefreshAtMs = nowMs()
            // Callers that leave initial false get a silent load, which sets no loading flag and,
            // on failure, keeps the groups already loaded and the earlier error.
            loadBackofficeRooms(!initial)
        }
    }

    /** Mirrors the muted-room set into the state. */
    internal suspend fun observeMutedRooms() {
        collectMatrixFlow({ sipManager.getMatrixMutedRoomsFlow() }) { muted ->
            _state.update { it.copy(mutedRooms = muted) }
        }
    }

    private suspend fun observeFavoriteRooms() {
        collectMatrixFlow({ sipManager.getMatrixFavoriteRoomsFlow() }) { favoriteRoomIds ->
            _state.update { currentState ->
                currentState.copy(favorites = favoriteRoomIds)
            }
        }
    }

    private suspend fun observeRooms() {
        // Left and banned rooms are removed, and the rest are marked as direct Matrix rooms before
        // merging. The merge then marks the rooms known to the catalog as back-office rooms.
        collectMatrixFlow({ sipManager.getMatrixRoomsFlow() }) { rawRooms ->
            // Drop updates while the endpoint is switching or no Matrix endpoint is active
            if (endpointTransitionInProgress || !hasMatrixEndpoint()) return@collectMatrixFlow
            _state.update { currentState ->
                val syncRooms = rawRooms
                    .filterNot { room -> room.isLeftOrBanned() }
                    .map { room ->
                        room.copy(
                            source = MatrixRoomSource.MATRIX_DIRECT,
                            matrixRoomId = room.id,
                            availability = MatrixRoomAvailability.DIRECT,
                        )
                    }
                currentState.copy(
                    rooms = mergeBackofficeAndMatrixRooms(
                        currentState.backofficeRooms,
                        syncRooms,
                        currentState.showDirectMatrixRooms,
                    ),
                    matrixSyncRooms = syncRooms,
                )
            }
        }
    }

    private suspend fun observeMessages() {
        // The whole messages map replaces the state's copy, and updates are dropped during an
        // endpoint transition.
        collectMatrixFlow({ sipManager.getMatrixMessagesFlow() }) { messagesMap ->
            if (endpointTransitionInProgress || !hasMatrixEndpoint()) return@collectMatrixFlow
            _state.update { currentState ->
                currentState.copy(messagesMap = messagesMap)
            }
        }
    }

    private suspend fun observeActiveCall() {
        collectMatrixFlow({ sipManager.getActiveMatrixCallFlow() }) { call ->
            _state.update { currentState ->
                currentState.copy(activeCall = call)
            }
        }
    }

    private fun login() {
        // Manual password login, possible only while an endpoint is configured.
        if (!hasMatrixEndpoint()) return
        // The input is read now, so edits made after pressing login do not affect this attempt.
        // Username and homeserver are trimmed; the password is not.
        val s = _state.value
        if (s.loginUsername.isBlank() || s.loginPassword.isBlank()) {
            _state.update { it.copy(errorMessage = "Usuario y contraseña requeridos") }
            return
        }
        val generation = matrixEndpointGeneration
        val endpoint = matrixEndpoint()
        viewModelScope.launch {
            matrixSessionMutex.withLock {
                // The endpoint may have changed while waiting for the lock.
                if (generation != matrixEndpointGeneration || endpoint != matrixEndpoint()) return@withLock
                _state.update { it.copy(isLoading = true, errorMessage = null) }
                // The default reconciliation applies: a login that finishes after the time limit
                // for a retired endpoint launches an endpoint reset.
                val result = awaitMatrixSessionCommand { callback ->
                    sipManager.loginMatrixWithServer(
                        s.loginUsername.trim(),
                        s.loginPassword,
                        s.loginHomeserver.trim(),
                        callback,
                    )
                }
                if (generation == matrixEndpointGeneration && endpoint == matrixEndpoint()) {
                    if (result.isSuccess) {
                        sipManager.setMatrixPresence(true)
                    }
                    _state.update {
                        it.copy(
                            isLoggedIn = result.isSuccess,
                            userId = if (result.isSuccess) sipManager.getMatrixUserId() else null,
                            isLoading = false,
                            errorMessage = result.exceptionOrNull()?.message,
                        )
                    }
                }
            }
        }
    }

    /**
     * The reactions flow is re-subscribed whenever the user id changes, so a new session does not
     * keep the previous account's reactions. A room without a flow yields a single empty list.
     */
    @OptIn(ExperimentalCoroutinesApi::class)

    fun reactions(roomId: String, eventId: String): Flow<List<MatrixReaction>> =
        _state
            .map { it.userId }
            .distinctUntilChanged()
            .flatMapLatest { sipManager.getMatrixReactionsFlow(roomId, eventId) ?: flowOf(emptyList()) }

    suspend fun mediaBytes(mxcUri: String, forSave: Boolean = false): ByteArray? {
        // Blank addresses return null without touching the cache.
        if (mxcUri.isBlank()) return null
        return cachedMedia(mxcUri, forSave) { sipManager.getMatrixMediaBytes(mxcUri) }
    }

    suspend fun eventMediaBytes(roomId: String, eventId: String, forSave: Boolean = false): ByteArray? {
        // Locally echoed events have no server-side media yet.
        if (eventId.isBlank() || eventId.startsWith("local_")) return null
        // Event media uses an "evt:" key, so it cannot collide with an mxc address in the same
        // cache.
        return cachedMedia("evt:$eventId", forSave) { sipManager.getMatrixMediaBytesForEvent(roomId, eventId) }
    }

    // Serves from the cache, joins a running download for the same key, or starts a new one.
    private suspend fun cachedMedia(
        key: String,
        forSave: Boolean,
        load: suspend () -> ByteArray?,
    ): ByteArray? {
        // Under the lock, the caller gets a cached hit wrapped in a completed Deferred, joins a
        // download that is already running, or starts a new one. A new download is registered
        // before the lock is released, so a concurrent caller for the same key joins it.
        val deferred: Deferred<ByteArray?> = mediaMutex.withLock {
            mediaCache[key]?.let { hit -> CompletableDeferred<ByteArray?>(hit) }
                ?: mediaInFlight[key]
                ?: viewModelScope.async {
                    try {
                        // Worked example: forSave allows 600,000 ms, otherwise the limit is 90,000
                        // ms, and a timeout yields null. A result of 2,500,000 bytes that is not
                        // for saving is returned but not cached, because it exceeds 2,000,000. A
                        // caller that joins keeps the first caller's mode and limit.
                        withTimeoutOrNull(if (forSave) MEDIA_SAVE_TIMEOUT_MS else MEDIA_LOAD_TIMEOUT_MS) { load() }?.also { bytes ->
                            if (!forSave && bytes.size <= MEDIA_CACHE_MAX_BYTES) {
                                // Null results and forSave downloads are never stored, so a later
                                // call loads them again. The oldest entries go beyond the cap.
                                mediaMutex.withLock {
                                    mediaCache[key] = bytes
                                    // When a 121st entry arrives, the oldest insertion is removed.
                                    while (mediaCache.size > MEDIA_CACHE_MAX_ENTRIES) mediaCache.remove(mediaCache.keys.first())
                                }
                            }
                        }
                    } finally {
                        // Removed in finally, so failures and timeouts free the key for a new
                        // attempt.
                        mediaMutex.withLock { mediaInFlight.remove(key) }
                    }
                }.also { mediaInFlight[key] = it }
        }
        // An exception thrown by load reaches every caller that awaits this Deferred.
        return deferred.await()
    }

    /**
     * Returns the number the SDK reports for the older page.
     */
    suspend fun loadOlder(roomId: String): Int = sipManager.loadOlderMatrixMessages(roomId)

    suspend fun userAvatarMxc(userId: String): String? {
        // A stored null counts as a hit, so users without an avatar are fetched only once.
        if (avatarMxcCache.containsKey(userId)) return avatarMxcCache[userId]
        val mxc = sipManager.getMatrixUserAvatarMxc(userId)
        avatarMxcCache[userId] = mxc
        return mxc
    }

    suspend fun matrixMessageSenderName(
        roomId: String,
        message: MatrixMessage,
        unknownSenderName: String
    ): String? {
        // The room member's name comes before the name carried in the message.
        val roomMemberName = _state.value.membersByRoom[roomId]
            ?.firstOrNull { it.userId == message.senderId }
            ?.displayName
        return matrixUserDisplayName(
            message.senderId,
            listOf(roomMemberName, message.senderDisplayName),
            unknownSenderName
        )
    }

    suspend fun matrixUserDisplayName(
        userId: String,
        candidates: List<String?>,
        unknownSenderName: String
    ): String {
        // The first pass has no service fallback; if it finds a name, no profile lookup is made.
        backofficeNameNow(userId, candidates, false)?.let { return it }
        val profileName = matrixDisplayNameMutex.withLock {
            // One profile lookup per user, made under the mutex so that concurrent calls for the
            // same user do not fetch it twice.
            if (matrixDisplayNameCache.containsKey(userId)) matrixDisplayNameCache[userId]
            else {
                // Un fallo al consultar el perfil se cachea como "sin nombre".
                val name = try {
                    sipManager.getMatrixUserDisplayName(userId)
                } catch (error: CancellationException) {
                    throw error
                } catch (e: Exception) {
                    null
                }
                matrixDisplayNameCache[userId] = name
                name
            }
        }
        // The second pass puts the profile name first and allows the service fallback. After that
        // come backofficeFallbackName and finally the caller's text.
        return backofficeNameNow(userId, listOf(profileName) + candidates)
            ?: backofficeFallbackName(userId)
            ?: unknownSenderName
    }

    private fun logout() {
        // Local state, caches and identity are cleared at once. The SDK logout runs in the
        // background, and its result is only logged.
        invalidateBackofficeDirectoryRefresh()
        matrixNotificationService.invalidateIdentity()
        backofficeIdentityRetryJob?.cancel()
        backofficeIdentityRetryJob = null
        _state.update { 
            it.copy(
                isLoggedIn = false,
                userId = null,
                rooms = emptyList(),
                messagesMap = emptyMap(),
            )
        }
        viewModelScope.launch {
            matrixNotificationService.setIdentityVerified(false)
            matrixNotificationService.setBackofficePeople(emptyMap())
            mediaMutex.withLock { mediaCache.clear(); mediaInFlight.clear() }
        }
        avatarMxcCache.clear()
        matrixDisplayNameCache.clear()
        MatrixBitmapCache.clear()
        sipManager.logoutMatrix { result ->
            result.fold(
                onSuccess = { DiagLog.i("MATRIX_VM", "Matrix SDK session cleared") },
                onFailure = { e -> DiagLog.e("MATRIX_VM", "Matrix SDK logout failed: ${e.message}") }
            )
        }
    }

    private fun refreshBackofficeRooms() {
        // A user-requested refresh shows the loading state, unlike the silent reloads.
        viewModelScope.launch {
            loadBackofficeRooms()
        }
    }

    // region backoffice-data-loading

    private suspend fun loadBackofficeRooms(silent: Boolean = false) {
        // Without an endpoint nothing is loaded. Otherwise groups and then rooms are fetched one
        // after the other, and each result is checked against the captured generation and
        // endpoint.
        val endpoint = matrixEndpoint() ?: return
        val generation = matrixEndpointGeneration
        if (!silent) {
            _state.update {
                it.copy(
                    isBackofficeRoomsLoading = true,
                    backofficeRoomsError = null,
                )
            }
        }

        // runCatching also catches CancellationException, which is why onFailure rethrows it. The
        // returns in these inline lambdas leave loadBackofficeRooms itself, so a stale group
        // result skips the room fetch as well.
        runCatching {
            getBackofficeRoomGroupsUseCase()
        }.onSuccess { groups ->
            if (generation != matrixEndpointGeneration || endpoint !=
                matrixEndpoint()
            ) {
                return
            }
            _state.update {
                it.copy(
                    backofficeGroups = groups,
                    backofficeGroupsFailed = false,
                )
            }
        }.onFailure { error ->
            if (error is CancellationException) throw error
            if (generation != matrixEndpointGeneration || endpoint !=
                matrixEndpoint()
            ) {
                return
            }
            handleProtectedApiAccessDenied(error, generation)
            // En un refresco silencioso se conservan los grupos ya cargados.
            _state.update {
                // Worked example: a silent refresh that fails with 5 groups loaded keeps them. A
                // non-silent refresh, or one with no groups yet, empties the list and sets
                // backofficeGroupsFailed.
                if (silent && it.backofficeGroups.isNotEmpty()) {
                    it
                } else {
                    it.copy(
                        backofficeGroups = emptyList(),
                        backofficeGroupsFailed = true,
                    )
                }
            }
        }

        runCatching {
            getBackofficeMatrixRoomsUseCase()
        }.onSuccess { rooms ->
            if (generation != matrixEndpointGeneration || endpoint !=
                matrixEndpoint()
            ) {
                return
            }
            DiagLog.d(TAG, "catálogo del backoffice: ${rooms.size} salas")
            // Merged with the current sync rooms, so rooms known only to the SDK stay listed.
            _state.update { current ->
                val rebuiltRooms = mergeBackofficeAndMatrixRooms(
                    rooms,
                    current.matrixSyncRooms,
                    current.showDirectMatrixRooms,
                )
                current.copy(
                    connection = current.connection.copy(
                        catalogRefreshedAtMs = nowMs(),
                        catalogError = null,
                    ),
                    rooms = rebuiltRooms,
                    backofficeRooms = rooms,
                    isBackofficeRoomsLoading = false,
                )
            }
        }.onFailure { error ->
            if (error is CancellationException) throw error
            if (generation != matrixEndpointGeneration || endpoint !=
                matrixEndpoint()
            ) {
                return
            }
            // An access denial drops the session before the catalog error is recorded.
            handleProtectedApiAccessDenied(error, generation)
            DiagLog.e(TAG, "catálogo del backoffice falló: ${error.message}")
            // En un refresco silencioso con salas ya cargadas se mantiene el error previo.
            _state.update { current ->
                current.copy(
                    connection = current.connection.copy(
                        catalogError = error.message,
                    ),
                    rooms = mergeBackofficeAndMatrixRooms(
                        current.backofficeRooms,
                        current.matrixSyncRooms,
                        current.showDirectMatrixRooms,
                    ),
                    isBackofficeRoomsLoading = false,
                    backofficeRoomsError = if (silent && current.backofficeRooms.isNotEmpty()) {
                        current.backofficeRoomsError
                    } else {
                        error.message
                    },
                )
            }
        }
    }

    // endregion

    // region matrix-room-access-request

    /**
     * Solicita acceso a una sala que lo requiere; el resultado se descarta
     * si el endpoint cambió mientras tanto.
     */
    private fun requestRoomAccess(
        roomId: String,
        message: String?,
    ) {
        // A request that is already SENDING or SENT is not repeated; a FAILED one can be sent
        // again.
        val currentStatus = _state.value.roomAccessRequests[roomId]
        if (
            currentStatus == MatrixRoomAccessRequestStatus.SENDING ||
            currentStatus == MatrixRoomAccessRequestStatus.SENT
        ) {
            return
        }

        val localRoom = _state.value.rooms.firstOrNull { it.id == roomId } ?: return
        // Only rooms marked as needing an access request can ask for one.
        if (localRoom.availability != MatrixRoomAvailability.ACCESS_REQUEST_REQUIRED) return
        val generation = matrixEndpointGeneration
        _state.update {
            it.copy(
                roomAccessRequests = it.roomAccessRequests + (roomId to MatrixRoomAccessRequestStatus.SENDING),
            )
        }

        viewModelScope.launch {
            try {
                // Sin id de Matrix se usa el id local de la sala.
                requestBackofficeRoomAccessUseCase(
                    localRoom.matrixRoomId ?: localRoom.id,
                    message,
                )
                // The result status is written only while the endpoint generation is unchanged.
                if (generation == matrixEndpointGeneration) {
                    _state.update { current ->
                        current.copy(
                            roomAccessRequests = current.roomAccessRequests +
                                (roomId to MatrixRoomAccessRequestStatus.SENT),
                        )
                    }
                }
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                if (generation == matrixEndpointGeneration) {
                    _state.update { current ->
                        current.copy(
                            roomAccessRequests = current.roomAccessRequests +
                                (roomId to MatrixRoomAccessRequestStatus.FAILED),
                        )
                    }
                    DiagLog.e(TAG, "solicitud de acceso Matrix falló: ${error.message}")
                }
            }
        }
    }

    // endregion

    private fun joinCatalogRoom(roomId: String, manual: Boolean) {
        // The checks run in this order: a blank id, an entry already running, the automatic
        // cooldown, an unknown room (which is resolved), a room that is not from the back office
        // or that needs an access request (ignored), and a room that is already synced and not
        // denied (ignored). Catalog-only or history-denied rooms are entered at once; all others
        // first wait for sync.
        if (roomId.isBlank()) return
        val current = _state.value
        if (current.joiningCatalogRooms.contains(roomId)) return
        val lastAuto = autoEntryAtMs[roomId]
        // Worked example: an automatic entry 40,000 ms after the last one is skipped, because
        // 40,000 is below 60,000; a manual entry goes ahead.
        if (!manual && lastAuto != null && nowMs() - lastAuto < AUTO_ENTRY_COOLDOWN_MS) return

        val room = current.rooms.firstOrNull { it.id == roomId }
        if (room == null) {
            // Room not in catalog yet — wait for backoffice sync before resolving access.
            resolveUnknownRoom(roomId)
            return
        }
        val backoffice = room.source == MatrixRoomSource.BACKOFFICE &&
            room.availability != MatrixRoomAvailability.ACCESS_REQUEST_REQUIRED
        if (!backoffice) return

        // A room whose history was denied is entered again, even if it appears in sync.
        val denied = current.historyDeniedRooms.containsKey(roomId)
        val alreadyJoined = !denied && current.matrixSyncRooms.any { it.id == roomId }
        if (alreadyJoined) return

        if (room.availability == MatrixRoomAvailability.CATALOG_ONLY ||
            denied
        ) {
            enterAndJoinRoom(roomId)
        } else {
            awaitSyncThenEnter(roomId)
        }
    }

    private fun beginRoomEntry(roomId: String, phase: BackofficeRoomEntryPhase) {
        // Starting an entry clears any earlier error and no-access mark for the room.
        _state.update {
            it.copy(
                joiningCatalogRooms = it.joiningCatalogRooms + roomId,
                catalogRoomJoinErrors = it.catalogRoomJoinErrors - roomId,
                roomsWithoutAccess = it.roomsWithoutAccess - roomId,
                roomEntryPhases = it.roomEntryPhases + (roomId to phase),
            )
        }
    }

    private fun setRoomEntryPhase(roomId: String, phase: BackofficeRoomEntryPhase) {
        _state.update { it.copy(roomEntryPhases = it.roomEntryPhases + (roomId to phase)) }
    }

    private fun endRoomEntry(roomId: String, error: String? = null) {
        // Without an error, the room's earlier error is removed; with one, the new error is stored
        // for display. The phase is removed either way.
        _state.update {
            it.copy(
                joiningCatalogRooms = it.joiningCatalogRooms - roomId,
                catalogRoomJoinErrors =
                    if (error == null) {
                        it.catalogRoomJoinErrors - roomId
                    } else {
                        it.catalogRoomJoinErrors + (roomId to error)
                    },
                roomEntryPhases = it.roomEntryPhases - roomId,
            )
        }
    }

    private fun awaitSyncThenEnter(roomId: String) {
        val generation = matrixEndpointGeneration
        beginRoomEntry(roomId, BackofficeRoomEntryPhase.WAITING_SYNC)
        viewModelScope.launch {
            // Wait for the room to show up in matrix sync; enter through the backoffice if it doesn't.
            val synced = withTimeoutOrNull(BACKOFFICE_ROOM_SYNC_TIMEOUT_MS) {
                _state.first { state -> state.matrixSyncRooms.any { it.id == roomId } }
            }
            if (generation != matrixEndpointGeneration) return@launch
            if (synced != null) {
                endRoomEntry(roomId)
            } else {
                enterAndJoin(roomId, generation)
            }
        }
    }

    /**
     * For a room not visible in the catalog, refresh the catalog and wait (bounded) for
     * sync, then enter/join or end the entry — never an infinite spinner.
     */
    private fun resolveUnknownRoom(roomId: String) {
        // Skips blank ids and rooms that are already being entered.
        if (roomId.isBlank() || _state.value.joiningCatalogRooms.contains(roomId)) return
        val generation = matrixEndpointGeneration
        beginRoomEntry(roomId, BackofficeRoomEntryPhase.WAITING_SYNC)
        viewModelScope.launch {
            // The catalog is reloaded first. The wait then ends as soon as any room syncs, or
            // after the time limit.
            refreshCatalogSilently()
            withTimeoutOrNull(BACKOFFICE_ROOM_SYNC_TIMEOUT_MS) {
                _state.first { it.matrixSyncRooms.isNotEmpty() }
            }
            if (generation != matrixEndpointGeneration) return@launch

            val current = _state.value
            val denied = current.historyDeniedRooms.containsKey(roomId)
            when (
                backofficeRoomResolution(
                    roomId,
                    current.matrixSyncRooms,
                    current.rooms,
                    denied,
                )
            ) {
                // READY and REQUEST_ACCESS both end the entry without an error, leaving any access
                // request to the user; only ENTER_AND_JOIN goes on to the back office.
                BackofficeRoomResolution.READY -> endRoomEntry(roomId)
                BackofficeRoomResolution.REQUEST_ACCESS -> endRoomEntry(roomId)
                BackofficeRoomResolution.ENTER_AND_JOIN -> enterAndJoin(roomId, generation)
            }
        }
    }

    private fun enterAndJoinRoom(roomId: String) {
        // Skips a room that is already being entered.
        if (_state.value.joiningCatalogRooms.contains(roomId)) return
        val generation = matrixEndpointGeneration
        beginRoomEntry(roomId, BackofficeRoomEntryPhase.ENTERING)
        viewModelScope.launch {
            enterAndJoin(roomId, generation)
        }
    }

    private suspend fun enterAndJoin(roomId: String, generation: Long) {
        // Stamped before entering, so the cooldown applies whatever the outcome.
        autoEntryAtMs[roomId] = nowMs()
        setRoomEntryPhase(roomId, BackofficeRoomEntryPhase.ENTERING)
        val result =
            try {
                roomEntryRepository.enterRoom(roomId)
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                // Thrown errors become Failed, carrying the message or, when there is none, the
                // class name.
                BackofficeRoomEnterResult.Failed(error.message ?: error::class.simpleName)
            }
        if (generation != matrixEndpointGeneration) return

        // Entered and Failed both go on to the Matrix join, with Failed passing its error along
        // for the report. NoAccess marks the room and ends the entry.
        when (result) {
            BackofficeRoomEnterResult.Entered -> {
                joinMatrixRoomAfterEnter(roomId, enter = "ok", enterError = null)
            }

            is BackofficeRoomEnterResult.NoAccess -> {
                _state.update { it.copy(roomsWithoutAccess = it.roomsWithoutAccess + roomId) }
                endRoomEntry(roomId)
                reportRoomOpen(
                    roomId,
                    "no-access",
                    "no-access-${result.statusCode}",
                )
            }

            is BackofficeRoomEnterResult.Failed -> {
                joinMatrixRoomAfterEnter(roomId, enter = "failed", enterError = result.message ?: "rooms/enter")
            }
        }
    }

    private fun loadArchive() {
        // A load that is already running is not started twice.
        if (_state.value.isArchiveLoading) return
        val generation = matrixEndpointGeneration

        _state.update {
            it.copy(
                isArchiveLoading = true,
            )
        }

        viewModelScope.launch {
            val archive =
                try {
                    Result.success(roomEntryRepository.getArchive())
                } catch (error: CancellationException) {
                    throw error
                } catch (error: Exception) {
                    Result.failure(error)
                }
            // The endpoint changed while loading; this result is stale.
            if (generation != matrixEndpointGeneration) return@launch

            // A failed load keeps the previous archive, and the loading flag is cleared either
            // way.
            _state.update { current ->
                current.copy(
                    backofficeArchive = archive.getOrNull() ?: current.backofficeArchive,
                    isArchiveLoading = false,
                )
            }
        }
    }

    private suspend fun joinMatrixRoomAfterEnter(
        roomId: String,
        enter: String?,
        enterError: String?,
    ) {
        // The join runs as a session command without late reconciliation.
        setRoomEntryPhase(roomId, BackofficeRoomEntryPhase.JOINING)

        val join =
            try {
                awaitMatrixSessionCommand(reconcileLateCompletion = false) { callback ->
                    sipManager.joinMatrixRoom(roomId, callback)
                }
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                Result.failure(error)
            }
        if (join.isFailure) {
            val error = join.exceptionOrNull()
            // The reason combines the enter error and the join error into the localised message.
            val reason =
                backofficeRoomEntryReason(
                    enterError,
                    error?.message,
                )
            endRoomEntry(
                roomId,
                getString(
                    Res.string.backoffice_room_entry_failed,
                    reason,
                ),
            )
            reportRoomOpen(
                roomId = roomId,
                outcome = "join-failed",
                enter = enter,
                join = "failed",
                error = "${error?.let { it::class.simpleName } ?: "-"} $reason",
            )
            return
        }

        // Sync is resumed so that the joined room arrives.
        sipManager.resumeMatrixSync()
        setRoomEntryPhase(roomId, BackofficeRoomEntryPhase.WAITING_ROOM)
        // The room is shown as joined at once, without waiting for sync.
        _state.update { current ->
            current.copy(
                catalogRoomJoinErrors = current.catalogRoomJoinErrors - roomId,
                backofficeRooms =
                    current.backofficeRooms.map { catalogRoom ->
                        if (catalogRoom.matrixRoomId == roomId) {
                            catalogRoom.copy(
                            )
                        } else {
                            catalogRoom
                        }
                    },
                rooms =
                    current.rooms.map { room ->
                        if (room.id == roomId) {
                            room.copy(
                                membership = MatrixMembership.JOIN,
                                availability = MatrixRoomAvailability.JOINED,
                            )
                        } else {
                            room
                        }
                    },
            )
        }

        // Wait until the joined room shows up in the synced state.
        val synced =
            withTimeoutOrNull(20_000L) {
                _state.first { state -> state.rooms.any { it.id == roomId } }
            }
        // If the room is found within 20 s, the entry ends cleanly, and a join that succeeded
        // after a failed enter is still reported.
        if (synced != null) {
            endRoomEntry(roomId)
            if (enterError != null) {
                reportRoomOpen(
                    roomId = roomId,
                    outcome = "entered",
                    enter = enter,
                    join = "ok",
                    error = enterError,
                )
            }
            return
        }

        // If the room is not found in time, the entry ends with the "sync pending" message and the
        // case is reported.
        endRoomEntry(
            roomId,
            getString(Res.string.backoffice_room_sync_pending),
        )
        reportRoomOpen(
            roomId = roomId,
            outcome = "joined-not-synced",
            enter = enter,
            join = "ok",
            error = enterError,
        )
    }

    private suspend fun observeHistoryDenied() {
        // Each room is reported only when it newly enters the denied map.
        BackofficeMatrixLink.historyDenied.distinctUntilChanged().collect { deniedRooms ->
            val previousDenied = _state.value.historyDeniedRooms
            _state.update { state -> state.copy(historyDeniedRooms = deniedRooms) }
            (deniedRooms.keys - previousDenied.keys).forEach { roomId ->
                reportRoomOpen(roomId, "history-denied")
            }
        }
    }

    // After a delay, reports a still-open room whose timeline is empty and,
    // if it has unread messages and is visible, marks its latest event read.
    private fun scheduleRoomOpenCheck(roomId: String) {
        roomOpenChecks.remove(roomId)?.cancel()
        roomOpenChecks[roomId] = viewModelScope.launch {
            // After 6 s, the room is reported only if it is still open in one pane, its timeline
            // is empty and its history was not denied.
            delay(6_000)
            if (currentOpenRoomId != roomId && asideOpenRoomId != roomId) return@launch
            val state = _state.value
            if ((state.messagesMap[roomId] ?: emptyList()).isNotEmpty()) return@launch
            if (state.historyDeniedRooms.contains(roomId)) return@launch

            val room = state.rooms.firstOrNull { it.id == roomId }
            val unreadCount = room?.unreadCount ?: 0
            reportRoomOpen(roomId, if (unreadCount > 0) "empty-with-unread" else "empty")

            val screenHidden = hiddenOpenRooms.contains(roomId)
            val windowVisible = AppWindowFocus.focused.value
            // Marks the room read only when it has unread messages, its screen is not hidden, the
            // window has focus and the history has been loaded back to its start.
            if (unreadCount > 0 &&
                !screenHidden &&
                windowVisible &&
                BackofficeMatrixLink.historyReachedStart(roomId)) {
                BackofficeMatrixLink.markLatestEventRead(roomId)
                    ?.onFailure { error ->
                        DiagLog.e(
                            "BackofficeRoomOpen",
                            "room=$roomId mark-read failed: ${backofficeDiagSafe(error.message)}"
                        )
                    }
            }
        }
    }

    private fun reportRoomOpen(
        roomId: String,
        outcome: String,
        enter: String? = null,
        join: String? = null,
        error: String? = null
    ) {
        val state = _state.value
        val room = state.rooms.firstOrNull { it.id == roomId }
        // The type comes from the catalog; a direct room without one is reported as "direct".
        val type = room?.backofficeType ?: if (room?.availability == MatrixRoomAvailability.DIRECT) "direct" else null
        val line = backofficeRoomOpenDiagLine(
            BackofficeRoomOpenDiag(
                roomId = roomId,
                outcome = outcome,
                roomType = type,
                catalogAccess = room?.catalog?.access,
                availability = room?.availability,
                inSync = state.matrixSyncRooms.any { it.id == roomId },
                enter = enter,
                join = join,
                history = BackofficeMatrixLink.historyDiagnostics(roomId),
                unread = room?.unreadCount ?: 0,
                messages = state.messagesMap[roomId]?.size ?: 0,
                error = error
            )
        )
        DiagLog.i("BackofficeRoomOpen", line)
        // Only the 12 newest lines are kept.
        _state.update { current ->
            current.copy(roomOpenDiagnostics = (current.roomOpenDiagnostics + line).takeLast(12))
        }
    }

    private suspend fun observeMatrixExperimentalSettings() {
        // On a settings error, the defaults are emitted once and the flow then ends, so later
        // settings changes are no longer applied. Each settings value rebuilds the room list with
        // its direct-room switch.
        getAppSettingsUseCase()
            .catch { throwable ->
                if (throwable is CancellationException) throw throwable
                emit(AppSettings())
            }
            .collect { settings ->
                _state.update { state ->
                    state.copy(
                        rooms = mergeBackofficeAndMatrixRooms(
                            state.backofficeRooms,
                            state.matrixSyncRooms,
                            settings.isMatrixDirectRoomsEnabled
                        ),
                        showDirectMatrixRooms = settings.isMatrixDirectRoomsEnabled,
                        isMatrixDirectRoomCreationEnabled = settings.isMatrixDirectRoomCreationEnabled
                    )
                }
            }
    }

    private fun sendMessage(roomId: String, message: String) {
        // Blank messages are dropped without invoking onSendMessageResult.
        if (message.isNotBlank()) {
            sipManager.sendMatrixMessage(roomId, message) { result ->
                onSendMessageResult(result)
            }
        }
    }

    private fun sendFormattedMessage(event: MatrixVMEvent.SendFormattedMessage) {
        // Steps: resolve the mass mentions, check the endpoint, add the mentioned users to the
        // back-office room, check the endpoint again, and then send.
        viewModelScope.launch {
            // Captured inside the coroutine, at the moment it starts running.
            val generation = matrixEndpointGeneration
            // Rooms outside the catalog give "", which skips mass-mention resolution and the
            // department report.
            val catalogRoomId = catalogRoomIdFor(event.roomId).orEmpty()
            val resolvedMassMentions = resolveMassMentionRecipients(
                catalogRoomId = catalogRoomId,
                massMentionRoom = event.massMentionRoom,
                userIds = event.massMentionUserIds
            )
            // Drop the send if the Matrix endpoint changed while mentions were being resolved.
            if (generation != matrixEndpointGeneration || endpointTransitionInProgress) {
                return@launch
            }
            // Worked example: mentioned [a, b], mass [b, c] and duty agent a give [a, b, c],
            // keeping the order of first appearance.
            val mentionIds = (
                    event.mentionedUserIds +
                            resolvedMassMentions +
                            listOfNotNull(event.dutyAgentId)
                    ).distinct()
            prepareBackofficeMentions(event.roomId, mentionIds)
            if (generation != matrixEndpointGeneration || endpointTransitionInProgress) {
                return@launch
            }
            sipManager.sendMatrixFormattedMessage(
                roomId = event.roomId,
                body = event.body,
                html = event.html,
                mentionedUserIds = mentionIds,
                mentionsRoom = event.mentionsRoom,
                reactionRequiredTerm = event.reactionRequiredTerm,
                reactionRequiredDue = event.reactionRequiredDue,
                dutyAgentId = event.dutyAgentId,
                onComplete = { result ->
                    result.exceptionOrNull()?.let { error ->
                        _state.update { it.copy(errorMessage = error.message) }
                        // The caller's failure callback runs in its own coroutine after the error
                        // has been shown.
                        event.onFailure?.let { failure ->
                            viewModelScope.launch { failure() }
                        }
                    } ?: result.getOrNull()?.takeIf(String::isNotBlank)?.let { eventId ->
                        if (generation == matrixEndpointGeneration && !endpointTransitionInProgress) {
                            // After a successful send that returned an event id, department
                            // mentions are reported only if the endpoint is still the same.
                            reportDepartmentMassMentions(
                                catalogRoomId = catalogRoomId,
                                eventId = eventId,
                                departments = event.departmentMentions,
                                text = event.body
                            )
                        }
                    }
                }
            )
        }
    }

    /**
     * Same flow as sendFormattedMessage, without a duty agent, replying to replyToEventId and
     * passing chainRootId along.
     */
    private fun replyFormattedMessage(event: MatrixVMEvent.ReplyFormatted) {
        viewModelScope.launch {
            val generation = matrixEndpointGeneration
            val catalogRoomId = catalogRoomIdFor(event.roomId).orEmpty()
            val resolvedMassMentions = resolveMassMentionRecipients(
                catalogRoomId = catalogRoomId,
                massMentionRoom = event.massMentionRoom,
                userIds = event.massMentionUserIds
            )
            if (generation != matrixEndpointGeneration || endpointTransitionInProgress) {
                return@launch
            }
            val mentionIds = (event.mentionedUserIds + resolvedMassMentions).distinct()
            prepareBackofficeMentions(event.roomId, mentionIds)
            if (generation != matrixEndpointGeneration || endpointTransitionInProgress) {
                return@launch
            }
            sipManager.replyMatrixFormatted(
                roomId = event.roomId,
                replyToEventId = event.replyToEventId,
                body = event.body,
                html = event.html,
                mentionedUserIds = mentionIds,
                mentionsRoom = event.mentionsRoom,
                reactionRequiredTerm = event.reactionRequiredTerm,
                reactionRequiredDue = event.reactionRequiredDue,
                chainRootId = event.chainRootId,
                onComplete = { result ->
                    result.exceptionOrNull()?.let { error ->
                        _state.update { it.copy(errorMessage = error.message) }
                        event.onFailure?.let { failure ->
                            viewModelScope.launch { failure() }
                        }
                    } ?: result.getOrNull()?.takeIf(String::isNotBlank)?.let { eventId ->
                        if (generation == matrixEndpointGeneration && !endpointTransitionInProgress) {
                            reportDepartmentMassMentions(
                                catalogRoomId = catalogRoomId,
                                eventId = eventId,
                                departments = event.departmentMentions,
                                text = event.body
                            )
                        }
                    }
                }
            )
        }
    }

    /**
     * Maps a Matrix room id to its catalog id; the result is null when the catalog has no such
     * room.
     */
    private fun catalogRoomIdFor(matrixRoomId: String): String? =
        _state.value.backofficeRooms.firstOrNull { room ->
            room.matrixRoomId == matrixRoomId
        }?.id

    private suspend fun resolveMassMentionRecipients(
        catalogRoomId: String,
        massMentionRoom: Boolean,
        userIds: List<String>
    ): List<String> {
        // There is nothing to resolve outside the catalog, or when neither a room-wide mention nor
        // user ids were given.
        if (catalogRoomId.isBlank() || (!massMentionRoom && userIds.isEmpty())) {
            return emptyList()
        }
        return try {
            // Limited to 10,000 ms. A timeout, a null result and any error all give an empty list,
            // so the message is still sent.
            withTimeoutOrNull(10_000L) {
                resolveBackofficeMassMentionUseCase(
                    catalogRoomId,
                    massMentionRoom,
                    userIds.distinct()
                )?.mentionUserIds
            } ?: emptyList()
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            emptyList()
        }
    }

    private fun reportDepartmentMassMentions(
        catalogRoomId: String,
        eventId: String,
        departments: List<BackofficeDepartmentMention>,
        text: String
    ) {
        // Only catalog rooms with department mentions produce a report.
        if (catalogRoomId.isBlank() || departments.isEmpty()) return
        viewModelScope.launch {
            // Worked example: departments with 3 and 2 user ids give a total of 5, and a user in
            // both counts twice. sentAt and sentAtIso come from two separate clock reads, so they
            // can differ slightly.
            val report = BackofficeDepartmentMassMentionReport(
                roomId = catalogRoomId,
                eventId = eventId,
                msgtype = "m.text",
                body = text,
                structuredBody = null,
                departments = departments,
                totalMentionedUserCount = departments.sumOf { it.userIds.size },
                sentAt = Clock.System.now().toEpochMilliseconds(),
                sentAtIso = Clock.System.now().toString()
            )
        }
    }

    private suspend fun prepareBackofficeMentions(roomId: String, mentionedUserIds: List<String>): Int {
        val currentState = _state.value
        // Only rooms in the catalog that have an id take part; otherwise 0 is returned.
        val room = currentState.backofficeRooms.firstOrNull { it.matrixRoomId == roomId } ?: return 0
        val catalogRoomId = room.id ?: return 0
        // Matrix user ids ("@localpart:server") are reduced to unique, non-blank localparts
        val localparts = mentionedUserIds.asSequence().filter { it != currentState.userId }.map { it.substringAfter('@', it).substringBefore(':') }.filter { it.isNotBlank() }.distinct().toList()
        // Worked example: ["@me:s", "@ann:s", "ann", "@bob:t"] with the own id "@me:s" gives
        // ["ann", "bob"]. The own id is dropped, "ann" without "@" is kept as it is, and
        // duplicates are removed. If nothing is left, there is nothing to add.
        if (localparts.isEmpty()) return 0
        // The room is marked as in preflight for the duration of the call, and finally removes the
        // mark whatever happens.
        _state.update { state ->
            state.copy(mentionPreflightRoomIds = state.mentionPreflightRoomIds + roomId)
        }

        var requestedNames: List<String> = emptyList()
        val failedCount = try {
            // Limited to 11,000 ms.
            val results = withTimeoutOrNull(11_000L) {
                addBackofficeMentionedUsersUseCase(catalogRoomId, localparts)
            }
            // Users reported as "requested" are shown by display name, falling back to the
            // localpart.
            val requested = results.orEmpty()
                .filter { it.result.equals("requested", ignoreCase = true) }
                .map { result ->
                    mentionedUserIds
                        .firstOrNull { raw -> raw.substringAfter('@', raw).substringBefore(':') == result.localpart }
                        ?.let { nombreParaMostrar(it) ?: result.localpart }
                        ?: result.localpart
                }

            requestedNames = requested
            // A timeout counts every localpart as failed; otherwise only the results reported as
            // "failed" count. Any exception also counts them all.
            if (results == null) {
                localparts.size
            } else {
                results.count { it.result.equals("failed", ignoreCase = true) }
            }
        } catch (cancel: CancellationException) {
            throw cancel
        } catch (_: Exception) {
            localparts.size
        } finally {
            _state.update { stateToClear ->
                stateToClear.copy(mentionPreflightRoomIds = stateToClear.mentionPreflightRoomIds - roomId)
            }
        }
        // A notice appears when something failed or when access was requested for someone.
        if (failedCount > 0 || requestedNames.isNotEmpty()) {
            showMentionNotice(roomId = roomId, failedCount = failedCount, requestedNames = requestedNames)
        }
        return failedCount
    }

    private fun showMentionNotice(roomId: String, failedCount: Int, requestedNames: List<String>) {
        // Worked example: notice 7 is shown and notice 8 replaces it; when notice 7's timer fires,
        // it finds 8 on screen and leaves it there.
        mentionNoticeSequence += 1L
        val noticeId = mentionNoticeSequence
        val notice = BackofficeMentionNotice(matrixRoomId = roomId, failedCount = failedCount, requestId = noticeId, requestedNames = requestedNames)

        _state.update { state -> state.copy(mentionNotice = notice) }

        viewModelScope.launch {
            delay(DomainConfig.BACKOFFICE_MENTION_NOTICE_DURATION_MS)
            _state.update { state ->
                if (state.mentionNotice?.requestId == notice.requestId) {
                    state.copy(mentionNotice = null)
                } else {
                    state
                }
            }
        }
    }

    private fun sendFile(roomId: String, bytes: ByteArray, mimeType: String, fileName: String) {
        // Empty files are not sent.
        if (bytes.isEmpty()) return
        
        sipManager.sendMatrixFile(
            roomId = roomId,
            fileData = bytes,
            mimeType = mimeType,
            fileName = fileName
        ) { result -> onSendFileResult(result) }
    }

    // ── File picker ──────────────────────────────────────────────────────────

    private fun pickAndSendFiles(roomId: String) {
        viewModelScope.launch {
            try {
                val attachments = filePickerHelper.pickFiles(allowMultiple = true)
                // Cancelling the picker sends nothing.
                if (attachments.isEmpty()) return@launch

                // Each file is read and sent on its own, so one unreadable file does not stop the
                // rest.
                attachments.forEach { attachment ->
                    try {
                        val bytes = attachment.platformFile.readBytes()
                        if (bytes.isNotEmpty()) sendFile(roomId, bytes, attachment.mimeType, attachment.name)
                    } catch (e: Exception) {
                        _state.update { it.copy(errorMessage = e.message) }
                    }
                }
            } catch (e: Exception) {
                _state.update { it.copy(errorMessage = e.message) }
            }
        }
    }

    // ── Editar nombre / avatar propio ────────────────────────────────────────

    private fun setOwnDisplayName(name: String) {
        val trimmed = name.trim()
        // Names that are blank after trimming are ignored.
        if (trimmed.isBlank()) return
        _state.update { it.copy(savingProfile = true) }
        sipManager.setMatrixDisplayName(trimmed) { result ->
            _state.update {
                // The edit mode closes on failure too; on failure the existing name is kept.
                it.copy(
                    savingProfile = false,
                    ownDisplayName = if (result.isSuccess) trimmed else it.ownDisplayName
                )
            }
        }
    }

    private fun pickAndSetAvatar() {
        viewModelScope.launch {
            try {
                // Only the first picked file is used, and an empty one is ignored.
                val picked = filePickerHelper.pickFiles(allowMultiple = false).firstOrNull() ?: return@launch
                val bytes = picked.platformFile.readBytes()
                if (bytes.isEmpty()) return@launch
                _state.update { it.copy(savingProfile = true) }
                sipManager.setMatrixAvatar(bytes, picked.mimeType) { result ->
                    _state.update { it.copy(savingProfile = false, errorMessage = result.exceptionOrNull()?.message) }
                }
            } catch (e: Exception) {
                _state.update { it.copy(savingProfile = false, errorMessage = e.message) }
            }
        }
    }

    // ── Room creation ────────────────────────────────────────────────────────

    private fun createRoom(name: String, isDirect: Boolean) {
        // A blank name creates nothing.
        if (name.isBlank()) return
        _state.update { it.copy(isLoading = true) }
        sipManager.createMatrixRoom(name, isDirect) { result ->
            if (result.isSuccess) {
                val roomId = result.getOrThrow()
                _state.update { it.copy(isLoading = false) }
                // Group rooms are registered with the notification service, and the new room is
                // then opened so its collectors start.
                handleCreateRoomResult(isDirect, result)
                loadOpenedRoom(roomId)
            } else {
                _state.update { it.copy(isLoading = false, errorMessage = "Error creando sala: ${result.exceptionOrNull()?.message}") }
            }
        }
    }

    // ── DM ───────────────────────────────────────────────────────────────────

    private fun createDirectChat(userMxid: String) {
        val mxid = normalizeMxid(userMxid)
        // An invalid id shows an error instead of creating a chat.
        if (mxid == null) {
            _state.update { it.copy(errorMessage = "MXID inválido. Formato: @usuario:servidor") }
            return
        }
        _state.update { it.copy(isLoading = true) }
        // Direct chats are created without a name, inviting the single user.
        sipManager.createMatrixRoom("", isDirect = true, inviteUserIds = listOf(mxid)) { result ->
            if (result.isSuccess) {
                val roomId = result.getOrThrow()
                _state.update { it.copy(isLoading = false) }
                loadOpenedRoom(roomId)
            } else {
                _state.update { it.copy(isLoading = false, errorMessage = "Error creando chat: ${result.exceptionOrNull()?.message}") }
            }
        }
    }

    // Crear grupo con nombre y miembros opcionales
    private fun createGroupChat(name: String, memberMxids: List<String>) {
        val groupName = name.trim()
        if (groupName.isBlank()) {
            _state.update { it.copy(errorMessage = "El grupo necesita un nombre") }
            return
        }
        // Invalid member ids are dropped silently, so the group can be created with fewer members
        // than were given.
        val validMembers = memberMxids.mapNotNull { normalizeMxid(it) }
        _state.update { it.copy(isLoading = true) }
        sipManager.createMatrixRoom(groupName, isDirect = false, inviteUserIds = validMembers) { result ->
            if (result.isSuccess) {
                val roomId = result.getOrThrow()
                handleCreateGroupChatResult(result)
                loadOpenedRoom(roomId)
            } else {
                _state.update { it.copy(isLoading = false, errorMessage = "Error creando grupo: ${result.exceptionOrNull()?.message}") }
            }
        }
    }

    /** Turns a bare local part into a full MXID on the current user's homeserver. */
    private fun normalizeMxid(raw: String): String? {
        // Worked examples: "@bob:srv" is kept as it is. "bob" and "@bob" both become "@bob:"
        // followed by the own server. "  " gives null, and so does any input that needs a server
        // while no own user id exists.
        val trimmed = raw.trim()
        if (trimmed.isEmpty()) return null
        if (trimmed.startsWith("@") && trimmed.contains(":")) return trimmed
        val myUserId = sipManager.getMatrixUserId() ?: return null
        // The own server is everything after the first colon of the own id.
        val server = myUserId.substringAfter(":").takeIf { it.isNotBlank() } ?: return null
        val local = trimmed.removePrefix("@")
        return "@$local:$server"
    }

    @Deprecated("Matrix calls deshabilitadas. Usa el módulo de conferencias/LiveKit.")
    /** Places a Matrix call (voice only). */
    private fun startVoiceCall(roomId: String) {
        sipManager.startMatrixVoiceCall(roomId) { result -> result.reportError() }
    }

    @Deprecated("Matrix calls deshabilitadas. Usa el módulo de conferencias/LiveKit.")
    /** Places a Matrix call (voice + video) inside the given room. */
    private fun startVideoCall(roomId: String) {
        sipManager.startMatrixVideoCall(roomId) { result -> result.reportError() }
    }

    @Deprecated("Matrix calls deshabilitadas. Usa el módulo de conferencias/LiveKit.")
    /** Answers an incoming Matrix call. */
    private fun answerCall(callId: String) {
        sipManager.answerMatrixCall(callId) { result -> result.reportError() }
    }

    @Deprecated("Matrix calls deshabilitadas. Usa el módulo de conferencias/LiveKit.")
    /** Hangs up an active or incoming Matrix call. */
    private fun hangupCall(callId: String) {
        sipManager.hangupMatrixCall(callId) { result -> result.reportError() }
    }

    /** Per-room notification mode. */
    fun roomNotificationModeOf(roomId: String): MatrixRoomNotificationMode =
        matrixNotificationService.resolvedRoomMode(roomId).mode

    private fun loginViaBackofficeLogoutBeforeRetry(callback: (Result<Unit>) -> Unit) {
        sipManager.logoutMatrix(callback)
    }

    private fun loginViaBackofficeLogout(callback: (Result<Unit>) -> Unit) {
        sipManager.logoutMatrix(callback)
    }

    private fun loginViaBackofficeWithToken(
        authUserId: String,
        auth: BackofficeMatrixAuth,
        callback: (Result<Unit>) -> Unit,
    ) {
        sipManager.loginMatrixWithToken(
            authUserId,
            auth.accessToken,
            auth.refreshToken,
            auth.homeserverUrl,
            auth.deviceId,
            callback,
        )
    }

    private fun rejectUnverifiableAuthLogout(callback: (Result<Unit>) -> Unit) {
        sipManager.logoutMatrix(callback)
    }

    private fun resetEndpointSessionLogout(callback: (Result<Unit>) -> Unit) {
        sipManager.logoutMatrix(callback)
    }

    /** True once the endpoint a session command was started for has been replaced. */
    private fun isMatrixEndpointRetired(generation: Long, endpoint: BackOfficeMatrixEndpoint): Boolean =
        generation != matrixEndpointGeneration || endpoint != matrixEndpoint()

    /**
     * Unlike the inline callback in awaitMatrixSessionCommand, which resets the endpoint session,
     * this handler logs out, and only when the late command succeeded.
     */
    private fun onMatrixSessionCommandCompleted(
        completion: CompletableDeferred<Result<Unit>>,
        reconcileLateCompletion: Boolean,
        abandoned: CompletableDeferred<Unit>,
        generation: Long,
        endpoint: BackOfficeMatrixEndpoint,
        result: Result<Unit>,
    ) {
        completion.complete(result)
        // A command that succeeded after the caller gave up on a retired endpoint is undone.
        if (reconcileLateCompletion && abandoned.isCompleted && result.isSuccess &&
            isMatrixEndpointRetired(generation, endpoint)
        ) {
            viewModelScope.launch { sipManager.logoutMatrix { } }
        }
    }

    /**
     * The error is shown first, and then the caller's failure callback runs in a coroutine.
     */
    private fun onEditFormattedResult(event: MatrixVMEvent.EditFormatted, result: Result<Unit>) {
        result.reportError()
        if (result.isFailure) {
            event.onFailure?.let { onFailure ->
                viewModelScope.launch { onFailure() }
            }
        }
    }

    private fun onEventResult4(result: Result<Unit>) {
        result.reportError()
    }

    private fun onEventResult5(result: Result<Unit>) {
        result.reportError()
    }

    private fun onEventResult6(result: Result<Unit>) {
        result.reportError()
    }

    private fun onEventResult7(result: Result<Unit>) {
        result.reportError()
    }

    private fun onEventResult8(result: Result<Unit>) {
        result.reportError()
    }

    private fun onEventResult9(result: Result<Unit>) {
        result.reportError()
    }

    private fun onEventResult10(result: Result<Unit>) {
        result.reportError()
    }

    private fun onEventResult11(result: Result<Unit>) {
        result.reportError()
    }

    private fun onEventResult12(result: Result<Unit>) {
        result.reportError()
    }

    /** Retries a failed read marker once; a failed retry is reported. */
    private fun onMarkReadResult(isRetry: Boolean, roomId: String, eventId: String, result: Result<Unit>) {
        // Worked example: a first failure retries once with isRetry set to true, and if that also
        // fails, the error is shown. Successes pass through reportError, which leaves the state
        // alone.
        if (result.isFailure && !isRetry) {
            viewModelScope.launch { markRead(roomId, eventId, true) }
        } else {
            result.reportError()
        }
    }

    private fun onStartCallResult1(result: Result<Unit>) {
        result.reportError()
    }

    private fun onStartCallResult2(result: Result<Unit>) {
        result.reportError()
    }

    private fun onStartCallResult3(result: Result<Unit>) {
        result.reportError()
    }

    private fun onLeaveRoomResult(onComplete: (Result<Unit>) -> Unit, result: Result<Unit>) {
        // Errors are shown, and the result is always forwarded to the caller.
        result.exceptionOrNull()?.message?.let { err ->
            _state.update { it.copy(errorMessage = err) }
        }
        onComplete(result)
    }

    private fun onInviteToRoomResult(onComplete: (Result<Unit>) -> Unit, roomId: String, result: Result<Unit>) {
        // On success, the member list is reloaded so that the room's user search filters out the
        // new member.
        if (result.isFailure) {
            _state.update {
                it.copy(errorMessage = result.exceptionOrNull()?.message ?: "No se pudo invitar al usuario")
            }
            onComplete(result)
            return
        }
        viewModelScope.launch { refreshRoomMembers(roomId) }
        onComplete(Result.success(Unit))
    }

    /** Rolls back the optimistic favorite change when the server rejects it. */
    private fun onToggleFavoriteResult(makingFavorite: Boolean, roomId: String, result: Result<Unit>) {
        if (result.isFailure) {
            _state.update {
                val fav = it.favorites.toMutableSet()
                if (makingFavorite) {
                    fav.remove(roomId)
                } else {
                    fav.add(roomId)
                }
                it.copy(errorMessage = result.exceptionOrNull()?.message, favorites = fav)
            }
        }
    }

    /**
     * nextRetryAtMs is now plus the delay: a delay of 4,000 at time 10,000 gives 14,000.
     */
    private fun scheduledAuthRetry(attempt: Int, delayMs: Long, status: BackofficeAuthStatus): BackofficeAuthStatus =
        status.copy(attempt = attempt, nextRetryAtMs = nowMs() + delayMs)

    /**
     * Clears the scheduled retry time. The last error is dropped on STARTED and otherwise copied
     * from errorMessage.
     */
    private fun recordedAuthOutcome(outcome: BackofficeLoginOutcome, status: BackofficeAuthStatus): BackofficeAuthStatus =
        status.copy(
            nextRetryAtMs = null,
            lastOutcome = outcome.name,
            lastAttemptAtMs = nowMs(),
            lastError = if (outcome == BackofficeLoginOutcome.STARTED) null else _state.value.errorMessage,
        )

    /** Clears all session-bound state after a Matrix logout. */
    private fun onLogoutResult(result: Result<Unit>) {
        _state.update {
            it.copy(
                isLoading = false,
                userId = null,
                rooms = emptyList(),
                membersByRoom = emptyMap(),
                messagesMap = emptyMap(),
                typingByRoom = emptyMap(),
                backofficePeopleByMxid = emptyMap(),
                backofficeAiAgents = emptyList(),
                backofficeMatrixBots = BackofficeMatrixBots(),
                errorMessage = result.exceptionOrNull()?.message,
            )
        }
    }

    private fun joinRoomAfterEnter(roomId: String, callback: (Result<Unit>) -> Unit) {
        sipManager.joinMatrixRoom(roomId, callback)
    }

    private fun onSendMessageResult(result: Result<Unit>) {
        result.exceptionOrNull()?.message?.let { err ->
            _state.update { it.copy(errorMessage = err) }
        }
    }

    /** A mention target must be a known back-office person or AI agent. */
    private fun isKnownMentionTarget(state: MatrixVMState, mxid: String): Boolean =
        state.backofficePeopleByMxid.containsKey(mxid) ||

            state.backofficeAiAgents.any { agent -> agent.matrixUserId == mxid }

    /** Local part of an MXID, e.g. "@name:server" becomes "name". */
    private fun mentionLocalPart(mxid: String): String =
        mxid.substringAfter('@', mxid).substringBefore(':')

    /**
     * Accepts names of 1 to 255 characters that are not all whitespace.
     */
    private fun isValidMentionName(name: String): Boolean =
        name.isNotBlank() && name.length <= 255

    private fun onSendFileResult(result: Result<Unit>) {
        result.exceptionOrNull()?.message?.let { err ->
            _state.update { it.copy(errorMessage = err) }
        }
    }

  private fun handleOwnDisplayNameResult(trimmed: String, result: Result<Unit>) {
    // Saving ends either way: a success applies the new name, and a failure shows its message.
    _state.update {
      it.copy(
        savingProfile = false,
        errorMessage = result.exceptionOrNull()?.message,
        ownDisplayName = if (result.isSuccess) trimmed else it.ownDisplayName,
      )
    }
  }

  private fun handleCreateRoomResult(isDirect: Boolean, result: Result<String>) {
    // Only non-direct rooms are registered as group rooms.
    if (!isDirect && result.isSuccess) {
      matrixNotificationService.markGroupRoomCreated(result.getOrNull()!!)
    }
    _state.update {
      it.copy(
        errorMessage = result.exceptionOrNull()?.message,
      )
    }
  }

  private fun handleCreateDirectChatResult(result: Result<Unit>) {
    _state.update { it.copy(errorMessage = result.exceptionOrNull()?.message) }
  }

  private fun handleCreateGroupChatResult(result: Result<String>) {
    // Registers the group room, then clears loading and shows any error.
    if (result.isSuccess) {
      matrixNotificationService.markGroupRoomCreated(result.getOrNull()!!)
    }
    _state.update { it.copy(isLoading = false, errorMessage = result.exceptionOrNull()?.message) }
  }

  private fun handleVoiceCallResult(result: Result<Unit>) {
    result.exceptionOrNull()?.message?.let { err ->
      _state.update { it.copy(errorMessage = err) }
    }
  }

  private fun handleVideoCallResult(result: Result<Unit>) {
    result.exceptionOrNull()?.message?.let { err ->
      _state.update { it.copy(errorMessage = err) }
    }
  }

  private fun handleAnswerCallResult(result: Result<Unit>) {
    result.exceptionOrNull()?.message?.let { err ->
      _state.update { it.copy(errorMessage = err) }
    }
  }

  private fun handleHangupCallResult(result: Result<Unit>) {
    result.exceptionOrNull()?.message?.let { err ->
      _state.update { it.copy(errorMessage = err) }
    }
  }
}

/**
 * Log tag shared by the diagnostics in this file.
 */
private const val TAG = "MatrixVM"

/** Minimum gap between automatic entries into the same room. */
private const val AUTO_ENTRY_COOLDOWN_MS = 60_000L

/** Bounded wait for sync during room entry. */
private const val BACKOFFICE_ROOM_SYNC_TIMEOUT_MS = 30_000L

/**
 * Payload describing one department mass mention: the catalog room, the sent event, the text and
 * the recipients of each department.
 */
internal data class BackofficeDepartmentMassMentionReport(val roomId: String, val eventId: String?, val msgtype: String, val body: String, val structuredBody: String?, val departments: List<BackofficeDepartmentMention>, val totalMentionedUserCount: Int, val sentAt: Long, val sentAtIso: String)

/**
 * Wall-clock epoch milliseconds, used by every timer and stamp here, so a change of the system
 * clock shifts the throttles.
 */
internal fun nowMs(): Long = Clock.System.now().toEpochMilliseconds()

/** The Matrix side of the core runs only while the SIP core is switched on. */
private val SipCoreStates.isMatrixActive: Boolean get() = this == SipCoreStates.ON

/**
 * Media cache limits: how many entries are kept, the largest body that can be cached, and the time
 * limits for preview and save downloads.
 */
private const val MEDIA_CACHE_MAX_ENTRIES = 120
private const val MEDIA_CACHE_MAX_BYTES = 2_000_000
private const val MEDIA_LOAD_TIMEOUT_MS = 90_000L
private const val MEDIA_SAVE_TIMEOUT_MS = 600_000L
private const val DIRECTORY_REFRESH_INTERVAL_MS = 300_000L
private const val DIRECTORY_ERROR_RETRY_INTERVAL_MS = 30_000L
private const val ROOM_ENTER_SETTLE_MS = 1_500L
private const val MATRIX_CORE_WAIT_MS = 60_000L
private const val MATRIX_FLOW_RETRY_MS = 1_000L
private const val NETWORK_POLL_MS = 5_000L
private const val CATALOG_TICK_MS = 30_000L
private const val UNKNOWN_ROOM_SETTLE_MS = 2_000L
private const val ROOM_SYNC_WAIT_MS = 20_000L
private const val ROOM_RESOLVE_CONNECT_WAIT_MS = 30_000L
private const val ROOM_ENTRY_CONNECT_WAIT_MS = 120_000L
private const val ROOM_AUTO_ENTRY_PAUSE_MS = 60_000L
private const val ROOM_OPEN_CHECK_MS = 6_000L
private const val ROOM_OPEN_DIAG_KEEP = 12
private const val AUTH_RETRY_STREAK_WINDOW_MS = 120_000L

/**
 * Combines Backoffice room metadata with Matrix room state.
 *
 * Backoffice catalog rooms come first, ordered by sort key and name. When
 * [includeDirectMatrixRooms] is set, Matrix rooms that the catalog does not know follow,
 * newest message first.
 */
internal fun mergeBackofficeAndMatrixRooms(
    backofficeRooms: List<BackofficeMatrixRoom>,
    matrixRooms: List<MatrixRoom>,
    includeDirectMatrixRooms: Boolean,
): List<MatrixRoom> {
    // Lookup of synced rooms by id; when ids are duplicated, the later room wins.
    val matrixById = matrixRooms.associateBy { it.id }
    // Every Matrix id the catalog mentions. Rooms with these ids never appear again in the direct
    // section.
    val backofficeMatrixIds = backofficeRooms.mapNotNull { it.matrixRoomId }.toSet()
    // Catalog entries without a Matrix id are left out, and the rest are sorted by sortKey and
    // then by name.
    val managed = backofficeRooms
        .filter { !it.matrixRoomId.isNullOrBlank() }
        .sortedWith(compareBy<BackofficeMatrixRoom> { it.sortKey }.thenBy { it.name })
        .mapNotNull { catalog ->
        val matrixRoomId = catalog.matrixRoomId ?: return@mapNotNull null
        val live = matrixById[matrixRoomId]
        // The room's own group comes first, then the groups it is shared to, made unique below.
        val groupIds = listOfNotNull(catalog.groupId) + catalog.sharedTo
        // A non-member catalog entry that this client has not synced is listed from the
        // catalog alone, marked as needing an access request or as catalog-only.
        if (live == null && !catalog.access.equals("member", ignoreCase = true)) {
            MatrixRoom(
                matrixRoomId,
                catalog.name,
                null,
                false,
                false,
                0,
                null,
                null,
                emptyList(),
                source = MatrixRoomSource.BACKOFFICE,
                backofficeRoomId = catalog.id,
                matrixRoomId = matrixRoomId,
                backofficeType = catalog.type,
                backofficeSortKey = catalog.sortKey,
                backofficeGroupId = catalog.groupId,
                backofficeGroupIds = groupIds.distinct(),
                requiresAccessRequest = catalog.requiresAccessRequest,
                availability = if (catalog.requiresAccessRequest) {
                    MatrixRoomAvailability.ACCESS_REQUEST_REQUIRED
                } else {
                    MatrixRoomAvailability.CATALOG_ONLY
                },
                isThread = catalog.isThread,
                parentRoomId = catalog.parentRoomId,
                catalog = catalog,
            )
        } else {
            // A synced room keeps its live data, while a member entry that has not synced yet gets
            // a placeholder with no unread count. Both are listed as JOINED.
            val base = live ?: MatrixRoom(
                matrixRoomId,
                catalog.name,
                null,
                false,
                false,
                0,
                source = MatrixRoomSource.BACKOFFICE,
                backofficeRoomId = catalog.id,
                matrixRoomId = matrixRoomId,
            )
            // Backoffice is the source of truth for the managed room's name. A live
            // Matrix snapshot can carry a fallback room ID or stale SDK name; use it only
            // when the Backoffice catalog does not provide a display name.
            val name = catalog.name.takeIf { it.isNotBlank() } ?: live?.name ?: matrixRoomId
            base.copy(
                id = matrixRoomId,
                name = name,
                source = MatrixRoomSource.BACKOFFICE,
                backofficeRoomId = catalog.id,
                matrixRoomId = matrixRoomId,
                backofficeType = catalog.type,
                backofficeSortKey = catalog.sortKey,
                backofficeGroupId = catalog.groupId,
                backofficeGroupIds = groupIds.distinct(),
                requiresAccessRequest = false,
                availability = MatrixRoomAvailability.JOINED,
                isThread = catalog.isThread,
                parentRoomId = catalog.parentRoomId,
                catalog = catalog,
            )
        }
    }
    // Worked example: synced rooms A (in the catalog), B at time 200 and C with no messages give B
    // and then C, while A appears only in the managed part. A null time counts as 0, so such rooms
    // sort last.
    val direct = if (includeDirectMatrixRooms) {
        matrixRooms
            .filter { it.id !in backofficeMatrixIds }
            .map { room ->
                room.copy(
                    source = MatrixRoomSource.MATRIX_DIRECT,
                    matrixRoomId = room.id,
                    availability = MatrixRoomAvailability.DIRECT,
                )
            }
            .sortedByDescending { it.lastMessageTime ?: 0L }
    } else {
        emptyList()
    }
    // Catalog rooms always come before direct ones.
    return managed + direct
}

private class RoomLinkResolution(val matrixRoomId: String, val name: String, val eventId: String?)

private enum class WorkspaceTab { Rooms, Feed }
