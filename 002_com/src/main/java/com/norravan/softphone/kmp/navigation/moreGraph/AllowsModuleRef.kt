/*
 * Adapts a ClientContextState into a (SuperAppModule) -> Boolean predicate, so each call just
 * reports whether allowsModule accepts that module.
 */
package com.norravan.softphone.kmp.navigation.moreGraph

import com.norravan.softphone.core.model.access.ClientContextState
import com.norravan.softphone.kmp.presentation.access.allowsModule
import com.norravan.softphone.lk.presentation.screens.dashboard.SuperAppModule

private class AllowsModuleRef(
    private val receiver: ClientContextState,
) : (SuperAppModule) -> Boolean {
    override fun invoke(p1: SuperAppModule): Boolean {
        return receiver.allowsModule(p1)
    }
}
