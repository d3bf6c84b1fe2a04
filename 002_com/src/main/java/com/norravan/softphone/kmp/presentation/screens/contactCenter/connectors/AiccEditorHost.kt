package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import com.norravan.softphone.core.repository.AiccConnectorsRepository

/**
 * The dialog-owning screen seen from the form holders: repository + event sink.
 */
interface AiccEditorHost {
    val repository: AiccConnectorsRepository
    suspend fun connectorsChanged()
    suspend fun groupsChanged()
    /**
     * Editors report save results here instead of keeping them in their own state.
     */
    fun notify(notice: AiccConnectorsNotice)
    fun closeDialog()
}
