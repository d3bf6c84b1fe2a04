/*
 * Collects an account flow into the controller, skipping consecutive repeats, and suspends until
 * the flow ends or is cancelled.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.knowledge

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

private suspend fun AiccKnowledgeController.collectAccounts(accounts: Flow<String>) {
    accounts.distinctUntilChanged().collect(AiccKnowledgeAccountCollector(this))
}
