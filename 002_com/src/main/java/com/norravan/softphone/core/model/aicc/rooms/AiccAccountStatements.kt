package com.norravan.softphone.core.model.aicc.rooms

import kotlin.math.abs
import kotlin.math.absoluteValue
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull

/**
 * Счета аккаунта: разбор ответа, классификация записей (kind/paymentStatus/документы),
 * тон и знак суммы, постраничная навигация.
 */
object AiccAccountStatements {
    /** Записей на страницу лога. */
    const val PAGE = 10

    /** Типографский минус «−» перед суммой отрицательных записей. */
    private const val MINUS = '\u2212'

    /**
     * Классификация по `kind` с фолбэком на `DOCUMENT`: клиент не падает на новом
     * значении бэкенда.
     */
    fun kindOf(kind: String): AiccStatementKind =
        AiccStatementKind.entries.find { it.wire == kind } ?: AiccStatementKind.DOCUMENT

    /** Тип документа по `kind` с фолбэком на `OTHER`. */
    fun docOf(kind: String): AiccStatementDoc =
        AiccStatementDoc.entries.find { it.wire == kind } ?: AiccStatementDoc.OTHER

    /** Платёжный статус по `paymentStatus`; null — значения нет или оно неизвестно. */
    fun paymentStatusOf(value: String?): AiccPaymentStatus? =
        AiccPaymentStatus.entries.find { it.wire == value }

    /**
     * Тональность суммы: `BILL` всегда нейтрален; отсутствующая или нулевая сумма — тоже
     * нейтрально; положительная — плюс, отрицательная — минус.
     */
    fun amountTone(entry: AiccStatementEntry): AiccAmountTone {
        val amount = entry.amount
        // BILL is checked before the amount, so a bill is neutral whatever its sign. After the
        // null check the amount is a Double, so -0.0 equals 0.0 and is also neutral.
        if (kindOf(entry.kind) == AiccStatementKind.BILL || amount == null || amount == 0.0) {
            return AiccAmountTone.NEUTRAL
        }
        return if (amount > 0.0) AiccAmountTone.PLUS else AiccAmountTone.MINUS
    }

    /**
     * Отформатированная сумма: `|amount|` в валюте `currency` со знаком по тону.
     * Пустая строка — когда суммы нет.
     */
    fun formatAmount(entry: AiccStatementEntry, currency: String?): String {
        val amount = entry.amount ?: return ""
        // The sign comes from the tone, not from the number. -12.5 becomes "−" plus 12.5
        // formatted, and a negative BILL shows with no sign.
        val formatted = AiccContractsFormat.formatMoney(abs(amount), currency)
        return when (amountTone(entry)) {
            AiccAmountTone.PLUS -> "+$formatted"
            AiccAmountTone.MINUS -> "$MINUS$formatted"
            AiccAmountTone.NEUTRAL -> formatted
        }
    }

    /** Первый документ отдельно, остальные — списком. */
    fun splitDocuments(documents: List<AiccStatementDocument>): AiccStatementDocs = AiccStatementDocs(
        documents.firstOrNull(),
        documents.drop(1),
    )

    /**
     * Размер следующей страницы «показать ещё» (не больше `PAGE`) и весь остаток; null —
     * всё показано.
     */
    fun more(total: Int, shown: Int): Pair<Int, Int>? {
        val remaining = total - shown
        // A shown count at or above the total means nothing is left, never a negative remainder.
        if (remaining <= 0) return null
        // For total 23 and shown 20 this gives (3, 3); for total 23 and shown 0 it gives (10, 23).
        return Pair(minOf(PAGE, remaining), remaining)
    }

    /**
     * `found` — лог (битый элемент пропускается, соседей не роняет), `off` — выключено;
     * не-объект и любой другой kind — `Unavailable`.
     */
    fun parse(result: JsonElement?): AiccStatementLookup {
        // A null result is not a JsonObject, so it also gives Unavailable.
        val root = result as? JsonObject ?: return AiccStatementLookup.Unavailable
        return when (root.text("kind")) {
            "found" -> AiccStatementLookup.Found(
                (root["entries"] as? JsonArray).orEmpty().mapNotNull(::entryOf),
            )
            "off" -> AiccStatementLookup.Off
            else -> AiccStatementLookup.Unavailable
        }
    }

    /**
     * Запись без непустых `kind`/`date` пропускается. Сумма — только числовой
     * не-строковый примитив; NaN/бесконечность дают запись без суммы. Документы без
     * непустого `url` пропускаются.
     */
    private fun entryOf(element: JsonElement): AiccStatementEntry? {
        val obj = element as? JsonObject ?: return null
        val kind = obj.text("kind")?.takeIf { it.isNotEmpty() } ?: return null
        val date = obj.text("date")?.takeIf { it.isNotEmpty() } ?: return null
        // Only a non-string numeric primitive counts, so "12.5" in quotes gives no amount. NaN
        // fails the <= check and infinity exceeds MAX_VALUE, so both leave the amount null.
        val amount = (obj["amount"] as? JsonPrimitive)
            ?.takeIf { !it.isString }
            ?.doubleOrNull
            ?.takeIf { it.absoluteValue <= Double.MAX_VALUE }
        val documents = (obj["documents"] as? JsonArray)?.mapNotNull { element ->
            val document = element as? JsonObject ?: return@mapNotNull null
            // A blank url drops the document, while a missing document kind becomes an empty
            // string.
            val url = document.text("url")?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
            AiccStatementDocument(kind = document.text("kind").orEmpty(), url = url)
        }.orEmpty()
        return AiccStatementEntry(
            kind = kind,
            date = date,
            number = obj.text("number")?.takeIf { it.isNotEmpty() },
            amount = amount,
            paymentStatus = obj.text("paymentStatus"),
            documents = documents,
        )
    }

    /** Строковое поле; отсутствующее или не-строковое значение — null. */
    private fun JsonObject.text(key: String): String? {
        val primitive = this[key] as? JsonPrimitive ?: return null
        return primitive.takeIf { it.isString }?.contentOrNull
    }
}
