package com.norravan.softphone.kmp.presentation.screens.profileNew

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlin.test.Test
import kotlin.test.assertContentEquals
import kotlin.test.assertNull

class ProfileAvatarStoreTest {
    @Test
    fun `a removed photo is published as gone and a new one replaces it`() {
        val store = ProfileAvatarStore(CoroutineScope(Dispatchers.Unconfined)) { null }
        store.publish("u1", byteArrayOf(7))
        assertContentEquals(byteArrayOf(7), store.state.value.bytesFor("u1"))
        // ProfileAvatarVM publishes the re-read photo after a delete, which is null.
        store.publish("u1", null)
        assertNull(store.state.value.bytesFor("u1"))
        store.publish("u1", byteArrayOf(9))
        assertContentEquals(byteArrayOf(9), store.state.value.bytesFor("u1"))
    }
}
