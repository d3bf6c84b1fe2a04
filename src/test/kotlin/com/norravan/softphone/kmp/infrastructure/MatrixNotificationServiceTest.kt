/*
 * Checks that the Matrix notification service drops an incoming message, and records why, for four
 * cases: a muted room, the user's own message, the room open in a focused window, and an active
 * pause. The SIP manager and the settings store are reflection proxies that answer only the flows
 * the service reads. The gate, control store, governor and service are wired over one shared
 * scope. Each case emits a single message on the shared incoming flow, waits for the global
 * diagnostics drop counter to rise, and then reads the last drop reason.
 */
package com.norravan.softphone.kmp.infrastructure

import com.norravan.softphone.core.model.matrix.MatrixConnectionState
import com.norravan.softphone.core.model.matrix.MatrixMessage
import com.norravan.softphone.core.model.matrix.MatrixRoom
import com.norravan.softphone.core.model.matrix.MessageType
import com.norravan.softphone.core.model.notification.ChatNotificationDropReason
import com.norravan.softphone.core.model.notification.NotificationControlSettings
import com.norravan.softphone.core.service.sip.SipManager
import com.norravan.softphone.core_data.local.dataStore.settingsDataStore.SettingsDataStore
import java.lang.reflect.Proxy
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

class MatrixNotificationServiceTest {
    /** Answers the named members; every other member gives null/false/0. */
    private inline fun <reified T> fake(answers: Map<String, Any?>): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            when {
                method.name in answers -> answers[method.name]
                method.returnType == java.lang.Boolean.TYPE -> false
                method.returnType == java.lang.Long.TYPE -> 0L
                method.returnType == Integer.TYPE -> 0
                else -> null
            }
        } as T

    /**
     * The room's display name equals its id, and it is neither direct nor encrypted.
     */
    private fun room(id: String) = MatrixRoom(id, id, null, isDirect = false, isEncrypted = false, unreadCount = 0)

    /**
     * Only the id, room and sender vary between cases; the timestamp is the current time.
     */
    private fun message(id: String, roomId: String, sender: String) = MatrixMessage(
        id, roomId, sender, null, "hola", System.currentTimeMillis(), MessageType.TEXT,
    )

    @Test
    fun `messages are held back for muted rooms, own messages, the open room and a pause`() = runBlocking {
        // With a SupervisorJob, one failing child of the service does not cancel the others; the
        // scope is cancelled in the finally block.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        // With no replay, a value emitted while nobody collects is lost, which is why the test
        // waits for a subscriber below. The extra buffer lets emit return without waiting for the
        // collector.
        val incoming = MutableSharedFlow<MatrixMessage>(extraBufferCapacity = 8)
        // The user id "@me:example" is what makes message $2 count as the user's own, and "!muted"
        // is in the muted set, so message $1 is dropped.
        val sip = fake<SipManager>(
            mapOf(
                "getMatrixUserId" to "@me:example",
                "getMatrixConnectionStateFlow" to MutableStateFlow<MatrixConnectionState>(MatrixConnectionState.Connected),
                "getMatrixRoomsFlow" to MutableStateFlow(listOf(room("!muted"), room("!open"))),
                "getMatrixIncomingMessagesFlow" to incoming,
                "getMatrixMutedRoomsFlow" to MutableStateFlow(setOf("!muted")),
                "getMatrixOwnDisplayNameFlow" to MutableStateFlow<String?>("Me"),
            ),
        )
        // Empty room modes, an empty disabled set and default control settings leave only the
        // muted set, the sender, the focus and the pause able to drop a message.
        val settings = fake<SettingsDataStore>(
            mapOf(
                "observeMatrixRoomNotificationModes" to flowOf(emptyMap<String, Any>()),
                "observeDisabledNotifications" to flowOf(emptySet<String>()),
                "observeNotificationControlSettings" to flowOf(NotificationControlSettings()),
                "observeNotificationGroupModes" to flowOf(emptyMap<String, Any>()),
            ),
        )
        val gate = NotificationGate(settings.observeDisabledNotifications(), scope)
        val store = NotificationControlStore(settings, scope)
        lateinit var service: MatrixNotificationService
        // The lazy value breaks the cycle: the governor needs the service, and the service takes
        // the governor. It is evaluated only when the service reads it, which is after the
        // lateinit has been assigned on the next line; an earlier read would throw
        // UninitializedPropertyAccessException.
        val governor = lazy { NotificationGovernor(gate, store, service, windowFocused = { false }) }
        service = MatrixNotificationService(sip, gate, settings, scope, store, governor)
        try {
            service.setIdentityVerified(true)
            service.start()
            withTimeout(5_000) {
                // ChatNotificationDiagnostics is global state, so the test reads its current value
                // rather than assuming a fresh one.
                ChatNotificationDiagnostics.state.first { it.matrixReadiness == MatrixNotificationReadiness.READY }
                // Messages sent before the service listens would be lost.
                incoming.subscriptionCount.first { it > 0 }
            }
            // The counter is read before the emit, so only a drop caused by this message counts. A
            // message that is not dropped makes withTimeout fail after 5 s instead of returning
            // null.
            suspend fun dropFor(message: MatrixMessage): ChatNotificationDropReason? {
                val before = ChatNotificationDiagnostics.state.value.droppedCount
                incoming.emit(message)
                return withTimeout(5_000) {
                    ChatNotificationDiagnostics.state.first { it.droppedCount > before }.lastDrop
                }
            }
            assertEquals(ChatNotificationDropReason.ROOM_MUTED, dropFor(message("\$1", "!muted", "@bob:example")))
            assertEquals(ChatNotificationDropReason.OWN_MESSAGE, dropFor(message("\$2", "!open", "@me:example")))
            // Both the window focus and the active room are set, because ROOM_ON_SCREEN is
            // expected only when the open room is also in a focused window.
            AppWindowFocus.setFocused(true)
            service.setActiveRoom("!open")
            assertEquals(ChatNotificationDropReason.ROOM_ON_SCREEN, dropFor(message("\$3", "!open", "@bob:example")))
            // Focus and the active room are cleared first, so the one-minute pause is the only
            // reason left to drop message $4.
            AppWindowFocus.setFocused(false)
            service.setActiveRoom(null)
            store.pauseUntil(System.currentTimeMillis() + 60_000)
            assertEquals(ChatNotificationDropReason.PAUSED, dropFor(message("\$4", "!open", "@bob:example")))
        } finally {
            // AppWindowFocus is global, so it is reset here even when an assertion fails, to keep
            // the focus from carrying into other tests.
            AppWindowFocus.setFocused(false)
            service.stop()
            scope.cancel()
        }
    }
}
