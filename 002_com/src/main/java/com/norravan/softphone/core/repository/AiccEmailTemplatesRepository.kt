/*
 * Declares suspending list, create, update and delete calls for the company's e-mail templates,
 * each wrapping its outcome in AiccResult.
 */
package com.norravan.softphone.core.repository

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.templates.AiccEmailTemplate

/** E-mail templates of the operator's company: a named HTML body. */
interface AiccEmailTemplatesRepository {
    suspend fun templates(): AiccResult<List<AiccEmailTemplate>>

    suspend fun create(
        name: String,
        html: String,
    ): AiccResult<AiccEmailTemplate>

    /**
     * Name and html are both required, so renaming alone still means passing the current body.
     */
    suspend fun update(
        id: String,
        name: String,
        html: String,
    ): AiccResult<AiccEmailTemplate>

    /**
     * Success carries only Unit.
     */
    suspend fun delete(id: String): AiccResult<Unit>
}
