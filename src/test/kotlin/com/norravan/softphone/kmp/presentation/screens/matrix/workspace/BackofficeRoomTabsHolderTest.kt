/*
 * Drives BackofficeRoomTabsHolder through opening rooms beside a main room, closing the main tab,
 * and folding and expanding a pane. It then checks what was persisted into an in-memory
 * preferences store. The holder's writes run in this test's runBlocking scope, which is why the
 * test waits before reading the store.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.workspace

import com.norravan.softphone.core.repository.BackofficeWorkspacePreferencesRepository
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlin.test.Test
import kotlin.test.assertEquals

class BackofficeRoomTabsHolderTest {
    private class Preferences : BackofficeWorkspacePreferencesRepository {
        /**
         * A HashMap, so a null write keeps the key with a null value instead of removing it.
         */
        val saved = HashMap<String, String?>()
        override suspend fun read(key: String): String? = saved[key]
        override suspend fun write(key: String, value: String?) { saved[key] = value }
    }

    @Test
    fun `a room opened beside gets a tab, closing the main tab hands the main place to it, and tabs and split are kept`() = runBlocking {
        val preferences = Preferences()
        val holder = BackofficeRoomTabsHolder(preferences, this)
        holder.bindUser("@tabs-test:chat.example")
        holder.openInAside("!b", mainRoomId = "!a")
        holder.openInAside("!c", mainRoomId = "!a")
        assertEquals(listOf("!a", "!b", "!c"), holder.state.tabIds("!a"))
        // The most recently opened room, "!c", is the one shown beside "!a".
        assertEquals("!c", holder.state.asideBeside("!a"))

        // Closing the main tab returns the room that takes the main place, here the aside "!c",
        // and the aside slot is left empty.
        assertEquals("!c", holder.close("!a", mainRoomId = "!a"))
        assertEquals(BackofficeRoomTabsState(listOf("!b", "!c"), aside = null), holder.state)

        // A boundary dragged too far left folds the main column into a rail; expanding brings it back.
        holder.drag(200)
        holder.finishDrag(1000)
        assertEquals(BackofficeRoomPane.MAIN, holder.split.collapsed)
        holder.expand()
        assertEquals(null, holder.split.collapsed)

        // Gives the holder's pending writes time to run before the store is read.
        delay(500)
        assertEquals("\n!b\n!c", preferences.saved[backofficeRoomTabsPreferenceKey("@tabs-test:chat.example")])
        // Tabs are saved under a key built from the user id, while the split uses one fixed key.
        assertEquals(encodeBackofficeRoomPanesSplit(holder.split), preferences.saved[BACKOFFICE_ROOM_PANES_PREFERENCE_KEY])
    }
}
