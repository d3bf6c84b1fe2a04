/*
 * Wraps the email, rooms, chat, files, connectors and templates repositories in one ports object
 * and builds an email hub on it that runs in the view model scope. The ports run their background
 * work in a separate scope on the default dispatcher. Clearing the view model disposes the hub.
 * The view model also exposes a per-thread dock flow that combines the chat timeline with the chat
 * snapshot, and single email, thread and attachment fetches that go straight to the email
 * repository.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.email

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.chat.AiccChatLease
import com.norravan.softphone.core.model.aicc.chat.AiccChatSessionStatus
import com.norravan.softphone.core.model.aicc.email.AiccEmailCompose
import com.norravan.softphone.core.model.aicc.email.AiccEmailThread
import com.norravan.softphone.core.model.aicc.email.AiccEmailView
import com.norravan.softphone.core.model.aicc.rooms.AiccFileContent
import com.norravan.softphone.core.repository.AiccChatRepository
import com.norravan.softphone.core.repository.AiccConnectorsRepository
import com.norravan.softphone.core.repository.AiccEmailRepository
import com.norravan.softphone.core.repository.AiccEmailTemplatesRepository
import com.norravan.softphone.core.repository.AiccFilesRepository
import com.norravan.softphone.core.repository.AiccRoomsRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Owns the routed-email hub and the repository bridges it runs on.
 */
class AiccEmailVM(
    private val email: AiccEmailRepository,
    rooms: AiccRoomsRepository,
    private val chat: AiccChatRepository,
    files: AiccFilesRepository,
    connectors: AiccConnectorsRepository,
    templates: AiccEmailTemplatesRepository,
) : ViewModel() {
    /** Background work on the default dispatcher, not tied to the view model scope. */
    private val backgroundScope =
        CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Property initializers run top to bottom, so backgroundScope must stay declared above this
     * line and ports above hub. Otherwise each would get a null reference at construction time.
     */
    internal val ports =
        AiccEmailRepositoryPorts(
            email, rooms, chat, files, connectors, templates, backgroundScope,
        )

    /** Runs in the view model scope and is disposed when the view model is cleared. */
    internal val hub: AiccEmailHub = AiccEmailHub(viewModelScope, ports)

    /** The reply source and send guard for a thread, derived from its timeline and the chat snapshot. */
    internal fun dockInputs(roomId: String, threadRoot: String): Flow<AiccEmailDockInputs> =
        combine(
            chat.timeline(roomId, threadRoot, false),
            chat.snapshot,
        ) { timeline, snapshot ->
            AiccEmailDockInputs(
                AiccEmailCompose.replySourceOf(timeline.messages),
                snapshot.status == AiccChatSessionStatus.ERROR ||
                    roomId !in snapshot.sync.joined,
            )
        }.distinctUntilChanged()

    internal fun acquireChat(): AiccChatLease = chat.acquire()

    override fun onCleared() {
        hub.dispose()
    }

    /**
     * These fetches return the repository's AiccResult unchanged and keep no state in the view
     * model.
     */
    internal suspend fun email(emailId: String): AiccResult<AiccEmailView> = email.email(emailId)

    internal suspend fun thread(emailId: String): AiccResult<AiccEmailThread> = email.thread(emailId)

    internal suspend fun attachment(attachmentId: String, download: Boolean): AiccResult<AiccFileContent> =
        email.attachment(attachmentId, download)
}

/**
 * Only a Success is transformed, and it keeps its httpCode. For example, Success(200, "abc")
 * mapped with a length transform gives Success(200, 3). A Failure passes through as the same
 * object.
 */
private inline fun <T, R> AiccResult<T>.mapResult(transform: (T) -> R): AiccResult<R> =
    when (this) {
        is AiccResult.Success -> AiccResult.Success(httpCode, transform(value))
        is AiccResult.Failure -> this
    }
