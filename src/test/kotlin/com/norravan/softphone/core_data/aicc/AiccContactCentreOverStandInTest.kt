package com.norravan.softphone.core_data.aicc

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.monitoring.AiccMonitoringFetch
import com.norravan.softphone.core.model.aicc.groups.AiccOperatorGroup
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorGroupBinding
import com.norravan.softphone.core.model.aicc.connectors.AiccEmailSettingsPatch
import com.norravan.softphone.core.model.aicc.connectors.AiccEmailSettingsView
import com.norravan.softphone.core.model.aicc.rooms.AiccDialogStatus
import com.norravan.softphone.core.model.aicc.rooms.AiccDialogsPage
import com.norravan.softphone.core.model.aicc.rooms.AiccNoReplyOutcome
import com.norravan.softphone.core.model.aicc.rooms.AiccRoom
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomsPage
import com.norravan.softphone.core.model.aicc.rooms.AiccSessionWorkOutcome
import com.norravan.softphone.core.model.aicc.rooms.AiccSpeaker
import com.norravan.softphone.core.model.aicc.rooms.AiccThreadStatus
import com.norravan.softphone.core_data.aicc.connectors.AiccConnectorsApi
import com.norravan.softphone.core_data.aicc.connectors.AiccConnectorsRepositoryImpl
import com.norravan.softphone.core_data.aicc.connectors.AiccPhoneNumbersApi
import com.norravan.softphone.core_data.aicc.connectors.AiccTelegramApi
import com.norravan.softphone.core_data.aicc.groups.AiccGroupsApi
import com.norravan.softphone.core_data.aicc.groups.AiccGroupsRepositoryImpl
import com.norravan.softphone.core_data.aicc.monitoring.AiccMonitoringApi
import com.norravan.softphone.core_data.aicc.monitoring.AiccMonitoringRepositoryImpl
import com.norravan.softphone.core_data.aicc.rooms.AiccClientContextApi
import com.norravan.softphone.core_data.aicc.rooms.AiccClientContextRepositoryImpl
import com.norravan.softphone.core_data.aicc.rooms.AiccRoomsApi
import com.norravan.softphone.core_data.aicc.rooms.AiccRoomsRepositoryImpl
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.HttpTimeout
import io.ktor.server.engine.embeddedServer
import io.ktor.server.netty.Netty
import io.ktor.server.routing.routing
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import stubs.server.TEST_MATRIX_USER
import stubs.server.aiccClientWrites
import stubs.server.aiccEmailArrives
import stubs.server.matrixSay
import stubs.server.aiccRoutes
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertNotNull
import kotlin.test.assertNull
import kotlin.test.assertTrue

/** The contact-centre repositories over the stand-in's routes, served on a local port. */
class AiccContactCentreOverStandInTest {
    private val json = Json { ignoreUnknownKeys = true }
    private val server = embeddedServer(Netty, port = 0) { routing { aiccRoutes() } }.start()
    private val transport = runBlocking {
        val port = server.engine.resolvedConnectors().first().port
        AiccTransport(HttpClient(OkHttp), "http://127.0.0.1:$port", json, AiccSessionMonitor())
    }

    @AfterTest
    fun stop() = server.stop(0, 0)

    @Test
    fun `a client's message lists a waiting room, taking it into work makes its session mine and finish closes it`() = runBlocking {
        val rooms = AiccRoomsRepositoryImpl(AiccRoomsApi(transport), json)
        val roomId = aiccClientWrites("Client A", "client hello")

        val room = assertIs<AiccResult.Success<AiccRoomsPage>>(rooms.roomsPage()).value.items.single { it.roomId == roomId }
        assertEquals("client hello", room.lastMessage?.body)
        assertNotNull(room.waitingSince)
        val session = room.threads.single()

        assertEquals(AiccSessionWorkOutcome.SET, assertIs<AiccResult.Success<AiccSessionWorkOutcome>>(rooms.setSessionWork(roomId, session.interactionId, true)).value)
        val taken = assertIs<AiccResult.Success<AiccRoom>>(rooms.roomCard(roomId)).value
        assertEquals(true, taken.threads.single().owner?.mine)
        assertNull(taken.waitingSince)
        matrixSay(roomId, TEST_MATRIX_USER, "operator hello")
        val answered = assertIs<AiccResult.Success<AiccRoom>>(rooms.roomCard(roomId)).value
        assertEquals(AiccSpeaker.OPERATOR, answered.threads.single().lastSpeaker)

        assertIs<AiccResult.Success<*>>(rooms.finishSession(roomId, session.interactionId))
        val finished = assertIs<AiccResult.Success<AiccRoom>>(rooms.roomCard(roomId)).value
        assertEquals(AiccThreadStatus.CLOSED, finished.threads.single().status)
    }

    @Test
    fun `a letter's session closes with no reply, a chat's is not an e-mail`() = runBlocking {
        val rooms = AiccRoomsRepositoryImpl(AiccRoomsApi(transport), json)
        val mailRoom = aiccEmailArrives("a@b.example", "Invoice", "Please send it")
        val session = assertIs<AiccResult.Success<AiccRoom>>(rooms.roomCard(mailRoom)).value.threads.single().interactionId
        assertEquals(AiccNoReplyOutcome.CLOSED, assertIs<AiccResult.Success<AiccNoReplyOutcome>>(rooms.closeEmailNoReply(mailRoom, session)).value)
        assertEquals(AiccThreadStatus.CLOSED, assertIs<AiccResult.Success<AiccRoom>>(rooms.roomCard(mailRoom)).value.threads.single().status)

        val chatRoom = aiccClientWrites("Client C", "hi")
        val chat = assertIs<AiccResult.Success<AiccRoom>>(rooms.roomCard(chatRoom)).value.threads.single().interactionId
        assertEquals(AiccNoReplyOutcome.NOT_EMAIL, assertIs<AiccResult.Success<AiccNoReplyOutcome>>(rooms.closeEmailNoReply(chatRoom, chat)).value)
    }

    @Test
    fun `the context pane's history lists the client's sessions`() = runBlocking {
        val rooms = AiccRoomsRepositoryImpl(AiccRoomsApi(transport), json)
        val room = assertIs<AiccResult.Success<AiccRoom>>(rooms.roomCard(aiccClientWrites("Client B", "hi"))).value
        val context = AiccClientContextRepositoryImpl(AiccClientContextApi(transport), json)

        val dialog = assertIs<AiccResult.Success<AiccDialogsPage>>(context.dialogs(room.clientKey)).value.items.single()
        assertEquals(room.threads.single().interactionId to AiccDialogStatus.ROUTING, dialog.id to dialog.status)
    }

    @Test
    fun `a connector's edit dialog reads its groups and saves its e-mail settings`() = runBlocking {
        val connectors = AiccConnectorsRepositoryImpl(AiccConnectorsApi(transport), AiccPhoneNumbersApi(transport), AiccTelegramApi(HttpClient(OkHttp)), json)
        assertEquals(AiccConnectorGroupBinding.Bound(listOf("grp-1")), assertIs<AiccResult.Success<*>>(connectors.connectorGroups("conn-mail")).value)

        val saved = assertIs<AiccResult.Success<AiccEmailSettingsView>>(connectors.saveEmailSettings("conn-mail", AiccEmailSettingsPatch(signature = "Regards"))).value
        assertEquals("support@softphone.example" to "Regards", saved.mailbox to saved.settings.signature)
    }

    @Test
    fun `groups and the monitoring snapshot decode as the tabs read them`() = runBlocking {
        val groups = AiccGroupsRepositoryImpl(AiccGroupsApi(transport), json)
        assertEquals(listOf(5001L), assertIs<AiccResult.Success<List<AiccOperatorGroup>>>(groups.groups()).value.single().userIds)

        val monitoring = AiccMonitoringRepositoryImpl(AiccMonitoringApi(HttpClient(OkHttp) { install(HttpTimeout) }, transportBase(), json, AiccSessionMonitor(), transport))
        val fetch = assertIs<AiccResult.Success<*>>(monitoring.snapshot("Europe/Moscow", null)).value
        assertEquals("Europe/Moscow", assertIs<AiccMonitoringFetch.Fresh>(fetch).snapshot.timezone)
        assertTrue(assertIs<AiccResult.Success<Long>>(monitoring.version()).value > 0)
    }

    private fun transportBase() = runBlocking { "http://127.0.0.1:${server.engine.resolvedConnectors().first().port}" }
}
