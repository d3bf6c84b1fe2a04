/*
 * Exposes the subscriber's tag catalog as observable state and a stream of per-room tag changes.
 * Suspending calls edit the catalog or attach tags to rooms, and each call wraps its outcome in
 * AiccResult.
 */
package com.norravan.softphone.core.repository

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.tags.AiccRoomTags
import com.norravan.softphone.core.model.aicc.tags.AiccTag
import com.norravan.softphone.core.model.aicc.tags.AiccTagsCatalog
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/** Каталог тегов абонента. */
interface AiccTagsRepository {
    val catalog: StateFlow<AiccTagsCatalog>

    /** Изменения тегов комнат. */
    val roomTagsChanged: SharedFlow<AiccRoomTags>

    suspend fun refresh(): AiccResult<List<AiccTag>>

    suspend fun create(
        name: String,
        color: String,
    ): AiccResult<AiccTag>

    /**
     * Name and color both default to null, so a caller can pass either one alone.
     */
    suspend fun update(
        id: String,
        name: String? = null,
        color: String? = null,
    ): AiccResult<AiccTag>

    /**
     * Takes several ids at once and returns an Int result instead of the deleted tags.
     */
    suspend fun delete(ids: List<String>): AiccResult<Int>

    suspend fun bind(
        roomId: String,
        tagId: String,
    ): AiccResult<AiccRoomTags>

    suspend fun unbind(
        roomId: String,
        tagId: String,
    ): AiccResult<AiccRoomTags>

    /** Сброс состояния каталога. */
    fun reset()
}
