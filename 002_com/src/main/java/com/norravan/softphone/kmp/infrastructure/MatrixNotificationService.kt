/*
 * Turns the Matrix sync streams of the SipManager and live BackOffice notificator events into
 * local chat notifications. start launches one coroutine per observer in the given scope, each
 * handed this service; onConnectionState, onRooms and onIncomingMessage keep room caches and a
 * baseline of rooms already seen. Each Matrix message passes a freshness check, identity
 * verification, a catalog hold, a wait for stored modes and preferences, drop-reason rules, the
 * governor and a deduplicator before showLocalNotification. Room-state changes are serialised by
 * roomStateMutex, while the event window, deduplicator, pending catalog and recent-senders map
 * share stateLock. stop and identity invalidation clear the per-session state.
 */
package com.norravan.softphone.kmp.infrastructure

import com.norravan.softphone.core.model.matrix.BackofficePerson
import com.norravan.softphone.core.model.matrix.MatrixConnectionState
import com.norravan.softphone.core.model.matrix.MatrixMessage
import com.norravan.softphone.core.model.matrix.MatrixRoom
import com.norravan.softphone.core.model.matrix.MessageType
import com.norravan.softphone.core.model.matrix.matrixMessageMentionsUser
import com.norravan.softphone.core.model.notification.BackofficeNotificationTarget
import com.norravan.softphone.core.model.notification.ChatNotificationDeduplicator
import com.norravan.softphone.core.model.notification.ChatNotificationDropReason
import com.norravan.softphone.core.model.notification.CONTACT_CENTER_MENTION_EVENT
import com.norravan.softphone.core.model.notification.BACKOFFICE_ROOM_MESSAGE_EVENT
import com.norravan.softphone.core.model.notification.MatrixNotificationEventWindow
import com.norravan.softphone.core.model.notification.MatrixRoomNotificationMode
import com.norravan.softphone.core.model.notification.NewGroupRoomStep
import com.norravan.softphone.core.model.notification.NotificationCategory
import com.norravan.softphone.core.model.notification.NotificationDecision
import com.norravan.softphone.core.model.notification.NotificationOrigin
import com.norravan.softphone.core.model.notification.NotificationRequest
import com.norravan.softphone.core.model.notification.PendingCatalogMessages
import com.norravan.softphone.core.model.notification.ResolvedRoomNotificationMode
import com.norravan.softphone.core.model.notification.RoomNotificationHierarchy
import com.norravan.softphone.core.model.notification.backofficeNotificationDisplayText
import com.norravan.softphone.core.model.notification.backofficeNotificationDropReason
import com.norravan.softphone.core.model.notification.isBackofficeChatRoom
import com.norravan.softphone.core.model.notification.matrixMessageDropReason
import com.norravan.softphone.core.model.notification.matrixMessageNotifiesRoom
import com.norravan.softphone.core.model.notification.matrixMessageRepliesToUser
import com.norravan.softphone.core.model.notification.newGroupRoomStep
import com.norravan.softphone.core.model.notification.resolveRoomNotificationMode
import com.norravan.softphone.core.service.sip.SipManager
import com.norravan.softphone.core.utils.log
import com.norravan.softphone.core_data.local.dataStore.settingsDataStore.SettingsDataStore
import com.norravan.softphone.kmp.platform.LocalChatNotification
import com.norravan.softphone.kmp.platform.LocalNotificationKind
import com.norravan.softphone.kmp.platform.LocalNotificationSender
import com.norravan.softphone.kmp.platform.clearLocalNotification
import com.norravan.softphone.kmp.platform.showLocalNotification
import io.ktor.http.Parameters
import io.ktor.http.formUrlEncode
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import kotlin.time.Clock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Base URI for Contact Center links; BackOffice ContactCenter targets use it bare,
 * contactCenterNotificationDeepLink appends a query to it.
 */
const val CONTACT_CENTER_NOTIFICATION_DEEP_LINK = "softphoneapp://contact_center"

fun contactCenterNotificationDeepLink(
    roomId: String,
    thread: String? = null,
): String {
    // Form-URL encoding keeps ids that contain & or = from splitting into extra query parameters.
    val query = Parameters.build {
        append("room", roomId)
        thread?.takeIf { it.isNotBlank() }?.let { append("thread", it) }
    }.formUrlEncode()
    return "$CONTACT_CENTER_NOTIFICATION_DEEP_LINK?$query"
}

fun matrixRoomNotificationDeepLink(
    roomId: String,
    roomName: String,
    eventId: String? = null,
): String {
    val query = Parameters.build {
        append("roomId", roomId)
        append("roomName", roomName)
        eventId?.takeIf { it.isNotBlank() }?.let { append("eventId", it) }
    }.formUrlEncode()
    return "softphoneapp://matrix_room?$query"
}

/**
 * Motor de avisos de chat: observa los flujos Matrix del [SipManager] (conexión, salas, mensajes,
 * salas silenciadas, nombre propio) y los modos por sala guardados, decide qué mensaje avisa
 * (identidad verificada, primera sincronización, sala silenciada, sala en pantalla, menciones,
 * pausa y horario vía [NotificationGovernor]) y lo entrega por [showLocalNotification].
 * También muestra los avisos del notificator de BackOffice.
 */
class MatrixNotificationService(
    private val sipManager: SipManager,
    private val notificationGate: NotificationGate,
    private val settingsDataStore: SettingsDataStore,
    private val scope: CoroutineScope,
    notificationControlStore: NotificationControlStore,
    private val notificationGovernor: Lazy<NotificationGovernor>,
) : NotificationRoomContext {
    /**
     * Source of the group modes, catalog hierarchy, default room mode and BackOffice opt-outs that
     * roomModeResolution combines with this service's own room data.
     */
    internal val controlStore: NotificationControlStore = notificationControlStore

    /** Serializa los cambios de salas observadas y el anuncio de grupos nuevos. */
    internal val roomStateMutex = Mutex()

    /**
     * True only while the last connection state was Connected; baselines and new-group
     * announcements wait for it.
     */
    internal val connectionReady = MutableStateFlow(false)
    /**
     * Turns true once a non-empty room list has been recorded as already seen; until then
     * matrixMessageDropReason gets syncReady false.
     */
    internal val notificationBaselineReady = MutableStateFlow(false)
    /**
     * Set by setIdentityVerified; while false, establishBaseline does nothing and
     * onIncomingMessage drops every fresh message.
     */
    internal val verifiedMatrixIdentity = MutableStateFlow(false)

    /**
     * Room ids muted on the Matrix server; setRoomNotificationMode compares against it to decide
     * whether the server needs a call at all.
     */
    internal val mutedRooms = MutableStateFlow<Set<String>>(emptySet())
    val mutedRoomsFlow: StateFlow<Set<String>> = mutedRooms.asStateFlow()

    internal val ownDisplayName = MutableStateFlow<String?>(null)

    /**
     * Per-room overrides; the setters update it in memory right after saving, and key presence
     * tells matrixMessageNotifiesRoom that the room has its own mode.
     */
    internal val roomNotificationModes =
        MutableStateFlow<Map<String, MatrixRoomNotificationMode>>(emptyMap())
    /**
     * notifyMessage waits up to LOAD_TIMEOUT_MS for this to turn true and drops the message as
     * PREFERENCES_NOT_LOADED if it does not.
     */
    internal val roomNotificationModesLoaded = MutableStateFlow(false)
    val roomNotificationModesFlow: StateFlow<Map<String, MatrixRoomNotificationMode>> =
        roomNotificationModes.asStateFlow()

    /**
     * Replaced wholesale by each room list; isDirect reads the direct flag from here first.
     */
    private val rooms = MutableStateFlow<Map<String, MatrixRoom>>(emptyMap())
    /**
     * Only rooms with a non-blank name are kept, so roomName falls through to the catalog for the
     * rest.
     */
    private val roomNames = MutableStateFlow<Map<String, String>>(emptyMap())
    val roomNamesFlow: StateFlow<Map<String, String>> = roomNames.asStateFlow()

    /**
     * Filled from the same list as rooms; isDirect uses it only when a room id has no entry in
     * rooms.
     */
    private val _directRoomIds = MutableStateFlow<Set<String>>(emptySet())
    internal val directRoomIds: StateFlow<Set<String>> = _directRoomIds.asStateFlow()

    /**
     * With one spare buffer slot, tryEmit never suspends; while one signal is still buffered for a
     * slow collector, further signals are not added.
     */
    private val _personalFeedRefreshSignals = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val personalFeedRefreshSignals: Flow<Unit> = _personalFeedRefreshSignals.asSharedFlow()

    /**
     * Volatile because UI calls write it while notification coroutines read it through
     * visibleRoomId.
     */
    @Volatile private var activeRoomId: String? = null
    @Volatile private var asideRoomId: String? = null

    /** Sala del Contact Center abierta en pantalla, o null. */
    @Volatile var contactCenterRoom: String? = null

    /**
     * Sender id to person; its non-blank display name is preferred over the Matrix sender name.
     */
    @Volatile private var backofficePeople: Map<String, BackofficePerson> = emptyMap()

    /** Salas ya vistas (no se anuncian) y salas aplazadas hasta que el catálogo las conozca. */
    private val observedRooms = ConcurrentHashMap.newKeySet<String>()
    /**
     * Group rooms that newGroupRoomStep chose to defer; they get another decision on each later
     * room list.
     */
    private val deferredRooms = ConcurrentHashMap.newKeySet<String>()

    /** Sube con cada invalidación de identidad: un aviso en curso de una generación vieja no sale. */
    private val identityGeneration = AtomicLong(0)

    /**
     * Guards eventWindow, deduplicator, pendingCatalog, recentSenders and jobs; nothing that
     * suspends runs while it is held.
     */
    private val stateLock = Any()
    /**
     * Replaced whenever an identity is verified; accept(id, timestamp) tells whether a message is
     * fresh enough to consider.
     */
    private var eventWindow = MatrixNotificationEventWindow(nowMillis())
    /**
     * Shared by Matrix and BackOffice paths, so whichever delivers the same room notification
     * first wins.
     */
    private val deduplicator = ChatNotificationDeduplicator()
    /**
     * Holds messages for rooms the catalog doesn't know yet until releaseCatalogMessages lets them
     * out.
     */
    private val pendingCatalog = PendingCatalogMessages()

    /** Remitente de los mensajes recientes, para saber si un mensaje responde al usuario. */
    private val recentSenders = object : LinkedHashMap<String, String>() {
        // The map keeps insertion order, so once a put makes it exceed RECENT_SENDERS (512) the
        // oldest id is dropped: the 513th entry evicts the first one.
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, String>?): Boolean =
            size > RECENT_SENDERS
    }

    /**
     * A non-empty list means start has run; stop empties it so start can run again.
     */
    private var jobs: List<Job> = emptyList()

    /**
     * Priority is the active room, then the aside room, then the Contact Center room.
     */
    override val visibleRoomId: String? get() = activeRoomId ?: asideRoomId ?: contactCenterRoom

    /**
     * Reports the given room as visible if it matches any of the three slots, even one with lower
     * priority: with active "A" and aside "B", room "B" gives "B" and room "C" gives "A".
     */
    override fun visibleRoomIdFor(roomId: String?): String? =
        if (roomId != null && (roomId == activeRoomId || roomId == asideRoomId || roomId == contactCenterRoom)) roomId
        else visibleRoomId

    /**
     * Resolves from the current values of every flow and store, so the answer is a snapshot and
     * can change on the next emission.
     */
    override fun roomModeResolution(roomId: String, isDirect: Boolean): ResolvedRoomNotificationMode =
        resolveRoomNotificationMode(
            roomId = roomId,
            isDirect = isDirect,
            roomOverrides = roomNotificationModes.value,
            serverMuted = mutedRooms.value,
            groupModes = controlStore.groupModes.value,
            hierarchy = controlStore.hierarchy.value,
            defaultMode = controlStore.settings.value.defaultRoomMode,
            backofficeOptOuts = controlStore.backofficeOptOuts.value,
        )

    /**
     * Looks the direct flag up from the cached room data before resolving.
     */
    fun resolvedRoomMode(roomId: String): ResolvedRoomNotificationMode =
        roomModeResolution(roomId, isDirect(roomId))

    /**
     * Prefers the sync name, then the catalog hierarchy name, treating blank as missing; null when
     * neither has one.
     */
    fun roomName(roomId: String): String? =
        roomNames.value[roomId]?.takeIf { it.isNotBlank() }
            ?: controlStore.hierarchy.value.rooms[roomId]?.name?.takeIf { it.isNotBlank() }

    /** Arranca la observación de los flujos Matrix; una segunda llamada no hace nada. */
    fun start() {
        // Checking and filling jobs under the lock keeps two concurrent start calls from launching
        // the observers twice.
        synchronized(stateLock) {
            if (jobs.isNotEmpty()) return
            // Nine observers; the first six read a flow through its supplier and hand values to
            // the named handler.
            val observers: List<suspend (CoroutineScope) -> Unit> = listOf(
                AvailableFlowObserver({ sipManager.getMatrixConnectionStateFlow() }, "el estado de conexión", ConnectionStateHandler(this)),
                AvailableFlowObserver({ sipManager.getMatrixRoomsFlow() }, "las salas", RoomsHandler(this)),
                AvailableFlowObserver({ sipManager.getMatrixIncomingMessagesFlow() }, "los mensajes entrantes", IncomingMessageHandler(this)),
                AvailableFlowObserver({ sipManager.getMatrixMutedRoomsFlow() }, "las salas silenciadas", MutedRoomsUpdater(this)),
                AvailableFlowObserver({ sipManager.getMatrixOwnDisplayNameFlow() }, "el nombre propio", OwnDisplayNameUpdater(this)),
                AvailableFlowObserver({ settingsDataStore.observeMatrixRoomNotificationModes() }, "los modos de aviso", RoomNotificationModesUpdater(this)),
                DirectRoomsObserver(this),
                HierarchyRoomsObserver(this),
                ReadinessObserver(this),
            )
            // Inside launch, this is the new coroutine's scope, so work an observer starts there
            // is cancelled with that job.
            jobs = observers.map { observer -> scope.launch { observer(this) } }
        }
        log.i(TAG) { "Servicio de avisos Matrix iniciado" }
    }

    /** Detiene la observación y olvida el estado de la sesión. */
    suspend fun stop() {
        // Jobs are swapped out under the lock but joined outside it, because cancelAndJoin
        // suspends.
        val running = synchronized(stateLock) { jobs.also { jobs = emptyList() } }
        running.forEach { it.cancelAndJoin() }
        // The event window and deduplicator survive stop; only the connection flag and the
        // forgetSession state are reset.
        connectionReady.value = false
        forgetSession()
        log.i(TAG) { "Servicio de avisos Matrix detenido" }
    }

    /**
     * false goes through invalidateIdentity; true opens a new event window and builds the baseline
     * now only if already connected, otherwise onConnectionState builds it later.
     */
    fun setIdentityVerified(verified: Boolean) {
        if (!verified) {
            invalidateIdentity()
            return
        }
        // Una identidad nueva abre una ventana nueva: lo anterior a esta sesión es historial.
        synchronized(stateLock) { eventWindow = MatrixNotificationEventWindow(nowMillis()) }
        verifiedMatrixIdentity.value = true
        // Called here without roomStateMutex, unlike the calls from onConnectionState and onRooms.
        if (connectionReady.value) establishBaseline()
    }

    fun invalidateIdentity() {
        // notifyMessage captures this counter before it suspends and gives up if the counter
        // moved, so messages in flight for the old identity are never shown.
        identityGeneration.incrementAndGet()
        verifiedMatrixIdentity.value = false
        forgetSession()
    }

    /** Olvida la sesión local y cierra la sesión Matrix; [onComplete] recibe el resultado del cierre. */
    fun resetMatrixSession(onComplete: (Result<Unit>) -> Unit) {
        // Local state is invalidated before logout starts, so no notification goes out while the
        // logout runs.
        invalidateIdentity()
        sipManager.logoutMatrix(onComplete)
    }

    fun setBackofficePeople(people: Map<String, BackofficePerson>) {
        // The whole map is replaced; senders missing from it fall back to Matrix names.
        backofficePeople = people
    }

    /** Una sala creada por el propio usuario no se anuncia como grupo nuevo. */
    fun markGroupRoomCreated(roomId: String) {
        // The room then counts as observed for newGroupRoomStep and is no longer deferred.
        observedRooms.add(roomId)
        deferredRooms.remove(roomId)
    }

    fun setActiveRoom(roomId: String?) {
        // Opening a room clears all its notification kinds; passing null only clears the slot.
        activeRoomId = roomId
        roomId?.let(::clearRoomNotifications)
    }

    fun setAsideRoom(roomId: String?) {
        asideRoomId = roomId
        roomId?.let(::clearRoomNotifications)
    }

    // La propiedad ya genera setContactCenterRoom para la JVM; esta función es la forma llamada.
    @JvmName("selectContactCenterRoom")
    fun setContactCenterRoom(roomId: String?) {
        // Unlike the active and aside setters, this one leaves existing notifications in place.
        contactCenterRoom = roomId
    }

    fun setNotificationHierarchy(hierarchy: RoomNotificationHierarchy) {
        // The catalog rooms from this hierarchy feed new-group decisions, catalog holds and mode
        // resolution.
        controlStore.setHierarchy(hierarchy)
    }

    fun setNotificatorConnected(connected: Boolean) = controlStore.setNotificatorConnected(connected)

    fun confirmNotificatorDelivery() = controlStore.confirmNotificatorDelivery()

    fun refreshServerSilence(roomId: String) {
        // Without a non-blank own Matrix user id nothing is refreshed.
        val ownUserId = sipManager.getMatrixUserId()?.takeIf { it.isNotBlank() } ?: return
        controlStore.refreshServerOptOut(roomId, ownUserId)
    }

    /**
     * Guarda el modo de la sala y lo refleja en el silencio de la sala del servidor Matrix.
     * Un fallo al guardar localmente llega al llamador; uno del servidor va en el resultado.
     */
    suspend fun setRoomNotificationMode(
        roomId: String,
        mode: MatrixRoomNotificationMode,
    ): MatrixRoomNotificationModeUpdateResult {
        // A local save failure is thrown before memory or the server change, leaving everything as
        // it was.
        settingsDataStore.setMatrixRoomNotificationMode(roomId, mode)
        // Updating memory at once lets resolvedRoomMode below see the new override without waiting
        // for the store's flow.
        roomNotificationModes.value = roomNotificationModes.value + (roomId to mode)
        val muted = mode == MatrixRoomNotificationMode.MUTED
        // The server is called only when the wanted mute differs from its current state: MUTED on
        // an unmuted room calls with muted=true, MUTED on an already muted room makes no call and
        // serverError stays null.
        val serverError = if (muted != roomId in mutedRooms.value) {
            // The callback completion resumes this coroutine with a Result whose exception becomes
            // serverError.
            suspendCancellableCoroutine { cont ->
                sipManager.setMatrixRoomMuted(roomId, muted, ServerMuteCompletion(cont))
            }.exceptionOrNull()
        } else {
            null
        }
        // The server opt-out is synced from the resolved mode even when the server call failed.
        controlStore.syncServerOptOut(roomId, resolvedRoomMode(roomId).mode)
        // A null serverError means either no call was needed or it succeeded.
        return MatrixRoomNotificationModeUpdateResult(serverError)
    }

    /** Quita el override de la sala (vuelve a heredar) y levanta el silencio del servidor si lo había. */
    suspend fun clearRoomNotificationMode(roomId: String) {
        // Same order as setRoomNotificationMode: a local clear failure propagates before anything
        // else changes.
        settingsDataStore.clearMatrixRoomNotificationMode(roomId)
        roomNotificationModes.value = roomNotificationModes.value - roomId
        // Only a room muted on the server needs a call; its failure is logged and not returned.
        if (roomId in mutedRooms.value) {
            suspendCancellableCoroutine { cont ->
                sipManager.setMatrixRoomMuted(roomId, false, ServerErrorResultCompletion(cont))
            }.onFailure { error ->
                log.w(TAG) { "No se pudo quitar el silencio de la sala en el servidor: ${error.message}" }
            }
        }
        // Resolution now falls back to group, hierarchy or default mode because the override is
        // gone.
        controlStore.syncServerOptOut(roomId, resolvedRoomMode(roomId).mode)
    }

    /** Acción pulsada en un aviso (`mark_read`): marca el evento como leído y retira el aviso. */
    suspend fun handleNotificationAction(action: String, roomId: String, eventId: String) {
        // Only "mark_read" is handled; any other action is logged and ignored.
        when (action) {
            "mark_read" -> {
                // A failed server mark-read is only logged, and the notification is still cleared.
                suspendCancellableCoroutine { cont ->
                    sipManager.markMatrixRead(roomId, eventId, NotificationActionCompletion(cont))
                }.onFailure { error ->
                    log.w(TAG) { "No se pudo marcar como leído: ${error.message}" }
                }
                clearRoomNotifications(roomId)
            }
            else -> log.w(TAG) { "Acción de aviso desconocida: $action" }
        }
    }

    /**
     * Reserva la mención de una sala del Contact Center: true solo la primera vez dentro de la
     * ventana de duplicados, para que la misma mención no avise por dos caminos.
     */
    fun claimContactCenterMention(roomId: String): Boolean =
        synchronized(stateLock) { deduplicator.firstTimeWithoutEvent(roomId, nowMillis(), mention = true) }

    /**
     * Delegates to claimContactCenterMention, so asking also claims: a second call for the same
     * room inside the duplicate window returns false.
     */
    fun isMentioned(roomId: String): Boolean = claimContactCenterMention(roomId)

    /** Aviso en vivo del notificator de BackOffice. */
    suspend fun showBackofficeNotification(
        eventType: String,
        title: String,
        content: String,
        target: BackofficeNotificationTarget,
    ) {
        // Emitted before any filtering, so the personal feed refreshes even when the notification
        // is dropped.
        _personalFeedRefreshSignals.tryEmit(Unit)
        // Only Room and ContactCenterRoom targets carry a room id; other targets stay roomless.
        val roomId = when (target) {
            is BackofficeNotificationTarget.Room -> target.roomId
            is BackofficeNotificationTarget.ContactCenterRoom -> target.roomId
            else -> null
        }
        // Any event type other than a plain room message counts as a mention, both for category
        // and for deduplication.
        val mention = eventType != BACKOFFICE_ROOM_MESSAGE_EVENT
        // CONTACT_CENTER_MENTION_EVENT is always CONTACT_CENTER; another non-message event with a
        // room is CHAT_MENTION; a room message, or any roomless event, is BACKOFFICE.
        val category = when {
            eventType == CONTACT_CENTER_MENTION_EVENT -> NotificationCategory.CONTACT_CENTER
            roomId != null && mention -> NotificationCategory.CHAT_MENTION
            else -> NotificationCategory.BACKOFFICE
        }
        // Its result is not checked here, unlike notifyMessage, which drops the message when
        // preferences are not loaded.
        notificationGate.awaitPreferences()
        // Room mode is resolved only when there is a room id; the CHAT category switch applies to
        // every BackOffice event.
        val reason = backofficeNotificationDropReason(
            eventType = eventType,
            chatNotificationsEnabled = notificationGate.isEnabled(NotificationCategory.CHAT),
            roomId = roomId,
            roomMode = roomId?.let { resolvedRoomMode(it).mode },
            activeRoomId = visibleRoomIdFor(roomId),
            windowFocused = AppWindowFocus.focused.value,
        )
        // Drops are recorded with the category and title for diagnostics, and nothing is shown.
        if (reason != null) {
            ChatNotificationDiagnostics.recordDrop(reason, category, title)
            return
        }
        // El mismo mensaje puede llegar también por Matrix: el primero que avisa gana.
        if (roomId != null && !synchronized(stateLock) { deduplicator.firstTimeWithoutEvent(roomId, nowMillis(), mention) }) return
        // A Room target links to the Matrix room with its known name (empty if unknown) and event
        // id.
        val deepLink = when (target) {
            is BackofficeNotificationTarget.Room ->
                matrixRoomNotificationDeepLink(target.roomId, roomName(target.roomId).orEmpty(), target.eventId)
            is BackofficeNotificationTarget.ContactCenterRoom -> contactCenterNotificationDeepLink(target.roomId, target.thread)
            BackofficeNotificationTarget.ContactCenter -> CONTACT_CENTER_NOTIFICATION_DEEP_LINK
            BackofficeNotificationTarget.None -> null
        }
        // The id is the room id's hash, or the event type's hash when there is no room, so it
        // matches the id Matrix notifications use for the same room.
        showLocalNotification(
            id = (roomId ?: eventType).hashCode(),
            title = title,
            body = backofficeNotificationDisplayText(content),
            groupKey = roomId,
            kind = LocalNotificationKind.BACKOFFICE,
            silent = false,
            deepLinkUri = deepLink,
            replyActionTitle = null,
            markAsReadActionTitle = null,
            chat = null,
            category = category,
            origin = NotificationOrigin.NOTIFICATOR,
            roomId = roomId,
            appSound = true,
        )
    }

    /**
     * Held under roomStateMutex so it cannot interleave with the baseline or announcement step of
     * onRooms.
     */
    internal suspend fun onConnectionState(state: MatrixConnectionState) {
        val connected = state == MatrixConnectionState.Connected
        roomStateMutex.withLock {
            connectionReady.value = connected
            // Tras una caída, la primera lista de salas vuelve a ser la línea base.
            if (!connected) notificationBaselineReady.value = false else establishBaseline()
        }
    }

    /** Lista completa de salas (no un delta). La primera tras conectar fija la línea base. */
    internal suspend fun onRooms(list: List<MatrixRoom>) {
        // Caches are refreshed before the connection check, so names and direct flags stay current
        // while disconnected.
        rooms.value = list.associateBy { it.id }
        roomNames.value = list.filter { it.name.isNotBlank() }.associate { it.id to it.name }
        _directRoomIds.value = list.filter { it.isDirect }.mapTo(HashSet()) { it.id }
        roomStateMutex.withLock {
            // While disconnected the list only updates caches; no baseline and no announcement.
            if (!connectionReady.value) return@withLock
            // Until the baseline exists (identity unverified or list empty), each list is another
            // baseline attempt; afterwards lists go to announcements.
            if (!notificationBaselineReady.value) establishBaseline() else notifyNewGroupRooms()
        }
    }

    /**
     * Las salas que ya están al conectar (o al verificarse la identidad) no son nuevas. Una lista
     * vacía no fija la línea base: la sincronización aún no ha traído las salas de la cuenta.
     */
    private fun establishBaseline() {
        // Needs a verified identity and runs once per baseline; connected and verified but with an
        // empty list keeps it false until a non-empty list arrives.
        if (notificationBaselineReady.value || !verifiedMatrixIdentity.value) return
        val known = rooms.value.keys
        if (known.isEmpty()) return
        // Every room present now, group or direct, is marked observed and never announced.
        observedRooms.addAll(known)
        notificationBaselineReady.value = true
    }

    /** Anuncia los grupos que la sincronización acaba de traer; los ajenos al catálogo esperan. */
    internal fun notifyNewGroupRooms() {
        // Catalog room ids come from the current hierarchy and decide whether a new group can be
        // announced or must wait.
        val catalog = controlStore.hierarchy.value.rooms.keys
        for (room in rooms.value.values) {
            // Direct rooms and spaces are never announced or tracked here.
            if (room.isDirect || room.isSpace) continue
            // The step depends only on catalog membership and whether the room is already observed
            // or deferred.
            when (newGroupRoomStep(room.id, catalog, room.id in observedRooms, room.id in deferredRooms)) {
                NewGroupRoomStep.ANNOUNCE -> {
                    observedRooms.add(room.id)
                    deferredRooms.remove(room.id)
                    // The room is marked observed before announcing, so the next list does not
                    // announce it again.
                    announceRoom(room)
                }
                NewGroupRoomStep.DEFER -> deferredRooms.add(room.id)
                NewGroupRoomStep.SKIP -> observedRooms.add(room.id)
            }
        }
    }

    /** Suelta los mensajes retenidos cuyas salas ya conoce el catálogo. */
    internal suspend fun releaseCatalogMessages() {
        val catalog = controlStore.hierarchy.value.rooms.keys
        // Release runs under stateLock with a predicate that checks each held room against the
        // current catalog.
        val ready = synchronized(stateLock) {
            pendingCatalog.release(nowMillis()) { roomId -> isBackofficeChatRoom(roomId, isDirect(roomId), catalog) }
        }
        // Notifying happens outside the lock because notifyMessage suspends.
        ready.forEach { notifyMessage(it) }
    }

    internal suspend fun onIncomingMessage(message: MatrixMessage) {
        // The sender is recorded even when the message turns out not to be fresh, so replies to
        // older messages can still be matched to the user.
        val fresh = synchronized(stateLock) {
            recentSenders[message.id] = message.senderId
            eventWindow.accept(message.id, message.timestamp)
        }
        if (!fresh) return
        // Unverified drops carry no category because none has been worked out yet.
        if (!verifiedMatrixIdentity.value) {
            ChatNotificationDiagnostics.recordDrop(ChatNotificationDropReason.IDENTITY_NOT_VERIFIED, null, roomName(message.roomId))
            return
        }
        val catalog = controlStore.hierarchy.value.rooms.keys
        // A room outside the BackOffice chat rooms of the catalog is held rather than dropped.
        if (!isBackofficeChatRoom(message.roomId, isDirect(message.roomId), catalog)) {
            // La sala aún no está en el catálogo: se retiene hasta que llegue (o caduque).
            synchronized(stateLock) { pendingCatalog.hold(message, nowMillis()) }
            return
        }
        notifyMessage(message)
    }

    private suspend fun notifyMessage(message: MatrixMessage) {
        // Captured before any suspension and compared again just before showing.
        val generation = identityGeneration.get()
        val roomId = message.roomId
        val direct = isDirect(roomId)
        // Label used only in diagnostics: the room name, else the sender display name, which may
        // be null.
        val label = roomName(roomId) ?: message.senderDisplayName
        // Los modos guardados y las preferencias deben estar cargados antes de decidir.
        val loaded = withTimeoutOrNull(LOAD_TIMEOUT_MS) {
            roomNotificationModesLoaded.first(RoomNotificationModesPredicate())
        } ?: false
        // Either missing modes or preferences that did not load drop the message.
        if (!loaded || !notificationGate.awaitPreferences()) {
            ChatNotificationDiagnostics.recordDrop(ChatNotificationDropReason.PREFERENCES_NOT_LOADED, null, label)
            return
        }
        // Without a Matrix user id, an empty id is compared, which the mention and reply checks
        // receive as is.
        val ownUserId = sipManager.getMatrixUserId().orEmpty()
        // A reply counts as a mention when recentSenders shows the replied-to event came from this
        // user; an evicted or never-seen event id yields null.
        val mention = matrixMessageMentionsUser(message, ownUserId) ||
            matrixMessageRepliesToUser(message.replyToEventId, message.backofficeChainRoot, ownUserId) { eventId ->
                synchronized(stateLock) { recentSenders[eventId] }
            }
        // Mention beats direct, which beats room: a direct message that mentions the user is
        // CHAT_MENTION.
        val category = when {
            mention -> NotificationCategory.CHAT_MENTION
            direct -> NotificationCategory.CHAT_DIRECT
            else -> NotificationCategory.CHAT_ROOM
        }
        // notifiesRoom combines the message type with whether the room has its own override.
        val reason = matrixMessageDropReason(
            syncReady = notificationBaselineReady.value,
            globalNotificationsEnabled = notificationGate.isEnabled(NotificationCategory.CHAT),
            activeRoomId = visibleRoomIdFor(roomId),
            roomId = roomId,
            senderUserId = message.senderId,
            ownUserId = ownUserId,
            isMention = mention,
            mode = resolvedRoomMode(roomId).mode,
            windowFocused = AppWindowFocus.focused.value,
            notifiesRoom = matrixMessageNotifiesRoom(message.type, roomId in roomNotificationModes.value),
        )
        if (reason != null) {
            ChatNotificationDiagnostics.recordDrop(reason, category, label)
            return
        }
        // Pausa, horario, llamada en curso y salas que decide el servidor.
        val governor = notificationGovernor.value
        // The governor must be ready before it evaluates pause, schedule, call and server rules.
        governor.awaitReady()
        val decision = governor.evaluate(
            NotificationRequest(category, NotificationOrigin.MATRIX, roomId, mention),
            label,
            stage = "entrada",
            serverMayDecide = true,
        )
        // Only Suppress stops here; every other decision goes on to deduplication.
        if (decision is NotificationDecision.Suppress) return
        // Deduplication comes after the governor, so a suppressed message never takes the room's
        // slot.
        if (!synchronized(stateLock) { deduplicator.firstTime(roomId, message.id, nowMillis(), mention) }) return
        // The identity changed while this coroutine was suspended, so the message belongs to an
        // old session.
        if (generation != identityGeneration.get()) return
        // Sender name order: BackOffice person, then Matrix display name, then the raw sender id.
        val senderName = backofficePeople[message.senderId]?.displayName?.takeIf { it.isNotBlank() }
            ?: message.senderDisplayName?.takeIf { it.isNotBlank() }
            ?: message.senderId
        // Rooms with no known name take the sender's name as their title.
        val roomTitle = roomName(roomId) ?: senderName
        val text = messagePreview(message)
        // The room id's hash as id keeps one notification per room shared with BackOffice and room
        // announcements.
        showLocalNotification(
            id = roomId.hashCode(),
            title = roomTitle,
            body = text,
            groupKey = roomId,
            kind = if (mention) LocalNotificationKind.MATRIX_MENTION else LocalNotificationKind.MATRIX_MESSAGE,
            silent = false,
            deepLinkUri = matrixRoomNotificationDeepLink(roomId, roomTitle, message.id),
            replyActionTitle = null,
            markAsReadActionTitle = null,
            chat = LocalChatNotification(
                title = if (direct) senderName else roomTitle,
                text = if (direct) text else "$senderName: $text",
                roomName = roomTitle,
                sender = LocalNotificationSender(message.senderId, senderName),
                mention = mention,
            ),
            category = category,
            origin = NotificationOrigin.MATRIX,
            roomId = roomId,
            appSound = true,
        )
    }

    /**
     * Announced with appSound false; a blank name titles it with the room id, and with no last
     * message the body falls back to the name, e.g. empty name and no last message gives title
     * equal to the id and an empty body.
     */
    private fun announceRoom(room: MatrixRoom) {
        showLocalNotification(
            id = room.id.hashCode(),
            title = room.name.ifBlank { room.id },
            body = room.lastMessage.orEmpty().ifBlank { room.name },
            groupKey = room.id,
            kind = LocalNotificationKind.MATRIX_ROOM,
            silent = false,
            deepLinkUri = matrixRoomNotificationDeepLink(room.id, room.name),
            replyActionTitle = null,
            markAsReadActionTitle = null,
            chat = null,
            category = NotificationCategory.CHAT_ROOM,
            origin = NotificationOrigin.MATRIX,
            roomId = room.id,
            appSound = false,
        )
    }

    /**
     * Clears every notification kind under the room's id, covering Matrix messages, mentions,
     * announcements and BackOffice.
     */
    private fun clearRoomNotifications(roomId: String) {
        LocalNotificationKind.entries.forEach { kind -> clearLocalNotification(roomId.hashCode(), roomId, kind) }
    }

    /**
     * The rooms map wins; the direct-id set answers only for rooms missing from it.
     */
    private fun isDirect(roomId: String): Boolean =
        rooms.value[roomId]?.isDirect ?: (roomId in _directRoomIds.value)

    /**
     * Text and notices show their content; other types prefer a non-blank caption, then file name,
     * then content.
     */
    private fun messagePreview(message: MatrixMessage): String = when (message.type) {
        MessageType.TEXT, MessageType.NOTICE -> message.content
        else -> message.caption?.takeIf { it.isNotBlank() }
            ?: message.fileName?.takeIf { it.isNotBlank() }
            ?: message.content
    }

    /**
     * The observed and deferred sets are concurrent, so only the pending catalog and recent
     * senders need stateLock; the event window and deduplicator are kept.
     */
    private fun forgetSession() {
        notificationBaselineReady.value = false
        observedRooms.clear()
        deferredRooms.clear()
        synchronized(stateLock) {
            pendingCatalog.clear()
            recentSenders.clear()
        }
    }

    /**
     * Wall-clock milliseconds used for the event window, deduplication and catalog holds.
     */
    private fun nowMillis(): Long = Clock.System.now().toEpochMilliseconds()

    private companion object {
        const val TAG = "[MatrixNotificationService]"
        // Longest wait in notifyMessage for stored room modes to load.
        const val LOAD_TIMEOUT_MS = 5_000L
        // Cap on remembered message senders used for reply detection.
        const val RECENT_SENDERS = 512
    }
}
