package com.norravan.softphone.kmp.presentation.screens.main

import kotlinx.coroutines.flow.update

/**
 * Deletes multiple call logs, removing them from the UI state first.
 * Reloads the list if the deletion fails.
 */
internal suspend fun MainVM.deleteCallLogsAndReload(callLogIds: List<String>) {
    try {
        // Optimistic update: remove deleted items from UI immediately
        val idsToRemove = callLogIds.toHashSet()
        // Duplicate ids collapse in the set and filter nothing extra.
        _state.update {
            it.copy(callLogs = it.callLogs.filter { log -> log.id !in idsToRemove })
        }

        // Runs after the UI removal, so a failure leaves these logs hidden until the reload below
        // restores them.
        deleteCallLogsUseCase(callLogIds)
    } catch (e: Exception) {
        println("❌ [MainVM] Error eliminando ${callLogIds.size} call logs: ${e.message}")
        // In case of error, reload to restore consistent state
        loadSipCallLogs()
    }
}
