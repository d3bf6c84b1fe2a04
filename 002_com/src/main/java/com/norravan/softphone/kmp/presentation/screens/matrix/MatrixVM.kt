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
import com.norravan.softphone.kmp.infrastructure.MatrixNotificationService
import com.norravan.softphone.kmp.presentation.screens.permissions.PermissionsControllerWrapper
import com.norravan.softphone.kmp.presentation.screens.tickets.data.FilePickerHelper
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

/**
 * Dependencies obtained with get() are resolved while the constructor runs, so a missing Koin
 * binding fails when the view model is created. Dependencies declared with "by inject()" are
 * resolved lazily, on first access.
 */
class MatrixVM : ViewModel(), EventHandler<MatrixVMEvent>, KoinComponent {
    private val getAppSettingsUseCase: GetAppSettingsUseCase = get()
    private val sipManager: SipManager = get()
    private val filePickerHelper: FilePickerHelper = get()
    private val getBackofficeMatrixRoomsUseCase: GetBackofficeMatrixRoomsUseCase = get()
    private val getBackofficeReplyChainUseCase: GetBackofficeReplyChainUseCase = get()
    private val getBackofficeRoomGroupsUseCase: GetBackofficeRoomGroupsUseCase = get()
    private val getBackofficeMatrixAuthUseCase: GetBackofficeMatrixAuthUseCase = get()
    private val getRemoteConfigUseCase: GetRemoteConfigUseCase = get()
    private val matrixNotificationService: MatrixNotificationService = get()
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
     * This is lazy, so a missing binding only surfaces when roomEntryRepository is first used, not
     * when the view model is constructed.
     */
    private val roomEntryRepository: RoomEntryRepository by inject()
    private val navigationManager: NavigationManager by inject()
    private val messagesFeature: ConversationFeatureController<SmsMessage> by inject()
    /**
     * Replays up to the last 64 requests to each new collector, so a collector that subscribes
     * late or resubscribes also receives requests that were already delivered. The buffer holds 64
     * replayed plus 64 extra. When it is full, DROP_OLDEST evicts the oldest entry instead of
     * suspending, so emitting never blocks but a burst beyond 128 loses the earliest requests.
     */
    private val roomEventRequests =
        MutableSharedFlow<MatrixRoomEventRequest>(
            replay = 64,
            extraBufferCapacity = 64,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )

    /**
     * Only state is exposed, as a read-only StateFlow. Updates go through _state, and collectors
     * receive only the latest value, so quickly successive states may be merged.
     */
    private val _state = MutableStateFlow(MatrixVMState())
    val state: StateFlow<MatrixVMState> = _state.asStateFlow()
    /**
     * A kotlinx Mutex is not reentrant. Locking it again from code that already holds it suspends
     * forever, so nested helpers must not take the same lock.
     */
    private val matrixSessionMutex = Mutex()
    private val roomNotificationUpdateMutex = Mutex()
    private val directoryRefreshMutex = Mutex()
    private var directoryRefreshJob: Job? = null
    private var directoryRefreshGeneration = 0L
    private var directoryServerName: String? = null
    private var protectedAccessDeniedGeneration: Long? = null
    private var lastDirectoryRefreshAtMs = 0L
    private var lastDirectoryRefreshFailedAtMs = 0L

    private var mentionNoticeSequence = 0L

    private var roomUserSearchJob: Job? = null
    private var matrixEndpointGeneration = 0L
    private var endpointTransitionInProgress = false

    private var notificationPermissionRequested = false

    private var currentOpenRoomId: String? = null

    private var asideOpenRoomId: String? = null

    private val roomCollectorJobs = mutableMapOf<String, List<Job>>()

    private val presenceJobs = mutableMapOf<String, Job>()

    // Сигнал, пробуждающий цикл повторной авторизации.
    private val authRetryWakeups =
        MutableSharedFlow<Unit>(
            replay = 0,
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )
    private val catalogRefreshMutex = Mutex()
    private var lastCatalogRefreshAtMs: Long? = null
    private val requestedUnknownRoomIds = mutableSetOf<String>()
    private val autoEntryAtMs = mutableMapOf<String, Long>()
    private val roomOpenChecks = mutableMapOf<String, Job>()
    private val hiddenOpenRooms = mutableSetOf<String>()
    private var lastAccessDenied = false
    private var serviceAccountLabel: String = ""

    private val openedRooms = mutableSetOf<String>()
    private val presenceWatched = mutableSetOf<String>()
    private var pendingRoomCloseJob: Job? = null
    private var pendingAsideCloseJob: Job? = null

    private val roomModesBeforeMute = mutableMapOf<String, MatrixRoomNotificationMode>()

    private var reconnectRetryJob: Job? = null
    private var backofficeIdentityRetryJob: Job? = null
    // Число повторов авторизации подряд.
    private var authRetryStreak = 0
    private var lastAuthRetryAtMs: Long? = null

    // Кэш медиа-байтов и загрузки, которые ещё идут.
    private val mediaCache = LinkedHashMap<String, ByteArray>()
    /**
     * Each entry holds a pending or finished Deferred. Its result is nullable, so a completed load
     * may still yield no bytes.
     */
    private val mediaInFlight = mutableMapOf<String, Deferred<ByteArray?>>()
    private val mediaMutex = Mutex()
    // Кэш mxc-URI аватаров.
    private val avatarMxcCache = mutableMapOf<String, String>()
    private val matrixDisplayNameCache = mutableMapOf<String, String>()
    private val matrixDisplayNameMutex = Mutex()
}
