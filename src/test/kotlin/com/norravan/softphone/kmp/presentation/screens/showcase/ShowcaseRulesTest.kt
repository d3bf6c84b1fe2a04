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

class ShowcaseRulesTest {
    private fun country(nameEn: String, nameRu: String, region: Regions) = CountryWithBestSubscription(
        price = 1.0,
        subscriptionName = "",
        country = Country(1, 1, nameRu, nameEn, emptyList(), region, "XX"),
    )

    @Test
    fun `the catalog offers the AI agent only with its feature`() {
        assertFalse(ShowcaseServiceItems.AI_AGENT in showcaseCatalogItems(emptySet()))
        assertEquals(ShowcaseServiceItems.entries, showcaseCatalogItems(setOf(AppFeature.AI_AGENTS)))
    }

    @Test
    fun `eSIM countries filter by region and by the name in the app language`() = runBlocking {
        val france = country("France", "Франция", Regions.EUROPE)
        val japan = country("Japan", "Япония", Regions.ASIA)
        val all = listOf(france, japan)
        assertEquals(listOf(japan), filterCountries("", all, Regions.ASIA, Languages.ENGLISH))
        assertEquals(listOf(france), filterCountries(" fra ", all, Regions.ALL, Languages.ENGLISH))
        assertEquals(listOf(japan), filterCountries("япо", all, Regions.ALL, Languages.RUSSIAN))
        assertEquals(emptyList(), filterCountries("France", all, Regions.ASIA, Languages.ENGLISH))
    }

    @Test
    fun `a SIM purchase needs a top-up only for a cart above balance plus credit`() {
        val account = Account(id = "1", contractId = "c", balance = "100", credit = "50")
        val even = ShowcaseSimVMState(currentAccount = account, cart = Cart(1, 120.0, 30.0, emptyList()))
        assertFalse(even.needsTopUp)
        assertEquals(0.0, even.missingAmount)
        val short = ShowcaseSimVMState(currentAccount = account, cart = Cart(1, 170.0, 30.0, emptyList()))
        assertTrue(short.needsTopUp)
        assertEquals(50.0, short.missingAmount)
    }

    @Test
    fun `a checkout the stand-in leaves unpaid is a failed purchase with the stand-in's message`() = runBlocking {
        val server = embeddedServer(Netty, port = 0) { routing { platformRoutes(); servicesRoutes() } }.start()
        try {
            val base = "http://127.0.0.1:${server.engine.resolvedConnectors().first().port}"
            val json = Json { ignoreUnknownKeys = true }
            val repository = ShowcaseRepositoryImpl(ShopApi(signedInClient(standInSession(base)) { install(ContentNegotiation) { json(json) } }, base), json)
            repository.addItemToCart(CartItemParam("490", Periods.PER_MONTH, 0.0, tariffPeriodId = 1, statProductId = 1, cityId = 495, voipNumber = 74952345618))

            val outcome = repository.buy()
            assertEquals(PurchaseStatuses.FAILED, outcome.toPurchaseStatus())
            assertEquals(setOf("The order was not paid"), (outcome as ShowcaseCheckoutOutcome.Accepted).rejected.map { it.message }.toSet())
        } finally {
            server.stop(0, 0)
        }
    }
}
