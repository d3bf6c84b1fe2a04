/*
 * Checks that changing the manager's language switches the resource set that getString and
 * getPluralString read, including Russian's three plural forms against English's two. The JVM
 * default locale read at the start is restored in finally, so later tests see it unchanged.
 */
package com.norravan.softphone.kmp.infrastructure.localization

import com.norravan.softphone.core.model.app.Languages
import kotlinx.coroutines.runBlocking
import org.jetbrains.compose.resources.getPluralString
import org.jetbrains.compose.resources.getString
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.account_number_label
import torbeto.composeapp.generated.resources.aicc_connectors_call_numbers_count
import java.util.Locale
import kotlin.test.Test
import kotlin.test.assertEquals

/** The language chosen in Personalization picks the texts of its own values set. */
class LocalizationManagerTest {
    @Test
    fun `Russian reads the Russian texts and plural forms, and English the English ones`() = runBlocking {
        val jvmLocale = Locale.getDefault()
        val manager = LocalizationManager()
        // The count is passed both as the plural quantity and as the format argument, so
        // numbers(2) picks the Russian "few" form and fills in 2, giving "2 номера".
        suspend fun numbers(count: Int) = getPluralString(Res.plurals.aicc_connectors_call_numbers_count, count, count)
        try {
            manager.changeLanguage(Languages.RUSSIAN)
            assertEquals("Лицевой счёт: 100501", getString(Res.string.account_number_label, "100501"))
            // Russian uses the "one" form for 1, "few" for 2 and "many" for 5.
            assertEquals(listOf("1 номер", "2 номера", "5 номеров"), listOf(numbers(1), numbers(2), numbers(5)))
            manager.changeLanguage(Languages.ENGLISH)
            assertEquals("Account number: 100501", getString(Res.string.account_number_label, "100501"))
            // English has only "one" and "other", so 2 would read like 5 and is not checked.
            assertEquals(listOf("1 number", "5 numbers"), listOf(numbers(1), numbers(5)))
        } finally {
            Locale.setDefault(jvmLocale)
        }
    }
}
