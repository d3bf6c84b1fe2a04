/*
 * Registers the client-access singletons in Koin: a client context cache tied to session-expiry
 * handling, a do-not-disturb controller and the access message holder. Each is a single, so it is
 * created on first lookup and then shared.
 */
package com.norravan.softphone.kmp.di.modules

import com.norravan.softphone.core.model.access.ClientContextCache
import com.norravan.softphone.core.model.auth.SessionRecoveryAction
import com.norravan.softphone.core.repository.ProfileStatusRepository
import com.norravan.softphone.core.service.profile.DoNotDisturbController
import com.norravan.softphone.core_data.repository.LiveClientContextCache
import com.norravan.softphone.kmp.infrastructure.SessionExpiryCoordinator
import com.norravan.softphone.kmp.presentation.access.ClientAccessMessages

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

val clientAccessModule: Module =
    module {
        // The "ApplicationsScopeIO" scope is looked up by name, so some other loaded module must
        // declare it, or creating the cache fails.
        single<ClientContextCache> {
            // The coordinator is resolved once here, and the rejection callback then reuses it
            // instead of looking it up on every failure.
            val sessionExpiry = get<SessionExpiryCoordinator>()
            LiveClientContextCache(
                repository = get(),
                signals = ShellClientContextSignals(),
                scope = get(named("ApplicationsScopeIO")),
                // True unless the session coordinator chose to reconnect.
                onSessionRejected = {
                    sessionExpiry.onAuthFailure("client-access", 0L) !is SessionRecoveryAction.Reconnect
                },
            )
        }
        // The SupervisorJob lets one failed child coroutine end without cancelling the rest.
        // Nothing here cancels the scope, so it lasts as long as the singleton.
        single<DoNotDisturbController> {
            DoNotDisturbController(
                repository = get<ProfileStatusRepository>(),
                scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate),
            )
        }
        // This is a separate scope, not shared with the do-not-disturb controller. Main.immediate
        // runs work at once when the caller is already on the main thread.
        single<ClientAccessMessages> {
            ClientAccessMessages(CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate))
        }
    }
