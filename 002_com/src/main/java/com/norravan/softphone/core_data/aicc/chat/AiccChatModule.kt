/*
 * Wires the AICC chat layer into Koin as singletons: a standalone stories-ask store, a
 * session-style store backed by a remote view client and optional workspace preferences, and the
 * chat repository. Inside the repository binding, one transport is shared by the key store and the
 * Matrix session, and the session is then wrapped with account, presence and queue sources.
 * Optional bindings are fetched with getOrNull, so missing backoffice repositories fall back to a
 * no-op snapshot store, null preferences or a failing queue source rather than stopping
 * resolution.
 */
package com.norravan.softphone.core_data.aicc.chat

import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.chat.AiccSessionStyleStore
import com.norravan.softphone.core.model.aicc.chat.AiccStoriesAskStore
import com.norravan.softphone.core.model.aicc.chat.aiccOrgDepartments
import com.norravan.softphone.core.repository.AiccChatRepository
import com.norravan.softphone.core.repository.AiccPresenceRepository
import com.norravan.softphone.core.repository.AiccSessionAccounts
import com.norravan.softphone.core.repository.BackofficeRoomsRepository
import com.norravan.softphone.core.repository.BackofficeWorkspacePreferencesRepository
import com.norravan.softphone.core.repository.CommonRepository
import com.norravan.softphone.core.utils.currentTimeMillis
import com.norravan.softphone.core_data.aicc.AiccSessionMonitor
import com.norravan.softphone.core_data.aicc.aiccSessionAccountProvider
import com.norravan.softphone.core_data.network.baseApi.BaseApi
import io.ktor.client.HttpClient
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json
import org.koin.core.qualifier.named
import org.koin.dsl.module

/** Single-threaded view of the default dispatcher used for chat session work. */
fun aiccChatDispatcher(): CoroutineDispatcher = Dispatchers.Default.limitedParallelism(1)

/**
 * Koin bindings for the AICC chat stores ([AiccStoriesAskStore], [AiccSessionStyleStore])
 * and the shared [AiccChatRepository].
 */
val aiccChatModule = module {
    // Built with no dependencies; as a single, every injection point shares this one instance.
    single { AiccStoriesAskStore() }

    single {
        val api = get<BaseApi>()
        // Null when no BackofficeWorkspacePreferencesRepository is bound, so the style store must
        // cope without persisted preferences.
        val dataStorage = getOrNull<BackofficeWorkspacePreferencesRepository>()
        // SupervisorJob keeps one failed child coroutine from cancelling the others; nothing here
        // cancels the scope, so it lives as long as the singleton.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        AiccSessionStyleStore(
            preferences = dataStorage,
            scope = scope,
            remote = AiccSessionViewRemote(
                baseApi = { api },
                client = get<HttpClient>(named("cookieClient")),
                baseUrl = "https://office-api.example",
            ),
            now = { currentTimeMillis() },
        )
    }

    // This binding builds its own scope, separate from the style store's, so the two never cancel
    // each other.
    single<AiccChatRepository> {
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        val http = get<HttpClient>(named("aiccClient"))
        val json = get<Json>()
        val monitor = get<AiccSessionMonitor>()
        // The same transport instance is used below both for issuing keys and by the session
        // itself.
        val transport = AiccMatrixTransport(http, "https://chat-api.example", json, monitor)

        // Keys are issued through the transport on demand.
        val keyStore = AiccMatrixKeyStore(scope, { currentTimeMillis() }, { issueAiccMatrixKey(transport) })
        // Without a workspace preferences repository, snapshots go to AiccNoSnapshotStore instead
        // of being persisted.
        val snapshotStore: AiccSnapshotStore = getOrNull<BackofficeWorkspacePreferencesRepository>()
            ?.let { AiccPreferencesSnapshotStore(it) }
            ?: AiccNoSnapshotStore
        val accounts = get<AiccSessionAccounts>()
        val commonRepo = get<CommonRepository>()

        // roomIo gets a limitedParallelism(1) view of Dispatchers.Default, so at most one
        // coroutine runs on it at a time.
        val session = AiccMatrixSession(
            transport = transport,
            store = keyStore,
            scope = scope,
            roomIo = aiccChatDispatcher(),
            nowMillis = { currentTimeMillis() },
            snapshotStore = snapshotStore,
            agentIdentity = aiccSessionAccountProvider(accounts),
        )

        val presence = get<AiccPresenceRepository>()

        // Backoffice departments are the queue choices; without a backoffice repository
        // the queue source reports an unexpected failure.
        val backoffice = getOrNull<BackofficeRoomsRepository>()
        AiccChatRepositoryImpl(
            session = session,
            scope = scope,
            accountChanges = flow { emitAll(commonRepo.getCurrentAccount().map { it?.id }) },
            observeStates = presence.observeStates,
            roomLost = presence::roomLost,
            queueSource = {
                if (backoffice == null) {
                    // Reported whenever no BackofficeRoomsRepository was bound, without calling
                    // anything.
                    AiccResult.Failure(AiccFailure.Unexpected(null, null))
                } else {
                    // The 200 status is supplied here as a literal, not read from a response.
                    AiccResult.Success(200, aiccOrgDepartments(backoffice.getOrganizationDepartments()))
                }
            },
        )
    }
}
