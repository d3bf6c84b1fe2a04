/*
 * Drives the back office users page and AI agents page view models against an embedded Netty
 * server that serves the platform and back office routes, using an HTTP client signed in through
 * that same server. The server, its base URL and the client are fields, so each test instance
 * builds its own. Main is replaced before each test, and the server is stopped after it. Each test
 * opens a view model and waits on its state flow with awaiting until a load is ready. It then
 * calls the page's actions in the order a user would and checks the resulting state.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import com.norravan.softphone.core.model.matrix.BackofficeActivityMarkKind
import com.norravan.softphone.core.model.matrix.BackofficeCoreRole
import com.norravan.softphone.core.model.matrix.BackofficeRoomPermissions
import com.norravan.softphone.core.repository.BackofficeCatalogManageRepository
import com.norravan.softphone.core_data.repository.BackofficeAiAgentsRepositoryImpl
import com.norravan.softphone.core_data.repository.BackofficeUsersStatsRepositoryImpl
import com.norravan.softphone.kmp.presentation.screens.matrix.agents.AgentsDialog
import com.norravan.softphone.kmp.presentation.screens.matrix.agents.AgentsLoad
import com.norravan.softphone.kmp.presentation.screens.matrix.agents.BackofficeAiAgentsState
import com.norravan.softphone.kmp.presentation.screens.matrix.agents.BackofficeAiAgentsVM
import com.norravan.softphone.kmp.presentation.screens.matrix.users.BackofficeUsersVM
import com.norravan.softphone.kmp.presentation.screens.matrix.users.UsersLoad
import com.norravan.softphone.kmp.presentation.screens.matrix.users.UsersTab
import io.ktor.server.engine.embeddedServer
import io.ktor.server.netty.Netty
import io.ktor.server.routing.routing
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import stubs.server.backofficeRoutes
import stubs.server.platformRoutes
import stubs.server.signedInClient
import stubs.server.standInSession
import java.lang.reflect.Proxy
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import kotlin.time.Duration.Companion.seconds

/** The management pages' view models over the back office stand-in, signed in as the test account. */
class BackofficeManagementPagesTest {
    /**
     * Port 0 lets the system choose a free port, and start() keeps its default of not waiting, so
     * construction goes on once the server is listening.
     */
    private val server = embeddedServer(Netty, port = 0) { routing { platformRoutes(); backofficeRoutes() } }.start()
    private val base = runBlocking { "http://localhost:${server.engine.resolvedConnectors().first().port}" }
    /**
     * Both repositories below share this client and get the base URL back from a lambda.
     */
    private val client = signedInClient(standInSession(base))

    @BeforeTest
    fun setUp() {
        // Dispatchers.Main has no implementation in a plain JVM test, so an unconfined test
        // dispatcher takes its place and runs work posted to Main at once on the posting thread.
        Dispatchers.setMain(UnconfinedTestDispatcher())
    }

    @AfterTest
    fun stop() {
        Dispatchers.resetMain()
        // Zero grace period and zero timeout stop the server without waiting for open calls.
        server.stop(0, 0)
    }

    /**
     * Waits on Dispatchers.Default rather than the runBlocking thread. first(check) sees the
     * flow's current value too, so an already matching state returns at once, and a state that
     * never matches fails after 10 seconds.
     */
    private suspend fun <T> StateFlow<T>.awaiting(check: (T) -> Boolean): T =
        withContext(Dispatchers.Default) { withTimeout(10.seconds) { first(check) } }

    @Test
    fun `the users page lists the people with their answers and, on its activity tab, what each did today`() = runBlocking {
        val vm = BackofficeUsersVM(BackofficeUsersStatsRepositoryImpl(client) { base })
        vm.open()
        // The users repository reports exactly these two accounts for the server's data, and the
        // comparison is a set so their order does not matter.
        val answers = vm.state.awaiting { it.stats is UsersLoad.Ready }
        assertEquals(setOf("@tester:chat.example", "@agent:chat.example"), answers.rows.map { it.matrixUserId }.toSet())

        // Switching tabs starts a separate activity load, which is waited on next; the cast cannot
        // fail because the wait only returns a Ready activity.
        vm.selectTab(UsersTab.ACTIVITY)
        val activity = (vm.state.awaiting { it.activity is UsersLoad.Ready }.activity as UsersLoad.Ready).value
        // single fails the test if the agent is missing or listed twice.
        val agent = activity.people.single { it.matrixUserId == "@agent:chat.example" }
        // The support room's greeting is the agent's message of the day.
        assertTrue(agent.marks.any { it.kind == BackofficeActivityMarkKind.SENT && it.roomName == "Support" && it.eventId != null })
        vm.close()
    }

    @Test
    fun `an agent made on the AI agents page is listed with its token shown once, and once archived it moves to the archive`() = runBlocking {
        // The proxy answers getPermissions with the admin role and throws, naming the method, on
        // any other call, so the test fails if the view model uses anything more of this
        // repository.
        val permissions = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(BackofficeCatalogManageRepository::class.java)) { _, method, _ ->
            if (method.name == "getPermissions") BackofficeRoomPermissions(role = BackofficeCoreRole.ADMIN) else error(method.name)
        } as BackofficeCatalogManageRepository
        val vm = BackofficeAiAgentsVM(BackofficeAiAgentsRepositoryImpl(client) { base }, permissions)
        vm.open()
        // Both conditions are awaited together, so the agents have loaded and the admin role from
        // the proxy is applied before the create flow starts.
        vm.state.awaiting { it.load == AgentsLoad.READY && it.role == BackofficeCoreRole.ADMIN }

        // The create flow runs start, edit, review and confirm in this order, and the token dialog
        // appears only after confirm.
        vm.startCreate()
        vm.editCreate(displayName = "Sales bot", slug = "sales-bot")
        vm.reviewCreate()
        vm.confirmCreate()
        val token = (vm.state.awaiting { it.dialog is AgentsDialog.Token }.dialog as AgentsDialog.Token).token
        // The agent's user id is "@ai-" followed by the slug and the server name, so slug
        // "sales-bot" gives "@ai-sales-bot:chat.example".
        assertEquals("@ai-sales-bot:chat.example", token.matrixUserId)
        assertTrue(!token.accessToken.isNullOrBlank())
        // The new agent is looked for only after the token dialog is closed.
        vm.closeDialog()
        val made = vm.state.awaiting { state -> state.agents.any { it.slug == "sales-bot" } }.agents.single { it.slug == "sales-bot" }

        // With purge false the agent is archived rather than removed.
        vm.askArchive(made, purge = false)
        vm.confirmArchive()
        // Waiting for both a closed dialog and the agent's absence shows that the archive finished
        // and the active list was reloaded.
        vm.state.awaiting { state -> state.dialog == null && state.agents.none { it.slug == "sales-bot" } }
        vm.toggleArchive()
        // Waiting for READY as well as the archived flag keeps the old active list from being read
        // before the archive list has loaded.
        val archived: BackofficeAiAgentsState = vm.state.awaiting { it.archived && it.load == AgentsLoad.READY }
        assertEquals(listOf("sales-bot"), archived.agents.map { it.slug })
    }
}
