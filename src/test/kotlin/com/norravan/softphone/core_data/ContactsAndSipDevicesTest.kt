/*
 * Tests ContactRepositoryImpl and SipRepositoryImpl against real API classes whose client runs on
 * a MockEngine. Each request is appended to seen, so later steps count and index earlier requests.
 * The contact test covers creation, paged loading and lookup by digits. The SIP test fetches a
 * user's devices into an in-memory Room database, where only mobile devices with a secret are kept
 * and stale rows are removed. It then checks that a server error leaves the rows as they were.
 */
package com.norravan.softphone.core_data

import androidx.room.Room
import androidx.sqlite.driver.bundled.BundledSQLiteDriver
import com.norravan.softphone.core.model.contact.ContactSaveDestination
import com.norravan.softphone.core.model.contact.ContactSources
import com.norravan.softphone.core.service.sip.SipManager
import com.norravan.softphone.core_data.local.database.AppDatabase
import com.norravan.softphone.core_data.local.database.AppDatabase_Impl
import com.norravan.softphone.core_data.local.database.entities.AccountEntity
import com.norravan.softphone.core_data.local.database.entities.ContractEntity
import com.norravan.softphone.core_data.local.database.entities.SipAccountEntity
import com.norravan.softphone.core_data.network.apiMobile.ApiMobile
import com.norravan.softphone.core_data.network.contactApi.ContactApi
import com.norravan.softphone.core_data.network.vpbxApi.VPBXApi
import com.norravan.softphone.core_data.repository.ContactRepositoryImpl
import com.norravan.softphone.core_data.repository.SipRepositoryImpl
import com.norravan.softphone.core_data.utils.ContactsProvider
import io.ktor.client.HttpClient
import io.ktor.client.engine.mock.MockEngine
import io.ktor.client.engine.mock.MockRequestHandleScope
import io.ktor.client.engine.mock.respond
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.HttpRequestData
import io.ktor.client.request.HttpResponseData
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.content.OutgoingContent
import io.ktor.http.content.TextContent
import io.ktor.http.headersOf
import io.ktor.serialization.kotlinx.json.json
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import java.lang.reflect.Proxy
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue

/**
 * Address-book contacts and the SIP credentials (devices) fetch, through the real APIs over a
 * MockEngine that plays the servers.
 */
class ContactsAndSipDevicesTest {
    /**
     * Serializes request bodies through ContentNegotiation and re-parses recorded bodies in the
     * assertions.
     */
    private val json = Json { ignoreUnknownKeys = true; isLenient = true; encodeDefaults = true }
    private val seen = mutableListOf<HttpRequestData>()
    /**
     * In-memory Room database on the bundled SQLite driver, new for each test instance and closed
     * in cleanUp.
     */
    private val db: AppDatabase = Room.inMemoryDatabaseBuilder<AppDatabase> { AppDatabase_Impl() }
        .setDriver(BundledSQLiteDriver())
        .build()

    @AfterTest
    fun cleanUp() = db.close()

    /**
     * Records the request first, then lets the test's lambda choose the reply; ContentNegotiation
     * with the shared Json decodes the APIs' replies.
     */
    private fun client(server: suspend MockRequestHandleScope.(HttpRequestData) -> HttpResponseData) =
        HttpClient(MockEngine { request -> seen += request; server(request) }) {
            install(ContentNegotiation) { json(json) }
        }

    /**
     * Every reply is labelled application/json so ContentNegotiation's JSON converter handles it.
     */
    private fun MockRequestHandleScope.json(body: String, status: HttpStatusCode = HttpStatusCode.OK) =
        respond(body, status, headersOf(HttpHeaders.ContentType, "application/json"))

    /**
     * A body may arrive as TextContent or ByteArrayContent, depending on how the API sent it; any
     * other kind fails the test and names the body.
     */
    private fun HttpRequestData.text(): String = when (val b = body) {
        is TextContent -> b.text
        is OutgoingContent.ByteArrayContent -> b.bytes().decodeToString()
        else -> error("body $b")
    }

    @Test
    fun `contacts are created in the address book, loaded page by page and found by their digits`() = runBlocking {
        // Every POST is a create answering id 7. GETs are paged by pageNumber: page 1 returns Ann,
        // any other page returns Bob, and both report limit 1 and totalCount 2, so a full load
        // takes two pages.
        val client = client { request ->
            when {
                request.method == HttpMethod.Post -> json("""{"id":7}""")
                request.url.parameters["pageNumber"] == "1" -> json(
                    """{"data":[{"id":1,"name":"Ann","surname":"Lee","phoneNumbers":[{"value":"+7 (900) 123-45-67"}]}],"limit":1,"offset":0,"totalCount":2}"""
                )
                else -> json(
                    """{"data":[{"id":2,"name":"Bob","phoneNumbers":[{"value":"79005550000"},{"value":"74950001122"}]}],"limit":1,"offset":1,"totalCount":2}"""
                )
            }
        }
        val api = ContactApi(client, "https://addressbook.telecom.example")
        val repository = ContactRepositoryImpl(ContactsProvider(api), api)

        // The surname is a single space; the sent body is expected to carry surname null and one
        // phone with an empty tag.
        assertTrue(repository.createContact("Ann", " ", "79001234567", ContactSaveDestination.ADDRESS_BOOK).isSuccess)
        assertEquals("/api/protected/v3/contacts", seen[0].url.encodedPath)
        val sent = json.parseToJsonElement(seen[0].text()).toString()
        assertTrue(sent.contains("\"name\":\"Ann\"") && sent.contains("\"surname\":null") &&
            sent.contains("\"phones\":[{\"tag\":\"\",\"value\":\"79001234567\"}]"), sent)
        // After this create, the contacts flow holds exactly one contact, tagged as from the
        // address book.
        assertEquals(ContactSources.ADDRESS_BOOK, repository.contacts.value.single().source)

        // A blank name fails before any request, so seen still holds only the first POST.
        assertTrue(repository.createContact(" ", "", "1").isFailure)
        assertEquals(1, seen.size)

        // The POST count goes from one to three, so this one BOTH call sends two POSTs.
        assertTrue(repository.createContact("Eve", "", "3", ContactSaveDestination.BOTH).isSuccess)
        assertEquals(3, seen.count { it.method == HttpMethod.Post })

        // drop(3) skips the three POSTs; the rest are the page requests, page 1 then page 2.
        assertTrue(repository.loadContactsFromDevice().isSuccess)
        assertEquals(listOf("1", "2"), seen.drop(3).map { it.url.parameters["pageNumber"] })
        // After loading, the list holds only the two loaded contacts. The display name is name
        // plus surname, or the name alone when there is no surname.
        assertEquals(listOf("Ann Lee", "Bob"), repository.contacts.value.map { it.displayName })
        // Lookup compares digits only: "+7 495 000-11-22" gives 74950001122, Bob's second number,
        // and "79001234567" matches Ann's "+7 (900) 123-45-67".
        assertEquals("2", repository.getContactByPhoneNumber("+7 495 000-11-22")?.id)
        assertEquals("1", repository.getContactByPhoneNumber("79001234567")?.id)
        assertNull(repository.getContactByPhoneNumber("112"))
    }

    @Test
    fun `the searches of the address book read the same page as the contact list`() = runBlocking {
        // Every request gets the same one-contact page, so each search call is checked only for
        // reading that page.
        val api = ContactApi(client { json(
            """{"data":[{"id":1,"name":"Ann","phoneNumbers":[{"value":"79001234567"}]}],"limit":100,"offset":0,"totalCount":1}"""
        ) }, "https://addressbook.telecom.example")
        assertEquals(1, api.searchContacts("ann").data.size)
        assertEquals(1, api.getFavoriteContacts().data.size)
        assertEquals(1, api.getContactsByPhoneNumbers(listOf("79001234567")).data.size)
    }

    /** The device fetch never reaches the SIP stack; any call on it fails the test. */
    private val noSipManager = Proxy.newProxyInstance(
        SipManager::class.java.classLoader, arrayOf(SipManager::class.java)
    ) { _, method, _ -> error("SipManager.${method.name} called") } as SipManager

    /**
     * A stored row under account 5 with an old server and password, current and default, so the
     * test can see what a fetch keeps and what it replaces.
     */
    private fun stored(id: Int, isEnabled: Boolean, login: String) = SipAccountEntity(
        id = id, name = "dev$id", accountId = 5, usageType = "mobile", product = "vpbx", server = "old.example",
        password = "old", outboundDid = "", formattedOutboundDid = "", intNumber = null,
        isEnabled = isEnabled, isCurrent = true, isDefault = true, login = login,
    )

    @Test
    fun `SIP devices are fetched per user, mobile ones with a secret are stored and stale ones removed`() = runBlocking {
        // Set after the first fetch so that every later request answers 500.
        var down = false
        // Only the devices path answers with data. dev1 and dev3 are mobile with a secret, dev4 is
        // regular, and dev6 is mobile with no secret, so only 1 and 3 are expected to be stored.
        val client = client { request ->
            if (down) json("""{"message":"down"}""", HttpStatusCode.InternalServerError)
            else if (request.url.encodedPath == "/api/protected/equipment/devices") json(
                """{"data":[
                {"id":1,"name":"dev1","secret":"s1","usageType":"mobile","server":"sip.example","outboundDid":"74950001122","intNumberName":"101","product":"vpbx","phoneId":"p1"},
                {"id":3,"name":"dev3","secret":"s3","usageType":"mobile","server":"sip.example","outboundDid":"74950001122","intNumberName":"103","product":"vpbx"},
                {"id":4,"name":"dev4","secret":"s4","usageType":"regular","server":"sip.example","outboundDid":null,"intNumberName":null,"product":"vpbx"},
                {"id":6,"name":"dev6","secret":null,"usageType":"mobile","server":"sip.example","outboundDid":null,"intNumberName":null,"product":"vpbx"}
                ],"limit":100,"offset":0,"totalCount":4}"""
            ) else json("{}", HttpStatusCode.NotFound)
        }
        // Inserted in this order: the account row names contract 9, and the SIP rows carry
        // accountId 5.
        db.contractDao().insertContracts(listOf(ContractEntity(id = 9, userRoles = emptySet())))
        db.accountDao().insertAccounts(listOf(AccountEntity(5, null, "0", "RUB", isDefault = true, isCurrent = true, contractId = 9)))
        val dao = db.sipAccountDao()
        // Row 1 matches a fetched device and row 2 does not, so row 2 is the stale one.
        dao.insertSipAccounts(listOf(stored(1, isEnabled = false, login = "kept"), stored(2, isEnabled = true, login = "gone")))
        val repository = SipRepositoryImpl(
            apiMobile = ApiMobile(client, "https://base.telecom.example/api-mobile"),
            vpbxApi = VPBXApi(client, "https://vpbx.telecom.example"),
            sipAccountDao = dao,
            sipManager = noSipManager,
        )

        // The user and enabled filters go out as two filter query parameters of one request.
        assertTrue(repository.fetchAndSaveSipAccounts("42", "5", null).isSuccess)
        assertEquals(listOf("userId||\$eq||42", "enabled||\$eq||true"), seen.single().url.parameters.getAll("filter"))
        // dev4's regular usage type sets this flag, even though dev4 is not stored.
        assertTrue(repository.hasOtherUsageTypeSipAccounts.value)

        // Sorted because the DAO's row order is not what is being checked.
        val rows = dao.getSipAccountsByAccountId(5).first().sortedBy { it.id }
        assertEquals(listOf(1, 3), rows.map { it.id })
        val (kept, added) = rows
        assertEquals("kept", kept.login)
        // The new row takes its password from the device's secret, and its server and outbound DID
        // from the reply.
        assertEquals(listOf("s3", "sip.example", "74950001122"), listOf(added.password, added.server, added.outboundDid))
        assertFalse(kept.isEnabled)
        assertTrue(kept.isCurrent && kept.isDefault)
        // A new device second in its DID group starts disabled, with its own name as login.
        assertFalse(added.isEnabled || added.isCurrent || added.isDefault)
        assertEquals("dev3", added.login)
        // dev1's phoneId from the reply can be looked up by device id "1".
        assertEquals("p1", repository.getOutboundDidRouteRefs("1")?.phoneId)

        // A server error leaves the stored devices as they were.
        down = true
        // The failure comes back in the Result and is not thrown; the next line re-reads the rows
        // from the DAO.
        assertTrue(repository.fetchAndSaveSipAccounts("42", "5", null).isFailure)
        assertEquals(listOf(1, 3), dao.getSipAccountsByAccountId(5).first().map { it.id }.sorted())
    }
}
