package com.norravan.softphone.core_data.aicc.chat

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filterNotNull

/** Reset the chat session when the account changes (not on the first emit). */
internal suspend fun resetSessionOnAccountChange(
    repository: AiccChatRepositoryImpl,
    accountChanges: Flow<String?>,
) = accountChanges
    .filterNotNull()
    .distinctUntilChanged()
    .drop(1)
    .collect(AccountResetCollector(repository))
