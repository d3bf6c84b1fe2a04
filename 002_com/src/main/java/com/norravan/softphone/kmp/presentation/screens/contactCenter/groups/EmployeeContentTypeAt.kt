/*
 * Turns a per-employee content-type function into an index lookup over a fixed list; an index
 * outside items throws.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.groups

import com.norravan.softphone.core.model.aicc.groups.AiccGroupEmployee

private class EmployeeContentTypeAt(
    private val contentType: (AiccGroupEmployee) -> Any?,
    private val items: List<AiccGroupEmployee>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
