package com.norravan.softphone.kmp.infrastructure.notification

/** Textos localizados que requiere el dispatcher. */
interface NotificationTexts {
    /**
     * Every text is suspend, so implementations may load localized resources lazily.
     */
    suspend fun hiddenMessage(): String

    suspend fun groupedMore(count: Int): String

    suspend fun overflowTitle(): String

    suspend fun overflowMessage(count: Int): String
}
