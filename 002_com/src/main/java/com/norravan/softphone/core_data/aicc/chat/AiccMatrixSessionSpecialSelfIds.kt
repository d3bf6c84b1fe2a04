/*
 * Maps each chat snapshot to its selfId, one value per snapshot, keeping repeated values.
 */
package com.norravan.softphone.core_data.aicc.chat

import com.norravan.softphone.core.model.aicc.chat.AiccChatSnapshot
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

private fun Flow<AiccChatSnapshot>.selfIds(): Flow<String?> = map { it.selfId }
