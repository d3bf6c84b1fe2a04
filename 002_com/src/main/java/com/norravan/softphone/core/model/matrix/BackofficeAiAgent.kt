package com.norravan.softphone.core.model.matrix

import kotlinx.serialization.Serializable

/**
 * ИИ-агент бэкофиса: slug, Matrix-пользователь агента и отображаемое имя.
 * Все поля необязательны при разборе и получают значения по умолчанию.
 */
@Serializable
data class BackofficeAiAgent(
    val slug: String = "",
    val matrixUserId: String = "",
    val displayName: String = "",
    /** Этот агент = Дежурный; `false`, если ключа в ответе не было. */
    val isDuty: Boolean = false,
    /** Политика дежурства, если есть в ответе. */
    val dutyPolicy: String? = null,
)
