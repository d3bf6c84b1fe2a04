package com.norravan.softphone.core.model.matrix

/**
 * Пометка backoffice к вложению в отчёте руки.
 */
data class BackofficeAttachmentMark(
    /** Группа отчёта вложения. */
    val group: String,
    /** Позиция внутри группы. */
    val index: Int,
    /** Сколько вложений в группе. */
    val total: Int,
)
