package com.norravan.softphone.core.model.aicc.email

/**
 * Черновые адреса получателей письма. Держим сырыми строками ровно как пользователь
 * вводит, в т.ч. невалидные части.
 */
data class AiccEmailPendingInput(
    val to: String = "",
    val cc: String = "",
    val bcc: String = "",
)
