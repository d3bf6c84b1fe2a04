/*
 * Checks GetSimCardsWithDidsUseCase, which reads the account's SIM cards and free numbers from
 * TelephonyRepository and builds one entry per number. telephony() answers just those two reads
 * through a JDK dynamic proxy and throws on any other method, so a call the use case should not
 * make fails the test.
 */
package com.norravan.softphone.core.useCase

import com.norravan.softphone.core.model.simCard.SimCard
import com.norravan.softphone.core.model.simCard.SimCardDid
import com.norravan.softphone.core.model.simCard.SimTypes
import com.norravan.softphone.core.repository.TelephonyRepository
import com.norravan.softphone.core.useCase.telephony.GetSimCardsWithDidsUseCase
import kotlinx.coroutines.runBlocking
import java.lang.reflect.Proxy
import kotlin.test.Test
import kotlin.test.assertEquals

/** The SIM/eSIM settings list: the account's cards joined onto its numbers. */
class GetSimCardsWithDidsUseCaseTest {
    private fun card(id: String, type: SimTypes, region: Int, did: String? = null) =
        SimCard(id = id, isActive = true, regionId = region, simType = type, did = did)

    /**
     * Matching on the part before '-' finds the method whatever suffix its JVM name carries.
     */
    private fun telephony(cards: List<SimCard>, dids: List<SimCardDid>): TelephonyRepository =
        Proxy.newProxyInstance(TelephonyRepository::class.java.classLoader, arrayOf(TelephonyRepository::class.java)) { _, method, _ ->
            // A suspend function hands its Result back unboxed.
            when (method.name.substringBefore('-')) {
                "getSimCards" -> cards
                "getAvailableSimCardsDids" -> dids
                else -> error(method.name)
            }
        } as TelephonyRepository

    @Test
    fun `held numbers come first with their cards, free numbers get the free cards of their region and every free eSIM`() = runBlocking {
        // The cards are a SIM that already holds a number, a free SIM in each of regions 77 and
        // 78, and a free eSIM in region 78.
        val cards = listOf(
            card("sim-held", SimTypes.SIM, 77, did = "74950000001"),
            card("sim-77", SimTypes.SIM, 77),
            card("sim-78", SimTypes.SIM, 78),
            card("esim", SimTypes.ESIM, 78),
        )
        // The one free number is in region 77.
        val free = SimCardDid(id = "did-2", did = "74950000002", didFormatted = "+7 495 000-00-02", regionId = 77)

        val list = GetSimCardsWithDidsUseCase(telephony(cards, listOf(free)))().getOrThrow()

        // Numbers held by cards, taken from their did field, come before the free ones.
        assertEquals(listOf("74950000001", "74950000002"), list.map { it.did })
        val held = list[0]
        // A held number has no id of its own, and its flags follow the card that holds it: a SIM,
        // no eSIM.
        assertEquals(listOf(null, true, false), listOf(held.id, held.hasSim, held.hasEsim))
        assertEquals(listOf("sim-held"), held.linkedSimCards.map { it.id })
        assertEquals("did-2", list[1].id)
        // Only the free SIM of the number's region, 77, is offered, while the free eSIM from
        // region 78 is offered anyway.
        assertEquals(listOf("sim-77"), list[1].availableSimCards.map { it.id })
        assertEquals(listOf("esim"), list[1].availableESimCards.map { it.id })
    }
}
