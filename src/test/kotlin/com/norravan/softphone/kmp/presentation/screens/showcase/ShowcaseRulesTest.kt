/*
 * Covers several showcase rules, in this order: which catalog items depend on a feature, and how
 * eSIM countries filter by region and localized name. It then checks when a SIM cart needs a
 * top-up and how an unpaid checkout from a local server maps to a purchase status. The last test
 * checks that two load-more requests for shop numbers do not duplicate entries. Pure functions are
 * called directly. The checkout runs ShowcaseRepositoryImpl against an embedded Netty server. The
 * numbers test drives ShowcasePhoneNumbersVM with repositories that throw on any method not
 * overridden.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase

import com.norravan.softphone.core.config.AppFeature
import com.norravan.softphone.core.model.account.Account
import com.norravan.softphone.core.model.app.Languages
import com.norravan.softphone.core.model.roamingCalc.Country
import com.norravan.softphone.core.model.roamingCalc.CountryWithBestSubscription
import com.norravan.softphone.core.model.roamingCalc.Regions
import com.norravan.softphone.core.model.showcase.Cart
import com.norravan.softphone.core.model.showcase.CartItemParam
import com.norravan.softphone.core.model.showcase.ShowcaseCheckoutOutcome
import com.norravan.softphone.core.model.services.Periods
import com.norravan.softphone.core_data.network.shopApi.ShopApi
import com.norravan.softphone.core_data.repository.ShowcaseRepositoryImpl
import com.norravan.softphone.kmp.presentation.screens.showcase.all.ShowcaseServiceItems
import com.norravan.softphone.kmp.presentation.screens.showcase.all.showcaseCatalogItems
import com.norravan.softphone.kmp.presentation.screens.showcase.esim.filterCountries
import com.norravan.softphone.kmp.presentation.screens.showcase.sim.ShowcaseSimVMState
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json
import io.ktor.server.engine.embeddedServer
import io.ktor.server.netty.Netty
import io.ktor.server.routing.routing
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import stubs.server.platformRoutes
import stubs.server.servicesRoutes
import stubs.server.signedInClient
import stubs.server.standInSession
import com.norravan.softphone.core.model.showcase.ShowcaseBeauties
import com.norravan.softphone.core.model.showcase.ShowcaseCountry
import com.norravan.softphone.core.model.showcase.ShowcasePhoneNumber
import com.norravan.softphone.core.model.showcase.ShowcasePhoneNumbersPage
import com.norravan.softphone.core.model.telephony.NdcTypes
import com.norravan.softphone.core.repository.CommonRepository
import com.norravan.softphone.core.repository.ShowcaseRepository
import com.norravan.softphone.core.repository.TelephonyRepository
import com.norravan.softphone.core.service.analytics.Analytics
import com.norravan.softphone.core.useCase.account.FetchAccountInfoUseCase
import com.norravan.softphone.core.useCase.account.GetAccountInfoUseCase
import com.norravan.softphone.core.useCase.account.GetCurrentAccountUseCase
import com.norravan.softphone.core.useCase.analytics.SendEventToAnalyticsUseCase
import com.norravan.softphone.core.useCase.showcase.AddItemsToCartUseCase
import com.norravan.softphone.core.useCase.showcase.BuyUseCase
import com.norravan.softphone.core.useCase.showcase.GetCitiesUseCase
import com.norravan.softphone.core.useCase.showcase.GetCountriesUseCase
import com.norravan.softphone.core.useCase.showcase.GetShowcasePhoneNumbersUseCase
import com.norravan.softphone.core.useCase.showcase.GetTariffsShowcaseUseCase
import com.norravan.softphone.core.useCase.showcase.ResetCartUseCase
import com.norravan.softphone.core.useCase.telephony.GetSimCardsWithoutDidsUseCase
import com.norravan.softphone.core.useCase.userContragent.GetContragentInfoUseCase
import com.norravan.softphone.kmp.presentation.screens.showcase.phoneNumbers.ShowcasePhoneNumbersVM
import com.norravan.softphone.kmp.presentation.screens.showcase.phoneNumbers.ShowcasePhoneNumbersVMEvent
import java.lang.reflect.Proxy
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain

class ShowcaseRulesTest {
    /**
     * Only the two names and the region vary; price, ids, code and subscription are the same for
     * every country, so they play no part in filtering.
     */
    private fun country(nameEn: String, nameRu: String, region: Regions) = CountryWithBestSubscription(
        price = 1.0,
        subscriptionName = "",
        country = Country(1, 1, nameRu, nameEn, emptyList(), region, "XX"),
    )

    @Test
    fun `the catalog offers the AI agent only with its feature`() {
        // Without any features the AI agent entry is left out.
        assertFalse(ShowcaseServiceItems.AI_AGENT in showcaseCatalogItems(emptySet()))
        // With AI_AGENTS the catalog is every entry, in declaration order.
        assertEquals(ShowcaseServiceItems.entries, showcaseCatalogItems(setOf(AppFeature.AI_AGENTS)))
    }

    @Test
    fun `eSIM countries filter by region and by the name in the app language`() = runBlocking {
        val france = country("France", "Франция", Regions.EUROPE)
        val japan = country("Japan", "Япония", Regions.ASIA)
        val all = listOf(france, japan)
        // An empty query keeps every country of the region, so only Japan remains for ASIA.
        assertEquals(listOf(japan), filterCountries("", all, Regions.ASIA, Languages.ENGLISH))
        // " fra " matches "France" despite its surrounding spaces and lower case.
        assertEquals(listOf(france), filterCountries(" fra ", all, Regions.ALL, Languages.ENGLISH))
        // With RUSSIAN the query is matched against the Russian name.
        assertEquals(listOf(japan), filterCountries("япо", all, Regions.ALL, Languages.RUSSIAN))
        // A name match outside the chosen region is still dropped.
        assertEquals(emptyList(), filterCountries("France", all, Regions.ASIA, Languages.ENGLISH))
    }

    @Test
    fun `a SIM purchase needs a top-up only for a cart above balance plus credit`() {
        // Balance 100 plus credit 50 gives 150 to spend.
        val account = Account(id = "1", contractId = "c", balance = "100", credit = "50")
        // 120 plus 30 comes to 150, which equals the limit and is not above it, so nothing is
        // missing.
        val even = ShowcaseSimVMState(currentAccount = account, cart = Cart(1, 120.0, 30.0, emptyList()))
        assertFalse(even.needsTopUp)
        assertEquals(0.0, even.missingAmount)
        // 170 plus 30 comes to 200, so 50 is missing over the 150 available.
        val short = ShowcaseSimVMState(currentAccount = account, cart = Cart(1, 170.0, 30.0, emptyList()))
        assertTrue(short.needsTopUp)
        assertEquals(50.0, short.missingAmount)
    }

    @Test
    fun `a checkout the stand-in leaves unpaid is a failed purchase with the stand-in's message`() = runBlocking {
        // Serves both the platform and the services routes on a port chosen by the system.
        val server = embeddedServer(Netty, port = 0) { routing { platformRoutes(); servicesRoutes() } }.start()
        try {
            val base = "http://127.0.0.1:${server.engine.resolvedConnectors().first().port}"
            val json = Json { ignoreUnknownKeys = true }
            // A repository over a signed-in client to the local server, decoding JSON that may
            // carry unknown keys.
            val repository = ShowcaseRepositoryImpl(ShopApi(signedInClient(standInSession(base)) { install(ContentNegotiation) { json(json) } }, base), json)
            // Puts one number into the cart so that buy has an order to check out.
            repository.addItemToCart(CartItemParam("490", Periods.PER_MONTH, 0.0, tariffPeriodId = 1, statProductId = 1, cityId = 495, voipNumber = 74952345618))

            val outcome = repository.buy()
            // The server accepts the checkout but leaves the order unpaid, and toPurchaseStatus
            // reports that as FAILED.
            assertEquals(PurchaseStatuses.FAILED, outcome.toPurchaseStatus())
            // Every rejected item carries the server's message, collected as a set.
            assertEquals(setOf("The order was not paid"), (outcome as ShowcaseCheckoutOutcome.Accepted).rejected.map { it.message }.toSet())
        } finally {
            // Stops the server even when an assertion failed.
            server.stop(0, 0)
        }
    }

    /**
     * Proxy for interface T that throws with the method name on every call.
     */
    private inline fun <reified T> unsupported(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            throw UnsupportedOperationException(method.name)
        } as T

    @OptIn(ExperimentalCoroutinesApi::class)
    @Test
    fun `asking for more shop numbers twice before the next page comes lists each number once`() {
        // Main runs inline, so each VM event reaches its first suspension before obtainEvent
        // returns.
        Dispatchers.setMain(Dispatchers.Unconfined)
        try {
            // Holds every page request until released, so both load-more events are sent before
            // any page arrives.
            val nextPage = CompletableDeferred<Unit>()
            val shop = object : ShowcaseRepository by unsupported<ShowcaseRepository>() {
                override suspend fun getShowcasePhoneNumbers(
                    countryCode: Int,
                    cityId: Int?,
                    ndcTypeId: Int,
                    beauty: ShowcaseBeauties,
                    page: Int
                ): Result<ShowcasePhoneNumbersPage> {
                    nextPage.await()
                    // Echoes the requested page and returns one number not in the seeded page.
                    return Result.success(ShowcasePhoneNumbersPage(page, 2, listOf(ShowcasePhoneNumber("+7 495 234-56-19", 74952345619, 0.0, "₽", 77))))
                }
            }
            // Account and contragent use cases get a repository that throws on use, so none of
            // them may be called in this flow.
            val common = unsupported<CommonRepository>()
            val vm = ShowcasePhoneNumbersVM(
                CoroutineScope(Dispatchers.Unconfined), GetCurrentAccountUseCase(common), GetAccountInfoUseCase(common),
                FetchAccountInfoUseCase(common), GetContragentInfoUseCase(common), SendEventToAnalyticsUseCase(unsupported<Analytics>()),
                GetCountriesUseCase(shop), GetCitiesUseCase(shop), GetShowcasePhoneNumbersUseCase(shop), GetTariffsShowcaseUseCase(shop),
                ResetCartUseCase(shop), AddItemsToCartUseCase(shop), BuyUseCase(shop), GetSimCardsWithoutDidsUseCase(unsupported<TelephonyRepository>()),
            )
            val first = ShowcasePhoneNumber("+7 495 234-56-18", 74952345618, 0.0, "₽", 77)
            // Seeds a first page with one number and a Russian geographic selection, so load-more
            // has a page and a selection to continue from.
            vm._viewState.update {
                it.copy(
                    catalogData = it.catalogData.copy(phoneNumbersPage = ShowcasePhoneNumbersPage(1, 2, listOf(first))),
                    selection = it.selection.copy(country = ShowcaseCountry(7, listOf(NdcTypes.GEOGRAPHIC), "Russia"), ndcType = NdcTypes.GEOGRAPHIC),
                )
            }

            vm.obtainEvent(ShowcasePhoneNumbersVMEvent.LoadMorePhoneNumbers)
            // Sent again while the first request is still held on the gate.
            vm.obtainEvent(ShowcasePhoneNumbersVMEvent.LoadMorePhoneNumbers)
            nextPage.complete(Unit)

            // The seeded number and the new one each appear once, in that order.
            assertEquals(listOf(74952345618, 74952345619), vm._viewState.value.catalogData.phoneNumbersPage.numbers.map { it.voipNumber })
        } finally {
            // Restores Main even when the test failed.
            Dispatchers.resetMain()
        }
    }
}
