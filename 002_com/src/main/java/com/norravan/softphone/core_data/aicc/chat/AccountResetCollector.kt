/*
 * Resets the repository's chat session for each account value collected, ignoring the value
 * itself.
 */
package com.norravan.softphone.core_data.aicc.chat

import kotlinx.coroutines.flow.FlowCollector

internal class AccountResetCollector(private val repository: AiccChatRepositoryImpl) :
    FlowCollector<String> {
    override suspend fun emit(value: String) {
        repository.session.reset()
    }
}
