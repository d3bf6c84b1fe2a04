package com.norravan.softphone.core.model.aicc.rooms

/**
 * Одна строка выписки. Необязательные поля могут отсутствовать.
 */
data class AiccStatementEntry(
    /** bill | act | storno | act_correction | upd | payment_in | payment_out (open set). */
    val kind: String,
    val date: String,
    val number: String? = null,
    /** Сумма документа (null, если не указана). */
    val amount: Double? = null,
    val paymentStatus: String? = null,
    /** Печатные формы. */
    val documents: List<AiccStatementDocument> = emptyList(),
)
