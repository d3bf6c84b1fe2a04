/*
 * Drives BackOfficeDialogsVM against a recording fake repository, with a single real thread
 * installed as Main, and checks each step by blocking until the state flow shows a wanted value.
 * Every use case is built over the same RecordingContactCenter. Its lists of queries, status
 * changes and messages show what the view model asked of the backend, and its queued list is what
 * each queue query returns. The fake's socket flow never emits, so socket events are fed in by
 * calling handleSocketMessage on that Main thread.
 */
package com.norravan.softphone.kmp.presentation.screens.backOffice

import com.norravan.softphone.core.model.contactcenter.ContactCenterSocketEventData
import com.norravan.softphone.core.model.contactcenter.Dialog
import com.norravan.softphone.core.model.contactcenter.DialogMessage
import com.norravan.softphone.core.model.contactcenter.SocketMessage
import com.norravan.softphone.core.model.contactcenter.SubdialogStatusAction
import com.norravan.softphone.core.model.contactcenter.SubdialogsQuery
import com.norravan.softphone.core.model.contactcenter.SubdialogsWithPagination
import com.norravan.softphone.core.model.socket.ContactCenterSocketEvents
import com.norravan.softphone.core.model.socket.SocketConnectionState
import com.norravan.softphone.core.repository.CommonRepository
import com.norravan.softphone.core.repository.ContactCenterRepository
import com.norravan.softphone.core.useCase.contactcenter.ConnectContactCenterSocketUseCase
import com.norravan.softphone.core.useCase.contactcenter.DisconnectContactCenterSocketUseCase
import com.norravan.softphone.core.useCase.contactcenter.GetSubdialogMessagesUseCase
import com.norravan.softphone.core.useCase.contactcenter.GetSubdialogsUseCase
import com.norravan.softphone.core.useCase.contactcenter.ObserveContactCenterConnectionStateUseCase
import com.norravan.softphone.core.useCase.contactcenter.ObserveContactCenterSocketMessagesUseCase
import com.norravan.softphone.core.useCase.contactcenter.SendSubdialogMessageUseCase
import com.norravan.softphone.core.useCase.contactcenter.UpdateSubdialogStatusUseCase
import com.norravan.softphone.core.useCase.userContragent.GetUserContragentUseCase
import java.lang.reflect.Proxy
import java.util.concurrent.Executors
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue

/** Contact-centre back office: the queue loads, an operator takes a dialog and answers in it. */
@OptIn(ExperimentalCoroutinesApi::class)
class BackOfficeDialogsVMTest {
    /**
     * The view model's coroutines run on this real thread while the test thread blocks in await;
     * tearDown restores Main before closing the executor.
     */
    private val main = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    private val backend = RecordingContactCenter()

    @BeforeTest
    fun setUp() = Dispatchers.setMain(main)

    @AfterTest
    fun tearDown() {
        Dispatchers.resetMain()
        main.close()
    }

    private fun viewModel() = BackOfficeDialogsVM(
        GetSubdialogsUseCase(backend),
        GetSubdialogMessagesUseCase(backend),
        SendSubdialogMessageUseCase(backend),
        UpdateSubdialogStatusUseCase(backend),
        ObserveContactCenterSocketMessagesUseCase(backend),
        ConnectContactCenterSocketUseCase(backend),
        DisconnectContactCenterSocketUseCase(backend),
        ObserveContactCenterConnectionStateUseCase(backend),
        // Held by the view model but never called by it.
        GetUserContragentUseCase(
            Proxy.newProxyInstance(javaClass.classLoader, arrayOf(CommonRepository::class.java)) { _, _, _ ->
                error("not used")
            } as CommonRepository,
        ),
    )

    /**
     * Returns the first state that passes what; a state that never matches ends in a timeout
     * exception after 10 seconds instead of a hung test.
     */
    private fun BackOfficeDialogsVM.await(what: (BackOfficeDialogsState) -> Boolean): BackOfficeDialogsState =
        runBlocking { withTimeout(10_000) { state.first(what) } }

    @Test
    fun `queue loads, a taken dialog moves to current, and a sent answer reloads its thread`() {
        val vm = viewModel()
        vm.screenStarted()
        val loaded = vm.await { it.hasLoadedOnce && !it.isLoading }
        assertEquals(listOf(7L), loaded.newDialogs.map { it.id })
        // The dollar sign is escaped so the filter is matched as written and not read as a string
        // template.
        assertTrue(backend.queries.any { "state||\$eq||IN_QUEUE" in it.filters })

        vm.takeDialog(7)
        val taken = vm.await { it.current.items.isNotEmpty() }
        // The fake's status reply carries only the id, and its queued list still holds dialog 7,
        // so these checks rest on how the view model moves the dialog between its own lists after
        // a START.
        assertTrue(taken.newDialogs.isEmpty())
        assertEquals("ON_OPERATOR", taken.current.items.single().state)
        assertEquals(listOf(7L to SubdialogStatusAction.START), backend.statusChanges)

        vm.loadMessages(7)
        vm.await { it.messagesDialogId == 7L && !it.isMessagesLoading }
        vm.sendMessage(7, "  Hello, how can I help?  ")
        // The fake starts with one message and appends each sent text, so two messages mean the
        // thread was fetched again after the send; the fake stores text unchanged, so the trimmed
        // answer shows trimming happens before the repository.
        val answered = vm.await { it.sendSuccessVersion == 1 && it.messages.size == 2 }
        assertEquals("Hello, how can I help?", answered.messages.last().messageText)
        assertTrue(backend.connected)
    }

    @Test
    fun `a socket event that comes while the lists reload brings its dialog in after that reload`() {
        val vm = viewModel()
        vm.screenStarted()
        vm.await { it.hasLoadedOnce && !it.isLoading }
        val event = SocketMessage(ContactCenterSocketEvents.UNKNOWN, 0, "1", ContactCenterSocketEventData.Unknown("{}"))
        val held = CompletableDeferred<Unit>()
        // From here every getSubdialogs call records its query and then suspends until held
        // completes.
        backend.hold = held
        val asked = backend.queries.size
        // Running on main puts the handler between the view model's own coroutine steps rather
        // than alongside them.
        runBlocking(main) { vm.handleSocketMessage(event) }
        // Waits until the reload has sent three more queries, all now parked on held.
        runBlocking { withTimeout(10_000) { while (backend.queries.size < asked + 3) delay(10) } }

        // A new dialog joins the queue while the reload's answers are on their way.
        backend.queued += Dialog(id = 8, state = "IN_QUEUE", displayName = "Second client")
        // The reload's queue query copied its items before parking, so it answers with dialog 7
        // only; dialog 8 can reach the state only through a further load that this second event
        // asks for.
        runBlocking(main) { vm.handleSocketMessage(event) }
        // Clearing hold first lets queries made from now on skip the wait, and completing held
        // releases the parked ones.
        backend.hold = null
        held.complete(Unit)
        assertEquals(listOf(7L, 8L), vm.await { it.newDialogs.size == 2 }.newDialogs.map { it.id })
    }
}

private class RecordingContactCenter : ContactCenterRepository {
    val queries = mutableListOf<SubdialogsQuery>()
    val statusChanges = mutableListOf<Pair<Long, SubdialogStatusAction>>()
    private val messages = mutableListOf(DialogMessage(1, "I need help"))
    var connected = false
    val queued = mutableListOf(Dialog(id = 7, state = "IN_QUEUE", displayName = "Client"))
    /**
     * Volatile because the test thread sets it while getSubdialogs reads it on the view model's
     * thread; null means queries answer at once.
     */
    @Volatile var hold: CompletableDeferred<Unit>? = null

    override suspend fun getMySidebar(limit: Int, offset: Int) = error("not used")
    /**
     * A query with any filter containing IN_QUEUE gets a copy of queued taken before the optional
     * wait, so dialogs added during the wait are missing from that answer; other queries get an
     * empty page.
     */
    override suspend fun getSubdialogs(query: SubdialogsQuery): Result<SubdialogsWithPagination> {
        queries += query
        val queued = query.filters.any { "IN_QUEUE" in it }
        val items = if (queued) this.queued.toList() else emptyList()
        hold?.await()
        return Result.success(SubdialogsWithPagination(items = items, limit = 100, offset = 0, totalCount = items.size))
    }
    override suspend fun getSubdialogMessages(dialogId: String) = Result.success(messages.toList())
    override suspend fun sendSubdialogMessage(subdialogId: Long, text: String, isMarkdown: Boolean): Result<Unit> {
        // Ids follow the list size, so the first sent message gets id 2 after the seeded id 1.
        messages += DialogMessage(messages.size + 1L, text)
        return Result.success(Unit)
    }
    override suspend fun updateSubdialogStatus(subdialogId: Long, action: SubdialogStatusAction): Result<Dialog> {
        statusChanges += subdialogId to action
        return Result.success(Dialog(id = subdialogId))
    }
    override suspend fun getRepresentations(limit: Int, orderBy: String, filter: String) = error("not used")
    override suspend fun getRepresentationGroups(limit: Int, offset: Int, orderBy: String, relations: String) =
        error("not used")
    /**
     * The connection reads as Connected, and the socket flow is a fresh SharedFlow that nothing
     * emits to.
     */
    override fun observeConnectionState(): Flow<SocketConnectionState> = MutableStateFlow(SocketConnectionState.Connected)
    override fun observeSocketMessages(): Flow<SocketMessage> = MutableSharedFlow()
    override suspend fun connectSocket(): Result<Unit> {
        connected = true
        return Result.success(Unit)
    }
    override suspend fun disconnectSocket() = Result.success(Unit)
}
