/*
 * Supplies the dispatcher's texts by looking up Compose Resources strings, which resolve against
 * the current locale. The count is passed as a format argument.
 */
package com.norravan.softphone.kmp.infrastructure.notification

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.notification_burst_more
import torbeto.composeapp.generated.resources.notification_burst_overflow
import torbeto.composeapp.generated.resources.notification_hidden_text
import org.jetbrains.compose.resources.getString

/** Textos respaldados por Compose Resources (localizados según el idioma actual). */
object ResourceNotificationTexts : NotificationTexts {
    override suspend fun hiddenMessage(): String = getString(Res.string.notification_hidden_text)

    override suspend fun groupedMore(count: Int): String =
        getString(Res.string.notification_burst_more, count)

    /**
     * This is a fixed literal rather than a resource lookup, so it reads the same in every locale.
     */
    override suspend fun overflowTitle(): String = "Acme Chat" // nombre propio, no se traduce

    override suspend fun overflowMessage(count: Int): String =
        getString(Res.string.notification_burst_overflow, count)
}
