package com.norravan.softphone.kmp.di.modules

import com.norravan.softphone.core.model.access.ClientContextSignals
import com.norravan.softphone.kmp.infrastructure.AppWindowFocus
import com.norravan.softphone.kmp.platform.isDesktop
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf

/**
 * Thin shell client-context signals.
 *
 * [foreground]  — on desktop a constant `true`; on other platforms it follows
 *                 the app window's focus ([AppWindowFocus.focused]).
 * [networkAvailable] — not wired on any platform; never emits.
 */
internal class ShellClientContextSignals : ClientContextSignals {

    /**
     * isDesktop() is checked once at construction, so the chosen flow stays fixed for this
     * instance's lifetime.
     */
    override val foreground: Flow<Boolean> =
        if (isDesktop()) flowOf(true)
        else AppWindowFocus.focused

    /**
     * Collectors finish at once without receiving a value.
     */
    override val networkAvailable: Flow<Unit> =
        emptyFlow()
}
