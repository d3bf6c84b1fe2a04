/*
 * Implements the email compose ports by forwarding each call to one of the injected repositories:
 * connectors and templates come from their own repositories, reply seeds, signatures, drafts and
 * image uploads go to the email repository, room lookup goes to rooms, links go to chat, and file
 * upload and delete go to files. Most methods return the repository result unchanged. File upload
 * converts the files repository's result into the compose file shape, and forget runs its delete
 * in the background on the injected scope.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.email

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.chat.AiccChatResult
import com.norravan.softphone.core.model.aicc.email.AiccEmailComposeFile
import com.norravan.softphone.core.model.aicc.email.AiccEmailDraftInput
import com.norravan.softphone.core.model.aicc.email.AiccEmailOutgoingLink
import com.norravan.softphone.core.model.aicc.email.AiccEmailReplyMode
import com.norravan.softphone.core.model.aicc.email.AiccEmailUpload
import com.norravan.softphone.core.model.aicc.rooms.AiccFileUpload
import com.norravan.softphone.core.repository.AiccChatRepository
import com.norravan.softphone.core.repository.AiccConnectorsRepository
import com.norravan.softphone.core.repository.AiccEmailRepository
import com.norravan.softphone.core.repository.AiccEmailTemplatesRepository
import com.norravan.softphone.core.repository.AiccFilesRepository
import com.norravan.softphone.core.repository.AiccRoomsRepository
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeLocalFile

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Real wiring of compose ports onto the repository data layer. */
class AiccEmailRepositoryPorts(
    private val email: AiccEmailRepository,
    private val rooms: AiccRoomsRepository,
    private val chat: AiccChatRepository,
    private val files: AiccFilesRepository,
    private val connectorsRepository: AiccConnectorsRepository,
    private val templatesRepository: AiccEmailTemplatesRepository,
    private val forgetScope: CoroutineScope,
    override val frontUrl: String = "https://contact-center.example",
) : AiccEmailComposePorts {

    override suspend fun connectors() = connectorsRepository.connectors()
    override suspend fun templates() = templatesRepository.templates()
    override suspend fun replySeed(emailId: String, mode: AiccEmailReplyMode) = email.replySeed(emailId, mode)
    override suspend fun signature(connectorId: String) = email.signature(connectorId)
    override suspend fun createDraft(input: AiccEmailDraftInput) = email.createDraft(input)
    override suspend fun updateDraft(draftId: String, input: AiccEmailDraftInput) = email.updateDraft(draftId, input)
    override suspend fun emailRoom(address: String, connectorId: String) = rooms.emailRoom(address, connectorId)

    /**
     * Only the link's body and link fields reach the chat repository, and a null threadRoot is
     * passed through as is.
     */
    override suspend fun sendLink(
        roomId: String,
        link: AiccEmailOutgoingLink,
        threadRoot: String?,
    ): AiccChatResult<String> =
        chat.sendEmailLink(roomId, link.body, link.link, threadRoot)

    /**
     * A failure is returned unchanged, while a success keeps its HTTP code and is rebuilt as a
     * compose file. An empty server file name falls back to the local one, so uploading
     * "report.pdf" and getting back "" yields "report.pdf".
     */
    override suspend fun uploadFile(file: BackofficeLocalFile): AiccResult<AiccEmailComposeFile> =
        when (val result = files.upload(
            AiccFileUpload(file.name, file.mimeType, file.bytes),
        )) {
            is AiccResult.Failure -> result
            is AiccResult.Success -> AiccResult.Success(
                result.httpCode,
                AiccEmailComposeFile(
                    fileId = result.value.fileId,
                    fileName = result.value.fileName.ifEmpty { file.name },
                    size = result.value.sizeBytes,
                ),
            )
        }

    /**
     * Images go through the email repository rather than the files repository, and no result
     * mapping is applied.
     */
    override suspend fun uploadImage(file: BackofficeLocalFile): AiccResult<AiccEmailUpload> =
        email.uploadImage(AiccFileUpload(file.name, file.mimeType, file.bytes))

    override fun forget(fileId: String) {
        // The delete is launched on forgetScope, so this returns before it finishes and the
        // delete's result is never read. Cancelling that scope can drop a pending delete.
        forgetScope.launch { files.delete(fileId) }
    }
}
