/*
 * Lists the callbacks the template screen and its dialogs invoke: search, refresh, editor,
 * deletion and toast handling.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.templates

import com.norravan.softphone.core.model.aicc.templates.AiccEmailTemplate

/** Callback surface for the template screen and its editor/delete dialogs. */
interface AiccEmailTemplatesActions {
  fun onQueryChange(query: String)

  fun refresh()

  fun openCreate()

  fun openEdit(template: AiccEmailTemplate)

  fun openDelete(template: AiccEmailTemplate)

  fun dismissEditor()

  fun onNameChange(name: String)

  fun onBodyChange(body: String)

  fun submitEditor()

  fun dismissDeletion()

  /**
   * Bound to the deletion dialog's Delete button, which is disabled while deletion is pending.
   */
  fun confirmDeletion()

  fun dismissToast()
}
