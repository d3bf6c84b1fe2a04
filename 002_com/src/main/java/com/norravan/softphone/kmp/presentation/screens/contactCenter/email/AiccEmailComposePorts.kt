/*
 * Defines what an email compose needs from its host: connectors and templates, a reply seed,
 * signatures, draft creation and update, a room lookup for an address, posting a draft link to a
 * room, and image and file uploads. AiccEmailDock passes one implementation to each
 * AiccEmailComposeController it builds. Most members are suspending and return AiccResult.
 * sendLink returns AiccChatResult instead and takes an optional thread root.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.email

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.chat.AiccChatResult
import com.norravan.softphone.core.model.aicc.connectors.AiccConnector
import com.norravan.softphone.core.model.aicc.email.AiccEmailComposeFile
import com.norravan.softphone.core.model.aicc.email.AiccEmailDraftInput
import com.norravan.softphone.core.model.aicc.email.AiccEmailDraftSeed
import com.norravan.softphone.core.model.aicc.email.AiccEmailOutgoingLink
import com.norravan.softphone.core.model.aicc.email.AiccEmailReplyMode
import com.norravan.softphone.core.model.aicc.email.AiccEmailUpload
import com.norravan.softphone.core.model.aicc.email.AiccEmailView
import com.norravan.softphone.core.model.aicc.templates.AiccEmailTemplate
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeLocalFile

interface AiccEmailComposePorts {
    val frontUrl: String

    suspend fun connectors(): AiccResult<List<AiccConnector>>

    suspend fun templates(): AiccResult<List<AiccEmailTemplate>>

    suspend fun replySeed(emailId: String, mode: AiccEmailReplyMode): AiccResult<AiccEmailDraftSeed>

    suspend fun signature(connectorId: String): AiccResult<String>
    /**
     * Has a default body, so implementers need not override it, and unlike signature it is not
     * suspending and takes no connector.
     */
    fun personalSignature(): String = ""

    suspend fun createDraft(input: AiccEmailDraftInput): AiccResult<AiccEmailView>

    suspend fun updateDraft(draftId: String, input: AiccEmailDraftInput): AiccResult<AiccEmailView>

    suspend fun emailRoom(address: String, connectorId: String): AiccResult<String>

    suspend fun sendLink(roomId: String, link: AiccEmailOutgoingLink, threadRoot: String?): AiccChatResult<String>

    suspend fun uploadImage(file: BackofficeLocalFile): AiccResult<AiccEmailUpload>

    suspend fun uploadFile(file: BackofficeLocalFile): AiccResult<AiccEmailComposeFile>

    fun forget(fileId: String)
}
