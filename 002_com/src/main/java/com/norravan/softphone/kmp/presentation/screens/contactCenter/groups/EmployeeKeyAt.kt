/*
 * Turns a per-employee key function into an index lookup over a fixed list; the key must be
 * non-null.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.groups

import com.norravan.softphone.core.model.aicc.groups.AiccGroupEmployee

private class EmployeeKeyAt(
    private val key: (AiccGroupEmployee) -> Any,
    private val items: List<AiccGroupEmployee>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
