package com.norravan.softphone.core.model.access

/** Maps a client context to the capabilities and mini-apps it may use. */
object AccessPolicy {
    private val OWNER_OR_ADMIN: Set<Capability> = setOf(
        Capability.VIEW_BALANCE,
        Capability.VIEW_CREDIT,
        Capability.VIEW_CONTRACT_NUMBER,
        Capability.VIEW_SERVICES,
        Capability.MANAGE_SERVICES,
    )

    /** Granted to owners and admins only when the contragent is verified. */
    private val NEEDS_VERIFICATION: Set<Capability> = setOf(
        Capability.TOP_UP,
        Capability.BUY_NUMBER,
        Capability.MANAGE_SIM_ESIM,
    )

    /** Mini-apps that are only shown when their product is available. */
    private val GATED_MINI_APPS: Map<PlatformProductId, Set<MiniAppId>> = mapOf(
        PlatformProductId.BACKOFFICE to setOf(MiniAppId.BACKOFFICE, MiniAppId.CONFERENCES),
        PlatformProductId.CONTACT_CENTER to setOf(MiniAppId.CONTACT_CENTER),
        PlatformProductId.AI_AGENT to setOf(MiniAppId.AI_AGENT),
    )

    /**
     * When [backofficeByProduct] is false, the back-office mini-apps are granted regardless of
     * the back-office product's availability.
     */
    fun evaluate(context: ClientContext, backofficeByProduct: Boolean = true): Permissions {
        // A contract with no CORE entry is treated as having no roles.
        val core = context.contract.roles[ProductKey.CORE] ?: emptySet()
        val ownerOrAdmin = ProductRole.Owner in core || ProductRole.Admin in core
        // Non-admins get no capabilities even when verified; verification only adds
        // NEEDS_VERIFICATION.
        val capabilities = when {
            !ownerOrAdmin -> emptySet()
            context.contragent.isVerified -> OWNER_OR_ADMIN + NEEDS_VERIFICATION
            else -> OWNER_OR_ADMIN
        }
        // Example: backofficeByProduct=false, only AI_AGENT available gives BACKOFFICE,
        // CONFERENCES and AI_AGENT.
        val gated = GATED_MINI_APPS.filterKeys { product ->
            (!backofficeByProduct && product == PlatformProductId.BACKOFFICE) ||
                context.availabilityOf(product) == ProductAvailability.AVAILABLE
        }.values.flatten()
        // Minimal mini-apps are always included, whatever the roles or product availability.
        return Permissions(
            capabilities,
            Permissions.MINIMAL.miniApps + gated,
        )
    }
}
