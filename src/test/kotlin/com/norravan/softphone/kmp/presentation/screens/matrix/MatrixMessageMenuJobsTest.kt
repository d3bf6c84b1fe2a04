/*
 * Exercises the actions of a room message's menu (forward, edit, delete, link, pin, react and
 * download) through the SipManager from sipModule and BackofficeMessagesFeature over an embedded
 * Matrix route server. Each test first calls signIn, which initialises the SIP core, logs in as
 * tester on the local homeserver and waits for the first sync to deliver the support room. Tests
 * then post messages with say and check the manager's flows or the server's timeline.
 * Callback-style manager calls become suspending calls through done. user.home points at a
 * temporary directory for the instance and is restored in tearDown.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.core.model.app.AppSettings
import com.norravan.softphone.core.model.matrix.MatrixMessage
import com.norravan.softphone.core.model.matrix.MessageType
import com.norravan.softphone.core.repository.AppRepository
import com.norravan.softphone.core.service.sip.SipManager
import com.norravan.softphone.core.useCase.sip.InitSipCoreUseCase
import com.norravan.softphone.core.utils.PlatformInfo
import com.norravan.softphone.kmp.desktop.DesktopPreferences
import com.norravan.softphone.kmp.di.modules.useCasesModule
import com.norravan.softphone.kmp.platform.BackofficeDownloadResult
import com.norravan.softphone.kmp.platform.saveBackofficeDownload
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.BackofficeForwardMark
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.BackofficeMessagesFeature
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.BackofficeReactionToggle
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.backofficeExtrasOf
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.backofficeMessageLink
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.backofficeReactionToggle
import com.norravan.softphone.kmp.presentation.screens.matrix.messages.buildBackofficeForwardContent
import com.norravan.softphone.sip.di.sipModule
import io.ktor.server.engine.embeddedServer
import io.ktor.server.netty.Netty
import io.ktor.server.routing.routing
import java.io.File
import java.lang.reflect.Proxy
import kotlin.coroutines.resume
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import stubs.server.TEST_PASSWORD
import stubs.server.TEST_MATRIX_USER
import stubs.server.createMatrixRoom
import stubs.server.matrixJoin
import stubs.server.matrixRoutes
import stubs.server.matrixTimeline
import stubs.server.supportRoomId

/** The jobs of a room message's menu, through the app's SIP manager and messages feature, over the stand-in homeserver. */
class MatrixMessageMenuJobsTest {
    /**
     * Port 0 lets the system choose the port; the one actually bound is read on the next line.
     */
    private val server = embeddedServer(Netty, port = 0) { routing { matrixRoutes() } }.start()
    private val port = runBlocking { server.engine.resolvedConnectors().first().port }

    /**
     * Initializers and init blocks run in textual order, so home keeps the real value and
     * everything built after the init block sees the temporary directory.
     */
    private val home = System.getProperty("user.home")
    init { System.setProperty("user.home", java.nio.file.Files.createTempDirectory("matrix-menu").toString()) }

    /**
     * Answers getAppSettings with default settings and throws on any other call, so an unexpected
     * use of the repository fails the test.
     */
    private val appRepository = Proxy.newProxyInstance(AppRepository::class.java.classLoader, arrayOf(AppRepository::class.java)) { _, method, _ ->
        if (method.name == "getAppSettings") kotlinx.coroutines.flow.flowOf(AppSettings()) else throw UnsupportedOperationException(method.name)
    } as AppRepository
    /**
     * A local Koin application rather than the global one, so there is nothing to stop and no
     * clash with other test classes.
     */
    private val koin = koinApplication {
        modules(sipModule, useCasesModule, module { single { PlatformInfo() }; single { appRepository } })
    }.koin
    private val manager = koin.get<SipManager>()
    /**
     * SupervisorJob keeps one failing child from cancelling the rest; the scope is cancelled in
     * tearDown.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val feature = BackofficeMessagesFeature(manager, scope)
    private val room = supportRoomId()

    /**
     * Hands start a callback that resumes the coroutine with the Result, and getOrThrow rethrows a
     * failure. A callback that is never called leaves the caller suspended, since there is no
     * timeout here.
     */
    private suspend fun <T> done(start: ((Result<T>) -> Unit) -> Unit): T =
        suspendCancellableCoroutine<Result<T>> { cont -> start { cont.resume(it) } }.getOrThrow()

    private suspend fun signIn() {
        // The SIP core is initialised before the Matrix login, which goes through the manager.
        koin.get<InitSipCoreUseCase>().invoke()
        done<Unit> { manager.loginMatrixWithServer("tester", TEST_PASSWORD, "http://localhost:$port", it) }
        // The first sync has brought the room in.
        messages { it.isNotEmpty() }
    }

    /**
     * The flow is nullable and !! fails the test if the manager does not know the room; waiting is
     * bounded at 20 seconds.
     */
    private suspend fun messages(match: (List<MatrixMessage>) -> Boolean) =
        withTimeout(20_000) { manager.getMatrixRoomMessagesFlow(room)!!.first(match) }

    /**
     * The message is found by its text, and single throws if that text occurs twice, so each test
     * says something different.
     */
    private suspend fun say(text: String): MatrixMessage {
        done<Unit> { manager.sendMatrixMessage(room, text, it) }
        return messages { list -> list.any { it.content == text } }.single { it.content == text }
    }

    @AfterTest
    fun tearDown() = runBlocking {
        // The SIP core is stopped before the scope and the server; the trailing Unit makes the
        // function return Unit instead of the String? that setProperty returns.
        manager.stopCore()
        scope.cancel()
        server.stop(0, 0)
        System.setProperty("user.home", home)
        Unit
    }

    @Test
    fun `a forward lands in the other room with the original's mark`() = runBlocking {
        signIn()
        val original = say("Please call the client back")
        // The agent creates the room with tester invited, and tester then joins it.
        val other = createMatrixRoom("@agent:chat.example", "Sales", listOf(TEST_MATRIX_USER)).also { matrixJoin(it, TEST_MATRIX_USER) }
        // The mark records the original sender, a display name, the source room and its name, and
        // the original event id.
        val content = buildBackofficeForwardContent(original, backofficeExtrasOf(original),
            BackofficeForwardMark(original.senderId, "Test User", room, "Support", original.id))

        assertTrue(feature.forwardTo(other, needsEntry = false, content).isSuccess)

        // Read from the server's timeline rather than the client's, so the check covers what was
        // actually sent.
        val forwarded = matrixTimeline(other).last()["content"]!!.jsonObject
        assertEquals("Please call the client back", forwarded["body"]!!.jsonPrimitive.content)
        // The forwarded content carries the original event id under a custom key.
        assertEquals(original.id, (forwarded["com.backoffice.forwarded"] as JsonObject)["event_id"]!!.jsonPrimitive.content)
    }

    @Test
    fun `an edited message shows its new text, a deleted one leaves the room`() = runBlocking {
        signIn()
        val kept = say("Meeting at 10")
        val gone = say("Wrong room, sorry")

        // The edit goes through the manager and the delete through the feature.
        done<Unit> { manager.editMatrixMessage(room, kept.id, "Meeting at 11", it) }
        assertTrue(feature.redact(room, gone.id).isSuccess)

        // Both conditions are checked in the same snapshot of the list.
        val after = messages { list -> list.none { it.id == gone.id } && list.any { it.id == kept.id && it.isEdited } }
        assertEquals("Meeting at 11", after.single { it.id == kept.id }.content)
    }

    @Test
    fun `a message link names the room, the event and the room's server`() {
        // via is the server part after the room id's colon, so "!r1:chat.example" gives
        // "via=chat.example".
        assertEquals("https://matrix.to/#/!r1:chat.example/\$e1?via=chat.example", backofficeMessageLink("!r1:chat.example", "\$e1"))
    }

    @Test
    fun `pinned messages stay in the room's pins together until each is unpinned`() = runBlocking {
        signIn()
        val message = say("Office hours: 9 to 18")
        val other = say("The holiday rota is up")
        val pins = manager.getMatrixPinnedEventsFlow(room)!!

        assertTrue(feature.setPinned(room, message.id, pinned = true).isSuccess)
        assertTrue(feature.setPinned(room, other.id, pinned = true).isSuccess)
        // Pinning the second message keeps the first, so each pin adds to the room's pins rather
        // than replacing them.
        withTimeout(10_000) { pins.first { message.id in it && other.id in it } }
        assertTrue(feature.setPinned(room, message.id, pinned = false).isSuccess)
        // Unpinning one message removes only that message and leaves the other pinned.
        withTimeout(10_000) { pins.first { message.id !in it && other.id in it } }
        Unit
    }

    @Test
    fun `a quick reaction is added, and picking it again takes the own one back`() = runBlocking {
        signIn()
        val message = say("Done with the ticket")
        val own = manager.getMatrixUserId()!!
        val reactions = manager.getMatrixReactionsFlow(room, message.id)!!

        // With no reactions yet the toggle gives Add, and the cast fails the test otherwise.
        val add = backofficeReactionToggle("👍", emptyList(), own) as BackofficeReactionToggle.Add
        done<Unit> { manager.reactToMatrixMessage(room, message.id, add.emoji, it) }
        val mine = withTimeout(10_000) { reactions.first { list -> list.any { it.reactedByMe } } }
        // Once an own reaction exists, the same emoji gives Remove with that reaction's event id.
        val remove = backofficeReactionToggle("👍", mine, own) as BackofficeReactionToggle.Remove
        done<Unit> { manager.removeMatrixReaction(room, remove.reactionEventId, it) }

        withTimeout(10_000) { reactions.first { it.isEmpty() } }
        Unit
    }

    @Test
    fun `an image message carries its media, which the download saves`() = runBlocking {
        signIn()
        // The bytes are compared exactly after the round trip, so any change on upload or download
        // fails the test.
        val png = byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 1, 2, 3)
        done<Unit> { manager.sendMatrixFile(room, png, "image/png", "chart.png", it) }
        val image = messages { list -> list.any { it.fileName == "chart.png" } }.single { it.fileName == "chart.png" }
        // The message type follows from the "image/png" MIME type.
        assertEquals(MessageType.IMAGE, image.type)

        val bytes = manager.getMatrixMediaBytes(image.mxcUrl!!)!!
        assertTrue(bytes.contentEquals(png))
        val folder = java.nio.file.Files.createTempDirectory("downloads").toFile()
        // The download directory is a shared preference, so it is set for this save only and put
        // back in finally, even when the assertion fails.
        val before = DesktopPreferences.backofficeDownloadDirectory
        DesktopPreferences.backofficeDownloadDirectory = folder.absolutePath
        try {
            assertEquals(BackofficeDownloadResult.SAVED, saveBackofficeDownload(bytes, image.fileName!!, image.mimeType!!, "Save"))
        } finally {
            DesktopPreferences.backofficeDownloadDirectory = before
        }
        // The file is written under the chosen folder with the message's file name.
        assertTrue(File(folder, "chart.png").readBytes().contentEquals(png))
    }
}
