/*
 * One page of dialogs; every field has a default, so an empty page needs no arguments.
 */
package com.norravan.softphone.core.model.contactcenter

data class DialogsWithPagination(
    val items: List<Dialog> = emptyList(),
    val limit: Int? = null,
    val offset: Int? = null,
    val totalCount: String? = null,
)
