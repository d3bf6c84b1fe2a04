/*
 * Checks two things. backofficeTreeRows flattens groups, catalog rooms, topics, favourites, direct
 * Matrix rooms and the archive into keyed rows with depths. BackofficeCatalogController.moveRoomBy
 * turns a one-step move of a row into a repository call. Host serves a fixed snapshot and ignores
 * every update, and Repo only records move calls as strings, so the test reads the controller's
 * choice from Repo.moves. Passing folder keys as collapsed hides the rows nested in those folders.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.core.model.matrix.BackofficeArchive
import com.norravan.softphone.core.model.matrix.BackofficeCreateRoomRequest
import com.norravan.softphone.core.model.matrix.BackofficeMatrixRoom
import com.norravan.softphone.core.model.matrix.BackofficeMemberStatus
import com.norravan.softphone.core.model.matrix.BackofficeRoomGroup
import com.norravan.softphone.core.model.matrix.BackofficeRoomPatch
import com.norravan.softphone.core.model.matrix.BackofficeRoomPermissions
import com.norravan.softphone.core.model.matrix.BackofficeRoomPlace
import com.norravan.softphone.core.model.matrix.MatrixRoom
import com.norravan.softphone.core.repository.BackofficeCatalogManageRepository
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.BackofficeCatalogController
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.BackofficeCatalogHost
import com.norravan.softphone.kmp.presentation.screens.matrix.catalog.CatalogSnapshot
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import kotlin.test.Test
import kotlin.test.assertEquals

class BackofficeCatalogTreeTest {
    private fun group(id: String, parent: String?, sort: String) = BackofficeRoomGroup(id, id, parent, sort, canManage = true)

    /**
     * A room in the given group, or a topic when thread names its parent room; matrixRoomId is the
     * id with '!' in front, and every room can be moved and managed.
     */
    private fun room(id: String, group: String?, sort: String, thread: String? = null) = BackofficeMatrixRoom(
        id = id, name = id, type = "public", sortKey = sort, groupId = group, matrixRoomId = "!$id",
        createdAt = "", updatedAt = "", isThread = thread != null, parentRoomId = thread, canMove = true, canManage = true,
    )

    /**
     * The groups are listed out of order, and the expected rows put A before B by sort key and A1
     * under A.
     */
    private val groups = listOf(group("B", null, "2"), group("A1", "A", "1"), group("A", null, "1"))
    /**
     * r1 is a room in A1 with topic t1; r2 lives in A and is shared into B; r5 is in B; r3 has no
     * group and is also a favourite.
     */
    private val catalog = listOf(
        room("r1", "A1", "1"),
        room("t1", "A1", "1", thread = "r1"),
        room("r2", "A", "1").copy(sharedTo = listOf("B"), sharedPlaces = listOf(BackofficeRoomPlace("B", "1"))),
        room("r5", "B", "2"),
        room("r3", null, "1").copy(favoriteSortKey = "n"),
    )

    /**
     * snapshot returns the fixed rooms and groups, while the update, refresh and toggle methods do
     * nothing, so a move leaves the catalog unchanged.
     */
    private class Host(override val scope: CoroutineScope, val rooms: List<BackofficeMatrixRoom>, val groups: List<BackofficeRoomGroup>) : BackofficeCatalogHost {
        override val snapshots: Flow<CatalogSnapshot> = MutableStateFlow(CatalogSnapshot())
        override val draftRoomIds: StateFlow<Set<String>> = MutableStateFlow(emptySet())
        override fun snapshot() = CatalogSnapshot(rooms = rooms, groups = groups)
        override fun updateCatalog(transform: (List<BackofficeMatrixRoom>) -> List<BackofficeMatrixRoom>) {}
        override fun updateArchive(transform: (BackofficeArchive) -> BackofficeArchive) {}
        override fun refresh() {}
        override fun refreshArchive() {}
        override fun toggleMatrixFavorite(matrixRoomId: String) {}
        override fun toggleMute(matrixRoomId: String) {}
        override fun isMuted(matrixRoomId: String) = false
        override fun markRead(matrixRoomId: String) {}
    }

    private class Repo : BackofficeCatalogManageRepository {
        /**
         * Each move call is logged as a readable string, in call order.
         */
        val moves = mutableListOf<String>()
        override suspend fun moveSharedRoom(catalogRoomId: String, fromGroupId: String, toGroupId: String, afterId: String?) {
            moves += "$catalogRoomId $fromGroupId>$toGroupId after $afterId"
        }
        override suspend fun moveRoom(catalogRoomId: String, groupId: String?, afterId: String?) {
            moves += "$catalogRoomId in $groupId after $afterId"
        }
        override suspend fun getPermissions() = BackofficeRoomPermissions()
        override suspend fun addFavorite(catalogRoomId: String) = error("unused")
        override suspend fun removeFavorite(catalogRoomId: String) = error("unused")
        override suspend fun moveFavorite(catalogRoomId: String, afterId: String?) = error("unused")
        override suspend fun archiveRoom(catalogRoomId: String, withThreads: Boolean) = error("unused")
        override suspend fun restoreRoom(catalogRoomId: String) = error("unused")
        override suspend fun purgeRoom(catalogRoomId: String) = error("unused")
        override suspend fun createRoom(request: BackofficeCreateRoomRequest) = error("unused")
        override suspend fun updateRoom(catalogRoomId: String, patch: BackofficeRoomPatch) = error("unused")
        override suspend fun createTopic(parentCatalogRoomId: String, name: String, description: String?) = error("unused")
        override suspend fun previewTopicMove(topicId: String, targetRoomId: String) = error("unused")
        override suspend fun moveTopic(topicId: String, targetRoomId: String) = error("unused")
        override suspend fun previewTopicPlace(topicId: String, targetRoomId: String) = error("unused")
        override suspend fun addTopicToRoom(topicId: String, targetRoomId: String) = error("unused")
        override suspend fun removeTopicFromRoom(topicId: String, roomId: String) = error("unused")
        override suspend fun getMembers(catalogRoomId: String, status: BackofficeMemberStatus) = error("unused")
        override suspend fun addMembers(catalogRoomId: String, localparts: List<String>) = error("unused")
        override suspend fun removeMember(catalogRoomId: String, localpart: String) = error("unused")
        override suspend fun decideRequest(catalogRoomId: String, localpart: String, approve: Boolean) = error("unused")
    }

    /**
     * One direct Matrix room, the fixed catalog and groups, and an open archive holding x1;
     * collapsed takes folder keys.
     */
    private fun rows(collapsed: Set<String> = emptySet()) = backofficeTreeRows(
        rooms = listOf(MatrixRoom("!m1", "Anna", null, isDirect = true, isEncrypted = false, unreadCount = 0)),
        catalog = catalog,
        groups = groups,
        collapsed = collapsed,
        groupsFailed = false,
        archiveOpen = true,
        archive = BackofficeTreeArchiveState(archive = BackofficeArchive(rooms = listOf(room("x1", "A", "1").copy(isArchived = true)))),
    )

    @Test
    fun `folders nest with their rooms and topics, a shared room stands in both folders, and its row's folder is where the controller moves it`() = runBlocking {
        val rows = rows()
        assertEquals(
            listOf("fav:r3", "f:A", "f:A1", "r:A1:r1", "r:A1:r1/t1", "r:A:r2", "f:B", "r:B:r2", "r:B:r5", "r::r3", "m:!m1", "archive", "a:x1"),
            rows.map { it.key },
        )
        // A1 sits at 1 under A, r1 at 2 under A1 and topic t1 at 3; top-level rows, the archive
        // header among them, are 0, and x1 under it is 1.
        assertEquals(listOf(0, 0, 1, 2, 3, 1, 0, 1, 1, 0, 0, 0, 1), rows.map { it.depth })
        // Collapsing A and B hides everything nested in them, A1 and its rows included.
        assertEquals(listOf("fav:r3", "f:A", "f:B", "r::r3", "m:!m1", "archive", "a:x1"), rows(setOf("f:A", "f:B")).map { it.key })

        val repo = Repo()
        val controller = BackofficeCatalogController(Host(this, catalog, groups), repo)
        val shared = rows.filterIsInstance<BackofficeTreeRoomRow>().single { it.key == "r:B:r2" }
        val own = rows.filterIsInstance<BackofficeTreeRoomRow>().single { it.key == "r:B:r5" }
        // Moving r2's row in B down one step puts it after r5, the next room in B; it stays in B,
        // so from and to are both B.
        controller.moveRoomBy(shared.room.catalog!!.id, shared.placement!!.folderId, 1)
        // Moving r5 up one step passes r2 and leaves it first in B with nothing before it, so
        // afterId is null; r5 is not shared, so the plain moveRoom call is used.
        controller.moveRoomBy(own.room.catalog!!.id, own.placement!!.folderId, -1)
        // The moves run as coroutines in the runBlocking scope given to Host, and yielding lets
        // them finish before Repo.moves is read.
        repeat(4) { yield() }
        assertEquals(listOf("r2 B>B after r5", "r5 in B after null"), repo.moves)
    }
}
