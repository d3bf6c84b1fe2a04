/*
 * Builds the paged subdialog query for one back-office tab. Each tab gets its own filter, and all
 * tabs share the same paging, sorting, fields and relations, and the exclusion of two platforms.
 */
package com.norravan.softphone.kmp.presentation.screens.backOffice

import com.norravan.softphone.core.model.contactcenter.SubdialogsQuery

/**
 * `SubdialogsQuery` de cada pestaña; `offset` es el desplazamiento de la página.
 */
internal fun contactCenterQuery(category: BackOfficeDialogsCategory, offset: Int): SubdialogsQuery {
    val categoryFilter = when (category) {
        BackOfficeDialogsCategory.NEW -> "state||\$eq||IN_QUEUE"

        BackOfficeDialogsCategory.CURRENT -> "state||\$eq||ON_OPERATOR"

        // This tab matches on status rather than state, using a comma-separated list of two
        // values.
        BackOfficeDialogsCategory.MISSED -> "status||\$in||left,ignored_operator"

        // This throws IllegalStateException, so callers must not request the CLOSED tab.
        BackOfficeDialogsCategory.CLOSED ->
            error("La referencia no ofrece una bandeja de cerrados")
    }
    // Results are sorted newest last message first, and each call asks for 100 rows starting at
    // offset, so the next page uses offset plus 100.
    return SubdialogsQuery(
        // límite igual en las tres pestañas
        limit = 100,
        offset = offset,
        orderBy = "DESC",
        sortBy = "last_message.created_at",
        fields = listOf(
            "queue_id",
            "state",
            "status",
            "last_message.message_data",
            "last_message.sender_type",
            "last_message.created_at",
            "dialog.platform",
            "dialog.external_id",
            "display_name",
        ),
        relations = listOf("last_message", "dialog"),
        filters = listOf(
            categoryFilter,
            "dialog.platform||\$not_eq||integration",
            "dialog.platform||\$not_eq||email",
        ),
    )
}
