package com.norravan.softphone.core.repository

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.rooms.AiccFileContent
import com.norravan.softphone.core.model.aicc.rooms.AiccFileUpload
import com.norravan.softphone.core.model.aicc.rooms.AiccStoredFile
import com.norravan.softphone.core.model.aicc.rooms.AiccUploadedIcon

/**
 * Files the operator attaches to an action, and icons.
 *
 * Callers see only the canonical core models.
 */
interface AiccFilesRepository {

    suspend fun upload(file: AiccFileUpload): AiccResult<AiccStoredFile>

    suspend fun metadata(fileId: String): AiccResult<AiccStoredFile>

    /**
     * A successful delete carries no payload.
     */
    suspend fun delete(fileId: String): AiccResult<Unit>

    /** File contents, for preview or download. */
    suspend fun download(fileId: String, asAttachment: Boolean = false): AiccResult<AiccFileContent>

    /**
     * Icons have their own upload call and come back as AiccUploadedIcon, not as a stored file.
     */
    suspend fun uploadIcon(file: AiccFileUpload): AiccResult<AiccUploadedIcon>
}
