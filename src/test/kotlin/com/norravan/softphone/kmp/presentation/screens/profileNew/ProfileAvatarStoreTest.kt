/*
 * Tests ProfileAvatarStore, which holds photo bytes per user id, on its own and behind
 * ProfileAvatarVM. The first test publishes, clears and republishes bytes for one user. The second
 * holds the VM's first photo load on a gate and removes the photo meanwhile. It then releases the
 * load and checks that the old bytes it carries are neither shown nor published.
 */
package com.norravan.softphone.kmp.presentation.screens.profileNew

import com.norravan.softphone.core.repository.LkRepository
import com.norravan.softphone.kmp.presentation.screens.tickets.data.FilePickerHelper
import java.lang.reflect.Proxy
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlin.test.Test
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals
import kotlin.test.assertNull

class ProfileAvatarStoreTest {
    @Test
    fun `a removed photo is published as gone and a new one replaces it`() {
        // Unconfined runs any work the store launches at once in the calling thread, so each
        // publish is visible on the next line.
        val store = ProfileAvatarStore(CoroutineScope(Dispatchers.Unconfined)) { null }
        store.publish("u1", byteArrayOf(7))
        assertContentEquals(byteArrayOf(7), store.state.value.bytesFor("u1"))
        // ProfileAvatarVM publishes the re-read photo after a delete, which is null.
        store.publish("u1", null)
        assertNull(store.state.value.bytesFor("u1"))
        store.publish("u1", byteArrayOf(9))
        assertContentEquals(byteArrayOf(9), store.state.value.bytesFor("u1"))
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    @Test
    fun `a photo removed while the first load is still running stays removed`() {
        // Coroutines the VM dispatches on Main now start inline, so load and removePhoto each run
        // up to their first suspension before returning.
        Dispatchers.setMain(Dispatchers.Unconfined)
        try {
            val firstLoad = CompletableDeferred<Unit>()
            var serverPhoto: ByteArray? = byteArrayOf(7)
            var reads = 0
            // Throws with the method name for every repository call not overridden below.
            val unused = Proxy.newProxyInstance(LkRepository::class.java.classLoader, arrayOf(LkRepository::class.java)) { _, method, _ ->
                throw UnsupportedOperationException(method.name)
            } as LkRepository
            val repository = object : LkRepository by unused {
                override suspend fun getProfileAvatar(): ByteArray? {
                    // The photo is read before the gate, so the first load keeps the old bytes
                    // even after the delete sets serverPhoto to null.
                    val photo = serverPhoto
                    // Only the first read waits on the gate; any later read returns at once.
                    if (reads++ == 0) firstLoad.await()
                    return photo
                }

                override suspend fun deleteProfileAvatar() {
                    serverPhoto = null
                }
            }
            val store = ProfileAvatarStore(CoroutineScope(Dispatchers.Unconfined)) { null }
            val vm = ProfileAvatarVM(repository, FilePickerHelper(), store)

            vm.load("u1")
            // Runs while the first load is still parked on the gate.
            vm.removePhoto()
            assertEquals(ProfileAvatarNotice.REMOVED, vm.state.value.notice)
            // Releases the first load, which now returns the byte 7 it captured before the delete.
            firstLoad.complete(Unit)

            // Both the VM and the shared store must still show no photo.
            assertNull(vm.state.value.bytes)
            assertNull(store.state.value.bytesFor("u1"))
        } finally {
            Dispatchers.resetMain()
        }
    }
}
