/*
 * Drives SmsVM end to end through the real use-case module and SmsRepositoryImpl. Every HTTP call
 * is answered by a Ktor MockEngine, and stored messages live in an in-memory Room database. Each
 * test builds its own Koin application through smsVM(), and every request lands in seen, so a test
 * can wait on the view model's state flow and then check the host, path and JSON body that went
 * out. The other repositories are reflection proxies that answer only the method names the view
 * model needs and throw on any other. Setup puts Default in place of Main, and cleanup closes
 * Koin, then the database, then restores Main.
 */
package com.norravan.softphone.kmp.presentation.screens

import androidx.room.Room
import androidx.sqlite.driver.bundled.BundledSQLiteDriver
import com.norravan.softphone.core.model.sms.SmsDirections
import com.norravan.softphone.core.model.sms.SmsSendingStates
import com.norravan.softphone.core.model.sms.SmsTypes
import com.norravan.softphone.core.repository.AppRepository
import com.norravan.softphone.core.repository.CommonRepository
import com.norravan.softphone.core.repository.ContactsRepository
import com.norravan.softphone.core.repository.ManualSipRepository
import com.norravan.softphone.core.repository.SipRepository
import com.norravan.softphone.core.repository.SmsRepository
import com.norravan.softphone.core.services.remoteConfig.FetchingStatuses
import com.norravan.softphone.core.services.remoteConfig.RemoteConfigData
import com.norravan.softphone.core_data.local.database.AppDatabase
import com.norravan.softphone.core_data.local.database.AppDatabase_Impl
import com.norravan.softphone.core_data.network.legacySmsApi.LegacyA2pSmsApi
import com.norravan.softphone.core_data.network.smsApi.SmsApi
import com.norravan.softphone.core_data.network.vpbxApi.VPBXApi
import com.norravan.softphone.core_data.repository.SmsRepositoryImpl
import com.norravan.softphone.kmp.di.modules.useCasesModule
import com.norravan.softphone.kmp.presentation.screens.newSms.SmsFetchRanges
import com.norravan.softphone.kmp.presentation.screens.newSms.SmsVM
import com.norravan.softphone.kmp.presentation.screens.newSms.SmsVMEvent
import com.norravan.softphone.kmp.presentation.screens.permissions.PermissionsControllerWrapper
import io.ktor.client.HttpClient
import io.ktor.client.engine.mock.MockEngine
import io.ktor.client.engine.mock.respond
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.HttpRequestData
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.content.TextContent
import io.ktor.http.headersOf
import io.ktor.serialization.kotlinx.json.json
import java.lang.reflect.Proxy
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNotSame
import kotlin.test.assertTrue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import org.koin.core.KoinApplication
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.koinApplication
import org.koin.dsl.module

/** SMS screen: sending and reading through SmsVM, its use cases and SmsRepositoryImpl over a MockEngine and Room. */
class SmsScreenTest {
    /**
     * Every request the mock engine receives, in arrival order. The tests index into it, with
     * seen.single() after a send and seen[1] for the fetch, so they rely on a send making exactly
     * one request and on the send coming before the fetch.
     */
    private val seen = mutableListOf<HttpRequestData>()
    /**
     * Built from the generated AppDatabase_Impl factory on the bundled SQLite driver, so no file
     * or platform database is needed; its DAO is handed to the repository in smsVM().
     */
    private val db: AppDatabase = Room.inMemoryDatabaseBuilder<AppDatabase> { AppDatabase_Impl() }
        .setDriver(BundledSQLiteDriver())
        .build()
    /**
     * Set only by smsVM(), so it stays null in a test that builds no view model, such as the
     * fetch-range test, and cleanUp then skips closing it.
     */
    private var koinApp: KoinApplication? = null

    /**
     * Main becomes the real Default pool, so viewModelScope work runs on background threads. That
     * is why the SMS tests use runBlocking, withTimeout and state.first instead of virtual time.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    @BeforeTest
    fun main() = Dispatchers.setMain(Dispatchers.Default)

    @OptIn(ExperimentalCoroutinesApi::class)
    @AfterTest
    fun cleanUp() {
        // Koin is closed before the database, so the repository singles are released before the
        // DAO they hold stops working.
        koinApp?.close()
        db.close()
        Dispatchers.resetMain()
    }

    /**
     * Wraps interface T in a JDK dynamic proxy whose every call is answered from the method name
     * alone, with the arguments ignored; the result is returned as the call's value and must match
     * the method's return type.
     */
    private inline fun <reified T> answering(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            answer(method.name)
        } as T

    /**
     * Fetch status is SUCCESSFUL and every flag is off, including isLegacyA2pSmsSendEnabled; with
     * that flag off, the first test expects the send to reach the SmsApi host and not the legacy
     * A2P host.
     */
    private val remoteConfig = RemoteConfigData(
        MutableStateFlow(FetchingStatuses.SUCCESSFUL), isEsiaEnable = false, isNewYear = false,
        isVoipPriceEnabled = false, isVPNObserverEnable = false, rustoreInAppUpdateAvailable = false,
        googlePlayInAppUpdateAvailable = false, appGalleryInAppUpdateAvailable = false,
        isRoamingCalc2Enabled = false, isEsimAddingEnabled = false, isChangeRoamingContentTypeEnabled = false,
        isQrAuthEnabled = false, isQrLoginEnabled = false, isLegacyA2pSmsSendEnabled = false,
    )

    private fun smsVM(): SmsVM {
        // One hour before now in UTC, in RFC 1123 form, so each fetched message carries a time
        // just in the past.
        val sentTime = ZonedDateTime.now(ZoneOffset.UTC).minusHours(1).format(DateTimeFormatter.RFC_1123_DATE_TIME)
        val client = HttpClient(MockEngine { request ->
            seen += request
            // Only the history path gets the message list; any other request, which here is the
            // send, gets an ok result. Of the three messages, "first" has 79001112233 as its
            // destination and "second" has it as its source in the formatted form "+7 900
            // 111-22-33", while "other" does not involve it. The first test expects only the first
            // two to be listed, so number matching must look past that formatting.
            val body = if (request.url.encodedPath == "/api/protected/phone/sms-messages") {
                """{"data":[
                {"id":1,"clientAccountId":"a","direction":"incoming","dstNumber":"79001112233","srcNumber":"79004445566","message":"first","sentTime":"$sentTime","type":"p2p"},
                {"id":2,"clientAccountId":"a","direction":"outgoing","dstNumber":"79007778899","srcNumber":"+7 900 111-22-33","message":"second","sentTime":"$sentTime","type":"a2p"},
                {"id":3,"clientAccountId":"a","direction":"outgoing","dstNumber":"79005550000","srcNumber":"79009990000","message":"other","sentTime":"$sentTime","type":"p2p"}
                ],"limit":100,"offset":0,"totalCount":3}"""
            } else {
                """{"ok":true,"result":{"destinationRoute":"r","deliveryMethod":"sms"}}"""
            }
            // Every answer is 200 with a JSON content type, so the content negotiation below
            // decodes each body.
            respond(body, HttpStatusCode.OK, headersOf(HttpHeaders.ContentType, "application/json"))
        }) {
            // The decoder ignores unknown keys, accepts lenient JSON and coerces bad or null
            // values to defaults, so the reduced bodies above still decode.
            install(ContentNegotiation) { json(Json { ignoreUnknownKeys = true; isLenient = true; coerceInputValues = true }) }
        }
        // All three APIs share the one client and engine, so seen captures a request whichever API
        // sends it; the base URLs differ only so that a test can tell the APIs apart by host.
        val sms = SmsRepositoryImpl(
            vpbxApi = VPBXApi(client, "https://vpbx.telecom.example"),
            smsApi = SmsApi(client, smsBaseUrl = "https://base.telecom.example/api-mobile"),
            legacyA2pSmsApi = LegacyA2pSmsApi(client, baseUrl = "https://a2p-sms-api.telecom.example"),
            smsMessageDao = db.smsMessageDao(),
        )
        // Closed after the test: the module's singles would otherwise outlive this application.
        return koinApplication {
            // The real use cases come from useCasesModule, and the inline module supplies each
            // repository they and SmsVM resolve.
            modules(useCasesModule, module {
                single<SmsRepository> { sms }
                // Only getRemoteConfig is answered; any other AppRepository call throws with the
                // method's name and fails the test.
                single { answering<AppRepository> { if (it == "getRemoteConfig") remoteConfig else throw UnsupportedOperationException(it) } }
                // No current account is signed in.
                single { answering<CommonRepository> { if (it == "getCurrentAccount") flowOf(null) else throw UnsupportedOperationException(it) } }
                // The SIP account list is empty.
                single { answering<SipRepository> { if (it == "getAllSipAccounts") flowOf(emptyList<Any>()) else throw UnsupportedOperationException(it) } }
                // ManualSipRepository is only needed for resolution; any call to it throws.
                single { answering<ManualSipRepository> { throw UnsupportedOperationException(it) } }
                // Contacts are empty and no number resolves to a contact, so each message is keyed
                // by its bare number.
                single {
                    answering<ContactsRepository> {
                        when (it) {
                            "getContacts" -> MutableStateFlow(emptyList<Any>())
                            "getContactByPhoneNumber" -> null
                            else -> throw UnsupportedOperationException(it)
                        }
                    }
                }
                // Registers the permissions wrapper and the view model itself, so koin.get() below
                // builds SmsVM with all of its dependencies injected.
                single { PermissionsControllerWrapper() }
                viewModelOf(::SmsVM)
            })
        }.also { koinApp = it }.koin.get()
    }

    /**
     * Reads the body of a JSON-serialized request; it throws ClassCastException for any other body
     * type, such as a GET with no content.
     */
    private fun HttpRequestData.text(): String = (body as TextContent).text

    @Test
    fun `a sent SMS shows as sending, goes out in the API's number form and turns sent, and the fetched history lists this number's messages only`() = runBlocking {
        val vm = smsVM()
        withTimeout(15_000) {
            vm.obtainEvent(SmsVMEvent.SendP2P(from = "7 900 111-22-33", to = "79004445566", message = "hello"))
            // Waits for the first state that holds a message for the recipient, and asserts that
            // this first state shows it as SENDING, before any reply turns it sent.
            val pending = vm.state.first { it.smsMessagesMap["79004445566"].orEmpty().isNotEmpty() }
            assertEquals(SmsSendingStates.SENDING, pending.smsMessagesMap.getValue("79004445566").single().sendingState)
            // Waits until that same message reaches SENDED; single() below also checks that
            // marking it sent did not add a second entry.
            val sent = vm.state.first { s -> s.smsMessagesMap["79004445566"].orEmpty().any { it.sendingState == SmsSendingStates.SENDED } }
            assertEquals("hello", sent.smsMessagesMap.getValue("79004445566").single().message)
            // Exactly one request so far, and it went to the SmsApi host. The sender "7 900
            // 111-22-33" must go out as "+79001112233", with its spaces and dashes dropped and a
            // plus added.
            val request = seen.single()
            assertEquals("base.telecom.example", request.url.host)
            assertTrue(request.text().contains("\"sender\":\"+79001112233\"") && request.text().contains("\"text\":\"hello\""), request.text())

            // Init is sent before Fetch for the account's own number; the fetch becomes the second
            // recorded request.
            vm.obtainEvent(SmsVMEvent.Init("79001112233"))
            vm.obtainEvent(SmsVMEvent.Fetch("79001112233"))
            // Waits until both matching messages appear. The set comparison after it proves that
            // "other", which does not involve 79001112233, was left out.
            val read = vm.state.first { s -> s.smsMessagesMap.values.flatten().map { it.message }.containsAll(listOf("first", "second")) }
            assertEquals("/api/protected/phone/sms-messages", seen[1].url.encodedPath)
            val messages = read.smsMessagesMap.values.flatten().associateBy { it.message }
            assertEquals(setOf("first", "second"), messages.keys)
            // The incoming message keeps its sender as given, and the outgoing one keeps its a2p
            // type.
            assertEquals(SmsDirections.INCOMING to "79004445566", messages.getValue("first").let { it.direction to it.srcNumber })
            assertEquals(SmsDirections.OUTGOING to SmsTypes.A2P, messages.getValue("second").let { it.direction to it.type })
        }
    }

    @Test
    fun `two SMS sent to one number within a second both turn sent with their own texts`() = runBlocking {
        val vm = smsVM()
        withTimeout(15_000) {
            vm.obtainEvent(SmsVMEvent.SendP2P(from = "7 900 111-22-33", to = "79004445566", message = "one"))
            vm.state.first { it.smsMessagesMap["79004445566"].orEmpty().isNotEmpty() }
            // The second send comes 300 ms after the first shows, so both fall within the same
            // second.
            delay(300)
            vm.obtainEvent(SmsVMEvent.SendP2P(from = "7 900 111-22-33", to = "79004445566", message = "two"))
            // Size 2 with both entries SENDED means neither send replaced or absorbed the other;
            // the set comparison below checks that each kept its own text.
            val sent = vm.state.first { s ->
                s.smsMessagesMap["79004445566"].orEmpty().let { list -> list.size == 2 && list.all { it.sendingState == SmsSendingStates.SENDED } }
            }
            assertEquals(setOf("one", "two"), sent.smsMessagesMap.getValue("79004445566").map { it.message }.toSet())
        }
    }

    @Test
    fun `the preset fetch ranges are taken from the clock at each read, not once for the app's run`() {
        // A range frozen at the enum's first use would be the same object on every read, and past
        // midnight would cover the wrong days.
        assertNotSame(SmsFetchRanges.FOR_A_WEEK.timeRange, SmsFetchRanges.FOR_A_WEEK.timeRange)
    }
}
