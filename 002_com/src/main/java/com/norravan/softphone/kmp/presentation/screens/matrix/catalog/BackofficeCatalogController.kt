package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.norravan.softphone.core.model.matrix.BackofficeCreateRoomRequest
import com.norravan.softphone.core.model.matrix.BackofficeDepartment
import com.norravan.softphone.core.model.matrix.BackofficeFieldPatch
import com.norravan.softphone.core.model.matrix.BackofficeMatrixRoom
import com.norravan.softphone.core.model.matrix.BackofficeMemberStatus
import com.norravan.softphone.core.model.matrix.BackofficeRoomGroup
import com.norravan.softphone.core.model.matrix.BackofficeRoomMember
import com.norravan.softphone.core.model.matrix.BackofficeRoomPatch
import com.norravan.softphone.core.model.matrix.BackofficeRoomPermissions
import com.norravan.softphone.core.model.matrix.BackofficeThreadMovePreview
import com.norravan.softphone.core.model.matrix.BackofficeTopicPlacePreview
import com.norravan.softphone.core.model.matrix.BackofficeTranscriptionProvider
import com.norravan.softphone.core.repository.BackofficeCatalogManageRepository
import com.norravan.softphone.core.repository.BackofficeRoomGroupsRepository
import com.norravan.softphone.core.repository.BackofficeWebhooksRepository

import kotlin.coroutines.cancellation.CancellationException

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Контроллер мутаций каталога Back Office: держит состояние диалога, прав
 * создания и undo, а изменения каталога выполняет через [BackofficeCatalogHost]
 * и [BackofficeCatalogManageRepository].
 */
@Stable
class BackofficeCatalogController(
    internal val host: BackofficeCatalogHost,
    internal val repository: BackofficeCatalogManageRepository,
    groupsRepository: BackofficeRoomGroupsRepository? = null,
    webhooksRepository: BackofficeWebhooksRepository? = null,
    /** Разрешено ли редактирование дерева (группы, перемещение комнат и папок). */
    private val treeEditing: Boolean = true,
    /** Загрузка отделов для формы приглашения ([inviteDepartments]);
     *  `null` — отделы недоступны. */
    private val loadDepartments: (suspend () -> List<BackofficeDepartment>)? = null,
) {
    /** Текущий лист/форма каталога. */
    var dialog: CatalogDialog? by mutableStateOf(null)
        private set

    /** Кеш прав создания в каталоге. */
    var permissions: BackofficeRoomPermissions by mutableStateOf(BackofficeRoomPermissions())
        private set

    /** Отмена последней обратимой мутации. */
    var undo: CatalogUndo? by mutableStateOf(null)
        private set

    /** Одноразовые уведомления каталога. */
    val notices = MutableSharedFlow<CatalogNotice>(extraBufferCapacity = 8)

    /** Запросы на открытие созданной комнаты или топика. */
    val openRequests = MutableSharedFlow<BackofficeMatrixRoom>(extraBufferCapacity = 8)

    /**
     * This is a plain field, not Compose state, since nothing in the UI reads it.
     */
    private var permissionsLoaded = false

    /** Операции с группами; есть только при переданном `groupsRepository` и [treeEditing]. */
    val groups: CatalogGroupOperations? =
        if (groupsRepository != null && treeEditing)
            /**
             * The lambda gives group operations access to the private undo setter, so their
             * mutations can record undo here.
             */
            CatalogGroupOperations(host, groupsRepository, repository, ::notify, { undo = it })
        else null

    /** Операции с вебхуками; `null`, если `webhooksRepository` не передан. */
    val webhooks: CatalogWebhookOperations? = webhooksRepository?.let { CatalogWebhookOperations(host, it) }

    val snapshots: Flow<CatalogSnapshot> get() = host.snapshots
    val draftRoomIds: StateFlow<Set<String>> get() = host.draftRoomIds

    /** Текущий снимок каталога. */
    fun snapshot(): CatalogSnapshot = host.snapshot()

    /** Группа по id. */
    fun groupById(groupId: String): BackofficeRoomGroup? = host.snapshot().groups.firstOrNull { it.id == groupId }

    /** Архивная группа по id. */
    fun archivedGroupById(groupId: String): BackofficeRoomGroup? = host.snapshot().archive?.groups?.firstOrNull { it.id == groupId }

    /** Комната каталога по id — активная или архивная. */
    fun roomById(catalogRoomId: String): BackofficeMatrixRoom? =
        host.snapshot().rooms.firstOrNull { it.id == catalogRoomId }
            ?: host.snapshot().archive?.rooms?.firstOrNull { it.id == catalogRoomId }

    /** Замьючена ли комната по matrix-id. */
    fun isMuted(matrixRoomId: String): Boolean = host.isMuted(matrixRoomId)

    /** Переключить mute комнаты. */
    fun toggleMute(matrixRoomId: String) = host.toggleMute(matrixRoomId)

    /** Пометить комнату прочитанной. */
    fun markRead(matrixRoomId: String) = host.markRead(matrixRoomId)

    /** Открыть каталожный лист; форма комнаты заодно подгружает права. */
    fun open(value: CatalogDialog) {
        // Permissions start loading before the form is shown, so creation rights can arrive while
        // it is open.
        if (value is CatalogDialog.RoomForm) ensurePermissions()
        dialog = value
    }

    /** Закрыть каталожный лист. */
    fun closeDialog() {
        dialog = null
    }

    /** Сбросить undo. */
    fun dismissUndo() {
        undo = null
    }

    /** Выполнить отложенный undo. */
    fun runUndo() {
        // Undo is cleared before the action runs. The action then runs only once, and if it sets a
        // new undo, that one is kept.
        val pending = undo ?: return
        undo = null
        pending.action()
    }

    /** Один раз загрузить права создания; при ошибке следующий вызов повторит загрузку. */
    fun ensurePermissions() {
        // The flag is set before the launch, so repeated calls while a load is running do not
        // start a second one. On failure it is cleared again, so the next call retries.
        if (permissionsLoaded) return
        permissionsLoaded = true
        host.scope.launch {
            when (val r = attempt { ensurePermissionsResult(repository) }) {
                is CatalogResult.Ok -> permissions = r.value
                is CatalogResult.Failed -> permissionsLoaded = false
            }
        }
    }

    // -------- Избранное --------

    /** Переключить избранное: optimistic, откат при ошибке; если сервер не
     *  поддерживает — переключается Matrix-избранное. */
    fun toggleFavorite(catalogRoomId: String) {
        val room = roomById(catalogRoomId) ?: return
        if (!catalogActionsOf(room).canToggleFavorite) return
        // A room with no favorite sort key is not a favorite, so this call adds it.
        val adding = room.favoriteSortKey == null
        // The original key is taken before the optimistic toggle, because the rollback needs the
        // state as it was.
        val original = mapOf(room.id to room.favoriteSortKey)
        val matrixId = room.matrixRoomId
        host.updateCatalog { if (adding) withFavoriteAdded(it, room.id) else withFavoriteRemoved(it, room.id) }
        host.scope.launch {
            when (val r = attempt { if (adding) repository.addFavorite(room.id) else repository.removeFavorite(room.id) }) {
                is CatalogResult.Ok -> host.refresh()
                is CatalogResult.Failed -> {
                    host.updateCatalog { withFavoritesRestored(it, original) }
                    // The Matrix fallback is used only when the server reports the call
                    // unsupported and the room has a Matrix id. The catalog change has already
                    // been rolled back by then.
                    if (r.failure.unsupported && matrixId != null) {
                        host.toggleMatrixFavorite(matrixId)
                        notify(CatalogNoticeKind.FAVORITE_FALLBACK)
                    } else {
                        notify(CatalogNoticeKind.FAILED, r.failure)
                    }
                }
            }
        }
    }

    /** Сдвинуть избранное на шаг; нет хода — ничего не делает. */
    fun moveFavoriteBy(catalogRoomId: String, direction: Int) {
        val orderedIds = favoriteCatalogRooms(host.snapshot().rooms).map { it.id }
        // A null step means the room cannot move, for example it is already at the edge.
        val move = favoriteStep(orderedIds, catalogRoomId, direction) ?: return
        moveFavorite(catalogRoomId, move, true)
    }

    /** Переместить избранное на индекс сброса; нет хода — ничего не делает. */
    fun dropFavorite(catalogRoomId: String, targetIndex: Int) {
        val orderedIds = favoriteCatalogRooms(host.snapshot().rooms).map { it.id }
        val move = favoriteDropAt(orderedIds, catalogRoomId, targetIndex) ?: return
        moveFavorite(catalogRoomId, move, true)
    }

    /**
     * Переместить избранное: optimistic, откат при ошибке, refresh при успехе;
     * при [recordUndo] ставит undo, возвращающий комнату за прежнего соседа.
     */
    private fun moveFavorite(catalogRoomId: String, move: FavoriteMove, recordUndo: Boolean) {
        val favorites = favoriteCatalogRooms(host.snapshot().rooms)
        val orderedIds = favorites.map { it.id }
        val index = orderedIds.indexOf(catalogRoomId)
        if (index < 0) return
        // This is the neighbour the room sits after, used for undo. For favorites [A, B, C],
        // moving C up gives previousAfter = B, and undo puts C back after B. For the first room it
        // is null, which moves it back to the front.
        val previousAfter = orderedIds.getOrNull(index - 1) // null = была первой
        // Keys are captured before the optimistic move, so a failure restores the exact previous
        // order.
        val original = favoriteKeysOf(favorites)
        host.updateCatalog { withFavoriteMoved(it, catalogRoomId, move.afterId) }
        host.scope.launch {
            when (val r = attempt { repository.moveFavorite(catalogRoomId, move.afterId) }) {
                is CatalogResult.Ok -> {
                    host.refresh()
                    if (recordUndo) {
                        undo = CatalogUndo(CatalogNoticeKind.FAVORITE_MOVED) {
                            // Undo passes recordUndo = false, so undoing does not create another
                            // undo.
                            moveFavorite(catalogRoomId, FavoriteMove(previousAfter), false)
                        }
                    }
                }
                is CatalogResult.Failed -> {
                    host.updateCatalog { withFavoritesRestored(it, original) }
                    notify(CatalogNoticeKind.FAILED, r.failure)
                }
            }
        }
    }

    // -------- Дерево --------

    /** Слот комнаты в папке; `null`, если редактирование дерева выключено. */
    fun roomSlot(catalogRoomId: String, folderId: String?): CatalogTreeSlot? =
        if (!treeEditing) null else host.snapshot().let { catalogRoomSlot(it.rooms, it.groups, catalogRoomId, folderId) }

    /** Слот папки; `null`, если редактирование дерева выключено. */
    fun folderSlot(groupId: String): CatalogTreeSlot? =
        if (!treeEditing) null else catalogFolderSlot(host.snapshot().groups, groupId)

    /** Сдвинуть комнату на шаг в папке; undo ставит её обратно за прежнего соседа. */
    fun moveRoomBy(catalogRoomId: String, folderId: String?, direction: Int) {
        if (!treeEditing) return
        val snapshot = host.snapshot()
        val move = catalogRoomStep(snapshot.rooms, snapshot.groups, catalogRoomId, folderId, direction) ?: return
        val ordered = catalogRoomsInFolder(snapshot.rooms, snapshot.groups, folderId).map { it.id }
        // The undo neighbour comes from the snapshot before the move. For the first room in the
        // folder, getOrNull(-1) gives null, so undo puts it back at the front.
        placeRoom(move, moveAfterId = move.afterId, FavoriteMove(ordered.getOrNull(ordered.indexOf(catalogRoomId) - 1)))
    }

    /** Сдвинуть папку на шаг среди сестёр; undo ставит её обратно за прежнюю сестру. */
    fun moveFolderBy(groupId: String, direction: Int) {
        if (!treeEditing) return
        val folderGroups = host.snapshot().groups
        val folder = catalogFolderStep(folderGroups, groupId, direction) ?: return
        val group = folderGroups.firstOrNull { it.id == groupId }
        // If the group is not in the snapshot, the sibling list is empty and undo places the
        // folder first.
        val siblings = group?.let { catalogSiblingFolders(folderGroups, it).map { sibling -> sibling.id } } ?: emptyList()
        placeFolder(folder, folder.afterId, FavoriteMove(siblings.getOrNull(siblings.indexOf(groupId) - 1)))
    }

    /** Поставить комнату после [moveAfterId]; при [undoAfter] ставит undo. */
    private fun placeRoom(move: CatalogTreeMove.Room, moveAfterId: String?, undoAfter: FavoriteMove?) {
        host.scope.launch {
            when (val r = attempt { PlaceRoomResult(move, this@BackofficeCatalogController, moveAfterId)() }) {
                is CatalogResult.Ok -> {
                    host.refresh()
                    if (undoAfter != null) {
                        undo = CatalogUndo(CatalogNoticeKind.PLACE_MOVED) {
                            // Undo passes null, so undoing does not record a new undo.
                            placeRoom(move, undoAfter.afterId, null)
                        }
                    }
                }
                is CatalogResult.Failed -> notify(CatalogNoticeKind.FAILED, r.failure)
            }
        }
    }

    /** Поставить папку после [afterId]; при [undoAfter] ставит undo. */
    private fun placeFolder(move: CatalogTreeMove.Folder, afterId: String?, undoAfter: FavoriteMove?) {
        host.scope.launch {
            when (val r = attempt { PlaceFolderResult(this@BackofficeCatalogController, move, afterId)() }) {
                is CatalogResult.Ok -> {
                    host.refresh()
                    if (undoAfter != null) {
                        undo = CatalogUndo(CatalogNoticeKind.PLACE_MOVED) {
                            placeFolder(move, undoAfter.afterId, null)
                        }
                    }
                }
                is CatalogResult.Failed -> notify(CatalogNoticeKind.FAILED, r.failure)
            }
        }
    }

    // -- архив --

    /**
     * Архивировать комнату вместе с её ветками. Optimistic-снятие выполняется,
     * только если ветки архивируются тоже или их нет; при ошибке — откат.
     */
    suspend fun archive(room: BackofficeMatrixRoom, withThreads: Boolean): CatalogResult<Unit> = detached {
        val rooms = host.snapshot().rooms
        val under = threadsUnder(rooms, room.id)
        val removed = listOf(room) + under
        // If threads exist but stay active, nothing is removed optimistically. The tree then
        // changes only after the refresh.
        val applyNow = withThreads || under.isEmpty()
        // The removed set holds the room and all its threads, so they vanish together.
        if (applyNow) host.updateCatalog { it.withRoomsRemoved(removed.mapTo(HashSet()) { b -> b.id }) }
        when (val r = attempt { repository.archiveRoom(room.id, withThreads) }) {
            is CatalogResult.Ok -> {
                host.refresh()
                host.refreshArchive()
                notify(if (room.isThread) CatalogNoticeKind.THREAD_ARCHIVED else CatalogNoticeKind.ARCHIVED)
                // Archive failures are returned to the caller and no notice is sent here.
                r
            }
            is CatalogResult.Failed -> {
                // The rollback runs only if the optimistic removal ran. It returns the same list,
                // threads included.
                if (applyNow) host.updateCatalog { it.withRoomsBack(removed) }
                r
            }
        }
    }

    /** Восстановить комнату из архива: optimistic-снятие из архива, откат и уведомление при ошибке. */
    suspend fun restore(room: BackofficeMatrixRoom): CatalogResult<Unit> = detached {
        host.updateArchive { it.withoutRoom(room.id) }
        when (val r = attempt { RestoreRoomResult(this@BackofficeCatalogController, room)() }) {
            is CatalogResult.Ok -> {
                host.refresh()
                host.refreshArchive()
                notify(CatalogNoticeKind.RESTORED)
                CatalogResult.Ok(Unit)
            }
            is CatalogResult.Failed -> {
                host.updateArchive { it.withRoomBack(room) }
                // Unlike archive and purge, restore sends its own failure notice, because
                // restoreFromMenu ignores the result.
                notify(CatalogNoticeKind.FAILED, r.failure)
                r
            }
        }
    }

    /** Восстановить из архива из меню — без ожидания результата. */
    fun restoreFromMenu(room: BackofficeMatrixRoom) {
        // The result is discarded. Success and failure reach the user only through the notices
        // sent by restore.
        host.scope.launch { restore(room) }
    }

    /** Удалить комнату из архива окончательно: optimistic-снятие, откат при ошибке. */
    suspend fun purge(room: BackofficeMatrixRoom): CatalogResult<Unit> = detached {
        host.updateArchive { it.withoutRoom(room.id) }
        when (val r = attempt { PurgeRoomResult(this@BackofficeCatalogController, room)() }) {
            is CatalogResult.Ok -> {
                host.refresh()
                host.refreshArchive()
                notify(CatalogNoticeKind.PURGED)
                r
            }
            is CatalogResult.Failed -> {
                host.updateArchive { it.withRoomBack(room) }
                r
            }
        }
    }

    // -- создание комнаты --

    /**
     * Создать комнату; при заданной [icon] — отдельный патч иконки. Ошибка патча
     * не отменяет создание, а даёт уведомление. Созданная комната кладётся в
     * каталог и отправляется в [openRequests].
     */
    suspend fun createRoom(request: BackofficeCreateRoomRequest, icon: String?): CatalogResult<BackofficeMatrixRoom?> = detached {
        when (val cr = attempt { createRoomCreated(repository, request) }) {
            is CatalogResult.Failed -> cr
            is CatalogResult.Ok -> {
                // This is a var because a successful icon patch replaces it. If the patch returns
                // null, the created room is kept.
                var room = cr.value.room
                val conferenceError = cr.value.conferenceError
                var iconDiag = false
                val id = room?.id
                if (id != null && icon != null) {
                    when (val patched = attempt { repository.updateRoom(id, BackofficeRoomPatch(icon = BackofficeFieldPatch.Set(icon))) }) {
                        is CatalogResult.Ok -> room = patched.value ?: room
                        is CatalogResult.Failed -> iconDiag = true
                    }
                }
                // A val copy is needed because the var captured by the lambda below cannot be
                // smart-cast to non-null.
                val finished = room
                if (finished != null) {
                    host.updateCatalog { cur -> cur.withRoomReplaced(finished) }
                    // tryEmit never suspends. If no collector is active, or the buffer of 8 is
                    // full, the open request is dropped.
                    openRequests.tryEmit(finished)
                }
                // Refresh runs after the local insert, so the new room shows at once and is then
                // replaced by server data.
                host.refresh()
                notify(CatalogNoticeKind.ROOM_CREATED)
                if (iconDiag) notify(CatalogNoticeKind.ICON_NOT_SAVED)
                // A conference error does not fail creation. The result is still Ok, with a
                // separate notice.
                if (conferenceError != null) {
                    notify(CatalogNoticeKind.CONFERENCE_NOT_CREATED, CatalogFailure(code = conferenceError.code, serverMessage = conferenceError.message))
                }
                // This is Ok(null) when the server created the room but returned no room object.
                CatalogResult.Ok(finished)
            }
        }
    }

    // -- редактирование и топики --

    /** Применить [patch] к комнате. */
    suspend fun updateRoom(room: BackofficeMatrixRoom, patch: BackofficeRoomPatch): CatalogResult<Unit> = detached {
        when (val r = attempt { repository.updateRoom(room.id, patch) }) {
            is CatalogResult.Ok -> {
                host.refresh()
                CatalogResult.Ok(Unit)
            }
            is CatalogResult.Failed -> r
        }
    }

    /** Создать топик под комнатой; созданный топик кладётся в каталог и открывается. */
    suspend fun createTopic(parent: BackofficeMatrixRoom, name: String, description: String?): CatalogResult<Unit> = detached {
        when (val r = attempt { repository.createTopic(parent.id, name, description) }) {
            is CatalogResult.Failed -> r
            is CatalogResult.Ok -> {
                val topic = r.value
                // A null topic from the server is not an error. Nothing is inserted or opened, but
                // the refresh still runs.
                if (topic != null) {
                    host.updateCatalog { it.withRoomReplaced(topic) }
                    openRequests.tryEmit(topic)
                }
                host.refresh()
                notify(CatalogNoticeKind.TOPIC_CREATED)
                CatalogResult.Ok(Unit)
            }
        }
    }

    /** Перенести топик в другую комнату: optimistic, откат при ошибке. */
    suspend fun moveTopic(topic: BackofficeMatrixRoom, target: BackofficeMatrixRoom): CatalogResult<Unit> = detached {
        host.updateCatalog { it.withTopicMoved(topic.id, target.id) }
        when (val r = attempt { MoveTopicResult(this@BackofficeCatalogController, topic, target)() }) {
            is CatalogResult.Ok -> {
                host.refresh()
                notify(CatalogNoticeKind.TOPIC_MOVED)
                CatalogResult.Ok(Unit)
            }
            is CatalogResult.Failed -> {
                // The rollback puts back the topic object captured before the optimistic move.
                host.updateCatalog { it.withRoomReplaced(topic) }
                r
            }
        }
    }

    /** Добавить существующий топик в комнату: optimistic, откат при ошибке. */
    suspend fun addTopic(topic: BackofficeMatrixRoom, target: BackofficeMatrixRoom): CatalogResult<Unit> = detached {
        host.updateCatalog {
            it.withTopicAdded(topic.id, target.id)
        }
        when (val r = attempt { repository.addTopicToRoom(topic.id, target.id) }) {
            is CatalogResult.Ok -> {
                host.refresh()
                notify(CatalogNoticeKind.TOPIC_ADDED)
                CatalogResult.Ok(Unit)
            }
            is CatalogResult.Failed -> {
                host.updateCatalog { it.withRoomReplaced(topic) }
                r
            }
        }
    }

    /** Убрать топик из комнаты без ожидания: optimistic, откат и уведомление при ошибке. */
    fun removeTopicFromRoom(topicId: String, roomId: String) {
        // The topic is captured before the optimistic removal so a failure can restore it. An
        // unknown id does nothing, and no server call is made.
        val topic = roomById(topicId) ?: return
        host.updateCatalog { it.withTopicRemoved(topicId, roomId) }
        host.scope.launch {
            when (val r = attempt { repository.removeTopicFromRoom(topicId, roomId) }) {
                is CatalogResult.Ok -> {
                    host.refresh()
                    notify(CatalogNoticeKind.TOPIC_REMOVED)
                }
                is CatalogResult.Failed -> {
                    host.updateCatalog { it.withRoomReplaced(topic) }
                    notify(CatalogNoticeKind.FAILED, r.failure)
                }
            }
        }
    }

    // -- предпросмотры и списки --

    /** Предпросмотр переноса топика; ошибка возвращается вызывающему. */
    suspend fun previewTopicMove(topicId: String, targetRoomId: String): CatalogResult<BackofficeThreadMovePreview> = attempt { repository.previewTopicMove(topicId, targetRoomId) }

    /** Предпросмотр добавления топика в комнату; ошибка возвращается вызывающему. */
    suspend fun previewTopicPlace(topicId: String, targetRoomId: String): CatalogResult<BackofficeTopicPlacePreview> = attempt { repository.previewTopicPlace(topicId, targetRoomId) }

    /** Участники комнаты с заданным статусом. */
    suspend fun members(roomId: String, status: BackofficeMemberStatus): CatalogResult<List<BackofficeRoomMember>> = attempt { repository.getMembers(roomId, status) }

    /** Отделы для формы приглашения; без загрузчика — пустой список. */
    suspend fun inviteDepartments(): CatalogResult<List<CatalogInviteDepartment>> {
        val load = loadDepartments ?: return CatalogResult.Ok(emptyList())
        return attempt {
            // Недоступные отделы не блокируют приглашение — секция просто пуста.
            try {
                inviteDepartments(load)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                emptyList()
            }
        }
    }

    /** Провайдеры транскрипции. */
    suspend fun transcriptionProviders(): CatalogResult<List<BackofficeTranscriptionProvider>> = attempt { repository.getTranscriptionProviders() }

    // -- участники и заявки --

    /** Добавить участников в комнату. */
    suspend fun addMembers(roomId: String, localparts: List<String>): CatalogResult<Unit> = detached {
        when (val r = attempt { repository.addMembers(roomId, localparts) }) {
            is CatalogResult.Ok -> {
                host.refresh()
                notify(CatalogNoticeKind.MEMBER_ADDED)
                r
            }
            is CatalogResult.Failed -> r
        }
    }

    /** Удалить участника из комнаты. */
    suspend fun removeMember(roomId: String, localpart: String): CatalogResult<Unit> = detached {
        when (val r = attempt { repository.removeMember(roomId, localpart) }) {
            is CatalogResult.Ok -> {
                host.refresh()
                notify(CatalogNoticeKind.MEMBER_REMOVED)
                r
            }
            is CatalogResult.Failed -> r
        }
    }

    /** Одобрить или отклонить заявку на вход; при успехе заявка снимается локально. */
    suspend fun decideRequest(roomId: String, localpart: String, approve: Boolean): CatalogResult<Unit> = detached {
        when (val r = attempt { decideRequestResult(repository, roomId, localpart, approve) }) {
            is CatalogResult.Ok -> {
                // The pending request is removed locally before refresh, so it disappears right
                // away.
                host.updateCatalog { it.withPendingDecided(roomId) }
                host.refresh()
                notify(if (approve) CatalogNoticeKind.REQUEST_APPROVED else CatalogNoticeKind.REQUEST_REJECTED)
                r
            }
            is CatalogResult.Failed -> r
        }
    }

    internal fun notify(kind: CatalogNoticeKind, failure: CatalogFailure? = null) {
        // tryEmit with a buffer of 8 never suspends the caller. Notices emitted with no active
        // collector, or while the buffer is full, are lost.
        notices.tryEmit(CatalogNotice(kind, failure))
    }

    /** Выполняет [block] через хост, не завися от отмены вызывающего. */
    private suspend fun <T> detached(block: suspend () -> CatalogResult<T>): CatalogResult<T> = host.runDetached(block)

    internal suspend fun <T> attempt(block: suspend () -> T): CatalogResult<T> = catalogAttempt(block)
}
