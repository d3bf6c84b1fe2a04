/*
 * Checks that the catalog controller sends restore and purge to the manage repository and removes
 * the room from the host's archive, and that a purge the repository refuses leaves the room
 * archived. Host is an in-memory BackofficeCatalogHost: snapshot() is rebuilt from its mutable
 * rooms and archive fields, which the update hooks overwrite, so the test reads exactly what the
 * controller applied. Repo records restore and purge calls in order and raises on every other
 * member, so any unexpected repository call fails the test.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import com.norravan.softphone.core.model.matrix.BackofficeArchive
import com.norravan.softphone.core.model.matrix.BackofficeCreateRoomRequest
import com.norravan.softphone.core.model.matrix.BackofficeMatrixRoom
import com.norravan.softphone.core.model.matrix.BackofficeMemberStatus
import com.norravan.softphone.core.model.matrix.BackofficeRoomPatch
import com.norravan.softphone.core.model.matrix.BackofficeRoomPermissions
import com.norravan.softphone.core.repository.BackofficeCatalogManageRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.runBlocking
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertTrue

class BackofficeCatalogControllerTest {
    /**
     * Builds an archived room from an id alone, using the id as name and sort key and as the
     * Matrix room id after a leading "!".
     */
    private fun room(id: String) = BackofficeMatrixRoom(
        id = id, name = id, type = "private", sortKey = id, groupId = null, matrixRoomId = "!$id",
        createdAt = "", updatedAt = "", isArchived = true,
    )

    /**
     * The flows and the favorite, mute, read and refresh hooks are inert, so the only observable
     * effects are the catalog and archive changes.
     */
    private class Host(override val scope: CoroutineScope, archived: List<BackofficeMatrixRoom>) : BackofficeCatalogHost {
        var rooms = emptyList<BackofficeMatrixRoom>()
        var archive = BackofficeArchive(rooms = archived)
        override val snapshots: Flow<CatalogSnapshot> = MutableStateFlow(CatalogSnapshot())
        override val draftRoomIds: StateFlow<Set<String>> = MutableStateFlow(emptySet())
        override fun snapshot() = CatalogSnapshot(rooms = rooms, archive = archive)
        // The controller's transform receives the current list and its result replaces it, so only
        // the latest result is kept.
        override fun updateCatalog(transform: (List<BackofficeMatrixRoom>) -> List<BackofficeMatrixRoom>) { rooms = transform(rooms) }
        override fun updateArchive(transform: (BackofficeArchive) -> BackofficeArchive) { archive = transform(archive) }
        override fun refresh() {}
        override fun refreshArchive() {}
        override fun toggleMatrixFavorite(matrixRoomId: String) {}
        override fun toggleMute(matrixRoomId: String) {}
        override fun isMuted(matrixRoomId: String) = false
        override fun markRead(matrixRoomId: String) {}
    }

    /**
     * With failPurge set, purgeRoom records the call before throwing, so the call list shows the
     * attempt even when the purge is refused.
     */
    private class Repo(val failPurge: Boolean) : BackofficeCatalogManageRepository {
        val calls = mutableListOf<String>()
        override suspend fun getPermissions() = BackofficeRoomPermissions()
        override suspend fun addFavorite(catalogRoomId: String) = error("unused")
        override suspend fun removeFavorite(catalogRoomId: String) = error("unused")
        override suspend fun moveFavorite(catalogRoomId: String, afterId: String?) = error("unused")
        override suspend fun archiveRoom(catalogRoomId: String, withThreads: Boolean) = error("unused")
        override suspend fun restoreRoom(catalogRoomId: String): BackofficeMatrixRoom {
            calls += "restore $catalogRoomId"
            // The returned room carries the catalog id as both id and name, filled in by position.
            return BackofficeMatrixRoom(catalogRoomId, catalogRoomId, "private", "", null, null, createdAt = "", updatedAt = "")
        }
        override suspend fun purgeRoom(catalogRoomId: String) {
            calls += "purge $catalogRoomId"
            if (failPurge) throw IllegalStateException("refused")
        }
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

    @Test
    fun `restore and purge reach the repository and leave the archive, a refused purge puts the room back`() = runBlocking {
        val kept = room("a")
        val host = Host(this, listOf(kept, room("b")))
        val repo = Repo(failPurge = false)
        val controller = BackofficeCatalogController(host, repo)
        // The controller gets a freshly built "b", not the instance already in the archive.
        assertIs<CatalogResult.Ok<Unit>>(controller.restore(room("b")))
        assertIs<CatalogResult.Ok<Unit>>(controller.purge(kept))
        // Restore of "b" comes before purge of "a", so the expected list is ["restore b", "purge
        // a"]; after both, the archive starts with two rooms and ends with none.
        assertEquals(listOf("restore b", "purge a"), repo.calls)
        assertTrue(host.archive.rooms.isEmpty())

        // A fresh host whose archive holds only "a", paired with a repository that throws on
        // purge.
        val refusing = Host(this, listOf(kept))
        val failed = BackofficeCatalogController(refusing, Repo(failPurge = true)).purge(kept)
        assertIs<CatalogResult.Failed>(failed)
        // After the Failed result the archive still lists "a", so the room the controller took out
        // is back in place.
        assertEquals(listOf("a"), refusing.archive.rooms.map { it.id })
    }
}
