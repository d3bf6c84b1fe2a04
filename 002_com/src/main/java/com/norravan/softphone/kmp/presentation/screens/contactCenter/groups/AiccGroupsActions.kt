/*
 * Declares the operator groups screen's user intents: filtering and refreshing the group list,
 * driving the create/rename editor and its member picker, confirming or dismissing deletion, and
 * dismissing the success message.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.groups

import com.norravan.softphone.core.model.aicc.groups.AiccOperatorGroup

/**
 * Намерения экрана групп операторов.
 */
interface AiccGroupsActions {
    fun onQueryChange(query: String)
    fun onOnlyMineChange(enabled: Boolean)
    fun refresh()

    fun openCreate()
    fun openEdit(group: AiccOperatorGroup)
    fun openDelete(group: AiccOperatorGroup)
    fun dismissEditor()

    fun onNameChange(name: String)
    fun onMemberQueryChange(query: String)
    /**
     * Passes the member's id with the wanted checked state, not a request to flip it.
     */
    fun onToggleMember(userId: Long, selected: Boolean)
    fun submitEditor()
    /** Повторная загрузка списка сотрудников. */
    fun retryEmployees()

    fun dismissDeletion()
    fun confirmDeletion()

    fun dismissToast()
}
