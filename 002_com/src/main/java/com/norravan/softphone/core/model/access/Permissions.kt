package com.norravan.softphone.core.model.access

/**
 * Итоговые права: разрешённые capability и доступные мини-аппы.
 */
data class Permissions(
    val capabilities: Set<Capability>,
    val miniApps: Set<MiniAppId>,
) {
    /**
     * True, если capability разрешён.
     */
    fun can(capability: Capability): Boolean = capability in capabilities

    /**
     * UNRESTRICTED is built from the enum entries, so new Capability or MiniAppId values join it
     * without edits here. Degraded always reports MINIMAL.
     */
    companion object {
        /** Без capability, только универсальные мини-аппы. */
        val MINIMAL: Permissions = Permissions(
            capabilities = emptySet(),
            miniApps = setOf(MiniAppId.LK, MiniAppId.SOFTPHONE),
        )

        /** Всё разрешено. */
        val UNRESTRICTED: Permissions = Permissions(
            capabilities = Capability.entries.toSet(),
            miniApps = MiniAppId.entries.toSet(),
        )
    }
}
