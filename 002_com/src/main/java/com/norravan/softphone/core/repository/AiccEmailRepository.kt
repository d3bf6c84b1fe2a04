package com.norravan.softphone.core.repository

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.email.AiccEmailDraftInput
import com.norravan.softphone.core.model.aicc.email.AiccEmailDraftSeed
import com.norravan.softphone.core.model.aicc.email.AiccEmailReplyMode
import com.norravan.softphone.core.model.aicc.email.AiccEmailThread
import com.norravan.softphone.core.model.aicc.email.AiccEmailUpload
import com.norravan.softphone.core.model.aicc.email.AiccEmailView
import com.norravan.softphone.core.model.aicc.rooms.AiccFileContent
import com.norravan.softphone.core.model.aicc.rooms.AiccFileUpload

/**
 * E-mail actions of a connector-driven dialog: the seeds of a reply (one per reply
 * mode), the operator's saved signature, drafts, threads and attachment download.
 *
 * Callers of these contracts see only the canonical core models.
 */
interface AiccEmailRepository {

    /**
     * The prefill of a reply to emailId in the given mode; each reply mode has its own seed. The
     * operator's signature is not part of it and comes from signature.
     */
    suspend fun replySeed(emailId: String, mode: AiccEmailReplyMode): AiccResult<AiccEmailDraftSeed>

    /** The operator's saved signature of the connector, for the reply prefill. */
    suspend fun signature(connectorId: String): AiccResult<String>

    /**
     * Creates a new draft from input and returns it as an e-mail view. Later edits of the same
     * draft go through updateDraft with its id rather than another create.
     */
    suspend fun createDraft(input: AiccEmailDraftInput): AiccResult<AiccEmailView>

    /** Updates an existing draft. */
    suspend fun updateDraft(draftId: String, input: AiccEmailDraftInput): AiccResult<AiccEmailView>

    /** One e-mail with its body. */
    suspend fun email(emailId: String): AiccResult<AiccEmailView>

    /** The mail thread the e-mail belongs to. */
    suspend fun thread(emailId: String): AiccResult<AiccEmailThread>

    /**
     * One attachment's bytes: [download] asks for them as a download, otherwise for
     * inline display.
     */
    suspend fun attachment(attachmentId: String, download: Boolean = false): AiccResult<AiccFileContent>

    /** Uploads an inline image of the compose editor. */
    suspend fun uploadImage(file: AiccFileUpload): AiccResult<AiccEmailUpload>
}
