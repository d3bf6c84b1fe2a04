/*
 * Checks how AccessPolicy.evaluate turns a client context into capabilities and mini-apps. The
 * cases cover verified and unverified roles, contracts with no core roles, and the way product
 * availability and the back-office switch decide which mini-apps appear.
 */
package com.norravan.softphone.core.model.access

import com.norravan.softphone.core.model.contragent.ContragentTypes
import com.norravan.softphone.core.model.contragent.VerificationStatuses
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue

class AccessPolicyTest {
    /**
     * Builds a legal-entity client with one contract and one account; null coreRoles leaves the
     * contract's role map empty rather than mapping CORE to an empty set.
     */
    private fun context(
        coreRoles: Set<ProductRole>?,
        verification: VerificationStatuses,
        products: Map<PlatformProductId, ProductAvailability> = emptyMap(),
    ) = ClientContext(
        contragent = ClientContragent("c1", "Client", ContragentTypes.LEGAL, verification),
        contract = ClientContract("k1", coreRoles?.let { mapOf(ProductKey.CORE to it) } ?: emptyMap()),
        account = ClientAccount("a1", "k1", "10", null, "RUB"),
        products = products,
    )

    @Test
    fun `verified owner gets purchase capabilities, unverified admin does not`() {
        val owner = AccessPolicy.evaluate(context(setOf(ProductRole.Owner), VerificationStatuses.VERIFIED))
        assertTrue(owner.can(Capability.TOP_UP))
        assertTrue(owner.can(Capability.VIEW_BALANCE))

        // An admin with a DRAFT verification can still view the balance, but buying a number needs
        // verification.
        val admin = AccessPolicy.evaluate(context(setOf(ProductRole.Admin), VerificationStatuses.DRAFT))
        assertTrue(admin.can(Capability.VIEW_BALANCE))
        assertTrue(!admin.can(Capability.BUY_NUMBER))
    }

    @Test
    fun `a plain user or a contract without core roles gets no capabilities`() {
        // A verified plain User gets no capabilities and exactly the minimal mini-app set.
        val user = AccessPolicy.evaluate(context(setOf(ProductRole.User), VerificationStatuses.VERIFIED))
        assertEquals(emptySet(), user.capabilities)
        assertEquals(Permissions.MINIMAL.miniApps, user.miniApps)
        // A contract with no CORE entry yields no capabilities even when the client is verified.
        assertEquals(emptySet(), AccessPolicy.evaluate(context(null, VerificationStatuses.VERIFIED)).capabilities)
    }

    @Test
    fun `gated mini-apps follow product availability unless back office is not by product`() {
        val products = mapOf(PlatformProductId.AI_AGENT to ProductAvailability.AVAILABLE)
        val byProduct = AccessPolicy.evaluate(context(setOf(ProductRole.User), VerificationStatuses.DRAFT, products))
        // With only AI_AGENT available, by-product gating yields LK and SOFTPHONE plus AI_AGENT,
        // and no back office.
        assertEquals(setOf(MiniAppId.LK, MiniAppId.SOFTPHONE, MiniAppId.AI_AGENT), byProduct.miniApps)

        val always = AccessPolicy.evaluate(
            context(setOf(ProductRole.User), VerificationStatuses.DRAFT, products),
            backofficeByProduct = false,
        )
        // With backofficeByProduct set to false, BACKOFFICE and CONFERENCES appear as well, even
        // though the product map lists only AI_AGENT.
        assertEquals(
            setOf(MiniAppId.LK, MiniAppId.SOFTPHONE, MiniAppId.AI_AGENT, MiniAppId.BACKOFFICE, MiniAppId.CONFERENCES),
            always.miniApps,
        )
    }
}
