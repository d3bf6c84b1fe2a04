/*
 * Lists the calls the tags screen makes: search and refresh, selection, the create sheet, editing
 * an existing tag, the delete dialog and the toast.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.tags

import com.norravan.softphone.core.model.aicc.tags.AiccTag

/** The interactions the tags screen composables call. */
public interface AiccTagsActions {
    fun onQueryChange(query: String)
    fun refresh()
    fun toggleSelected(id: String, on: Boolean)
    fun openCreate()
    fun dismissCreate()
    fun onCreateName(name: String)
    fun onCreateColor(color: String)
    fun submitCreate()
    fun rename(tag: AiccTag, name: String)
    fun recolor(tag: AiccTag, color: String)
    fun openDelete()
    fun dismissDelete()
    fun confirmDelete()
    fun dismissToast()
}
