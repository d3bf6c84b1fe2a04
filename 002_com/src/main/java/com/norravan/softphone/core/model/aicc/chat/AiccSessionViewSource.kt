package com.norravan.softphone.core.model.aicc.chat

/**
 * Thrown exceptions are treated by the store as a failed read or save.
 */
interface AiccSessionViewSource {
    /** The style kept remotely, or null when it cannot be read. */
    suspend fun read(): AiccSessionStyle?

    /** Writes [view] to the backoffice. Returns true on success, false when it could not be saved. */
    suspend fun save(view: AiccSessionStyle): Boolean
}
