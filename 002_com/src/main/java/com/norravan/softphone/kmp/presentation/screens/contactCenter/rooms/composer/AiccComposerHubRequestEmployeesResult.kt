/*
 * Wraps the hub's rooms source so the composer loads employees through one suspend call that
 * returns the AiccResult unchanged.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.rooms.AiccEmployee

/** Resultado explícito de cargar empleados para el composer. */
internal class AiccComposerHubRequestEmployeesResult(
    private val hub: AiccComposerHub,
) {
    /**
     * Nothing is cached, so each call reaches hub.rooms.employees() again.
     */
    suspend operator fun invoke(): AiccResult<List<AiccEmployee>> =
        hub.rooms.employees()
}
