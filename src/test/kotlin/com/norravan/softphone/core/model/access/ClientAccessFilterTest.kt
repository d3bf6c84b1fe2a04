/*
 * Checks how the client access filter's mode, taken from the CLIENT_ACCESS_FILTER safety switch,
 * decides whether a ready client context is restricted by its evaluated policy. One Ready state is
 * built from a verified legal contragent whose contract grants only the User role on CORE, and
 * under() wraps it for a given mode. SafetySwitches is shared global state, so reset() clears
 * every local override after each test and nothing leaks into other tests.
 */
package com.norravan.softphone.core.model.access

import com.norravan.softphone.core.model.contragent.ContragentTypes
import com.norravan.softphone.core.model.contragent.VerificationStatuses
import com.norravan.softphone.core.safety.SafetySwitch
import com.norravan.softphone.core.safety.SafetySwitches
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

class ClientAccessFilterTest {
    private val context = ClientContext(
        contragent = ClientContragent("c1", "Client", ContragentTypes.LEGAL, VerificationStatuses.VERIFIED),
        contract = ClientContract("k1", mapOf(ProductKey.CORE to setOf(ProductRole.User))),
        account = ClientAccount("a1", "k1", "10", null, "RUB"),
        products = emptyMap(),
    )
    /**
     * The state carries the policy evaluated from this same context, which is what the enforced
     * mode applies.
     */
    private val ready = ClientContextState.Ready(context, AccessPolicy.evaluate(context), generation = 1)

    @AfterTest
    fun reset() = SafetySwitches.resetAll()

    @Test
    fun `the safety switch turns the filter off and back on`() {
        // A local false turns the filter off, so under() yields a state that allows everything.
        SafetySwitches.setLocal(SafetySwitch.CLIENT_ACCESS_FILTER, false)
        assertEquals(ClientAccessMode.DISABLED, ClientAccessFilter.mode.value)
        val open = ready.under(ClientAccessFilter.mode.value)
        assertTrue(open.can(Capability.TOP_UP))
        assertFalse(open.deniesMiniApp(MiniAppId.CONTACT_CENTER))

        // Null removes the local override, and the mode comes back as ENFORCED.
        SafetySwitches.setLocal(SafetySwitch.CLIENT_ACCESS_FILTER, null)
        assertEquals(ClientAccessMode.ENFORCED, ClientAccessFilter.mode.value)
        val enforced = ready.under(ClientAccessFilter.mode.value)
        // With only the CORE User role, the enforced policy refuses TOP_UP and the contact-center
        // mini app.
        assertFalse(enforced.can(Capability.TOP_UP))
        assertTrue(enforced.deniesMiniApp(MiniAppId.CONTACT_CENTER))
    }

    @Test
    fun `an unrestricted state is never wrapped twice`() {
        // under() on a state that is already unrestricted returns an equal value, not a second
        // wrapper around it.
        val once = ready.under(ClientAccessMode.DISABLED)
        assertEquals(once, once.under(ClientAccessMode.DISABLED))
    }
}
