/*
 * Checks backofficeSearchRooms over a two-level folder tree, with General at the top and Regions
 * under it; each room's folder paths come from backofficeGroupPaths over these two groups. The
 * query is trimmed and matched without regard to case against a room's name, its members and any
 * folder on its path. A room given twice comes out once, and a blank query matches nothing.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.core.model.matrix.BackofficeRoomGroup
import com.norravan.softphone.core.model.matrix.MatrixRoom
import kotlin.test.Test
import kotlin.test.assertEquals

class BackofficeRoomSearchTest {
    private val general = BackofficeRoomGroup("g1", "General", null, "5")
    /**
     * The parent id "g1" puts Regions under General, so a Regions room's path holds both folders.
     */
    private val regions = BackofficeRoomGroup("g2", "Regions", "g1", "5")
    private val groups = listOf(general, regions)

    /**
     * groupId is a room's own folder and shared lists folders it is shared into; both feed the
     * folder path match.
     */
    private fun room(id: String, name: String, members: List<String> = emptyList(), groupId: String? = null, shared: List<String> = emptyList()) =
        MatrixRoom(id, name, null, false, false, 0, members = members, backofficeGroupId = groupId, backofficeGroupIds = shared)

    private fun search(rooms: List<MatrixRoom>, query: String) =
        backofficeSearchRooms(rooms, query) { backofficeGroupPaths(it, groups) }.map { it.id }

    @Test
    fun `rooms match by name, member and any folder of their chain, once each`() {
        val support = room("!s", "Support", members = listOf("Anna Smith"), groupId = "g1")
        val north = room("!n", "North", groupId = "g2")
        val shared = room("!x", "Sales", shared = listOf("g2"))
        // Support is listed twice, so every expected result having it once checks that duplicates
        // are removed.
        val rooms = listOf(support, north, shared, support)

        assertEquals(listOf("!s"), search(rooms, " supp "))
        assertEquals(listOf("!s"), search(rooms, "smith"))
        // A parent folder's name reaches rooms of its subfolders and rooms shared into them.
        assertEquals(listOf("!s", "!n", "!x"), search(rooms, "general"))
        // General's own room is left out here because only its child folder's name is searched.
        assertEquals(listOf("!n", "!x"), search(rooms, "regions"))
        // A query of only spaces trims to empty and returns no rooms rather than all of them.
        assertEquals(emptyList(), search(rooms, "  "))
    }
}
