/*
 * Wires the AICC chat stack into Koin as two standalone stores plus a repository built from a
 * Matrix transport, key store, snapshot store and session. The transport, key store, session and
 * repository share one supervisor scope on the default dispatcher, and session work is also
 * confined to a single-parallelism dispatcher. Whether a workspace preferences repository is
 * registered decides whether snapshots are persisted. The current account feeds both the session's
 * account provider and the repository's routing identity flow.
 */
package com.norravan.softphone.core_data.aicc.chat

import com.norravan.softphone.core.model.aicc.chat.AiccSessionStyleStore
import com.norravan.softphone.core.model.aicc.chat.AiccStoriesAskStore
import com.norravan.softphone.core.repository.AiccChatRepository
import com.norravan.softphone.core.repository.AiccPresenceRepository
import com.norravan.softphone.core.repository.BackofficeWorkspacePreferencesRepository
import com.norravan.softphone.core.repository.CommonRepository
import com.norravan.softphone.core_data.aicc.AiccSessionMonitor
import com.norravan.softphone.core_data.aicc.currentAccountIdProvider
import io.ktor.client.HttpClient
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

// Single-threaded view of the default dispatcher so chat session work runs sequentially.
fun aiccChatDispatcher(): CoroutineDispatcher = Dispatchers.Default.limitedParallelism(1)

val aiccChatModule: Module = module {

    single<AiccStoriesAskStore> { AiccStoriesAskStore() }

    // getOrNull lets this store be built even when no preferences repository is registered; it
    // gets its own scope, separate from the chat repository's.
    single<AiccSessionStyleStore> {
        AiccSessionStyleStore(
            prefs = getOrNull<BackofficeWorkspacePreferencesRepository>(),
            scope = CoroutineScope(SupervisorJob() + Dispatchers.Default),
        )
    }

    single<AiccChatRepository> {

        // This scope is shared by the key store, session and repository; SupervisorJob keeps one
        // failed child coroutine from cancelling the others.
        val aiccScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

        val aiccClient = get<io.ktor.client.HttpClient>(named("aiccClient"))
        val json = get<kotlinx.serialization.json.Json>()
        val transport = AiccMatrixTransport(
            client = aiccClient,
            homeserver = "https://contact-center.example",
            json = json,
            sessionMonitor = get<AiccSessionMonitor>(),
        )
        // Keys are issued through the same transport the session uses, and the clock lambda
        // supplies current epoch milliseconds.
        val keyStore = AiccMatrixKeyStore(
            scope = aiccScope,
            load = { System.currentTimeMillis() },
            issue = { transport.issueAiccMatrixKey() },
        )
        // Without a preferences repository this falls back to AiccNoSnapshotStore, so resolution
        // does not fail.
        val snapshotStore = getOrNull<BackofficeWorkspacePreferencesRepository>()
            ?.let { AiccPreferencesSnapshotStore(it) }
            ?: AiccNoSnapshotStore

        val commonRepository = get<CommonRepository>()
        // Each call to aiccChatDispatcher creates a new single-parallelism view, so this session
        // gets its own sequential lane.
        val session = AiccMatrixSession(
            transport = transport,
            keyStore = keyStore,
            scope = aiccScope,
            dispatcher = aiccChatDispatcher(),
            load = { System.currentTimeMillis() },
            snapshotStore = snapshotStore,
            currentAccount = currentAccountIdProvider(commonRepository),
        )
        val presence = get<AiccPresenceRepository>()
        AiccChatRepositoryImpl(
            session = session,
            scope = aiccScope,
            routingIdentity = flow {
                // Each account emission maps to its id string; a null account or null id becomes
                // an empty string.
                emitAll(
                    commonRepository.getCurrentAccount()
                        .map { account -> account?.id?.toString().orEmpty() }
                )
            },
            presenceStates = presence.observeStates,
            onRoomLost = presence::roomLost
        )
    }
}
