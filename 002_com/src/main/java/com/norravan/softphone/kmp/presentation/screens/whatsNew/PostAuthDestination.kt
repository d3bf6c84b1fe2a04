package com.norravan.softphone.kmp.presentation.screens.whatsNew

import androidx.navigation3.runtime.NavKey
import com.norravan.softphone.core.useCase.app.ResolveWhatsNewGateUseCase
import com.norravan.softphone.kmp.navigation.rootNavHost.BottomNavigationHostRoute
import com.norravan.softphone.kmp.navigation.rootNavHost.WhatsNewRoute

// ─────────────────────────────────────────────────────────────────────────────
// Destino post-login
// ─────────────────────────────────────────────────────────────────────────────

/**
 * Decide el [NavKey] al que se debe navegar tras la autenticación.
 *
 * Si [WhatsNewCatalog.pages] está vacío:
 * - Retorna siempre [BottomNavigationHostRoute] sin consultar el gate.
 *
 * En otro caso:
 * - Consulta [ResolveWhatsNewGateUseCase.shouldShow] con [WhatsNewCatalog.CURRENT_VERSION].
 * - Retorna [WhatsNewRoute] si el gate lo indica, o [BottomNavigationHostRoute] si no.
 *
 * @param gate Caso de uso que decide si deben mostrarse las Novedades.
 * @return [WhatsNewRoute] o [BottomNavigationHostRoute] según corresponda.
 */
suspend fun resolvePostAuthRoute(gate: ResolveWhatsNewGateUseCase): NavKey {
    // The empty check runs before the gate, so the gate is never called when there is nothing to
    // show. Swapping the order would consult it even for an empty catalog.
    if (WhatsNewCatalog.pages.isEmpty()) return BottomNavigationHostRoute
    // The version passed varies by platform, 1 or 2, so each platform is gated against its own
    // catalog version.
    return if (gate.shouldShow(WhatsNewCatalog.CURRENT_VERSION)) {
        WhatsNewRoute
    } else {
        BottomNavigationHostRoute
    }
}
