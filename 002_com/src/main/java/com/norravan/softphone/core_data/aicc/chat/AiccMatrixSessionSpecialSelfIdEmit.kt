/*
 * Emits the snapshot's selfId, which may be null, into the receiving flow collector.
 */
package com.norravan.softphone.core_data.aicc.chat

import com.norravan.softphone.core.model.aicc.chat.AiccChatSnapshot
import kotlinx.coroutines.flow.FlowCollector

private suspend fun FlowCollector<String?>.emitSelfId(current: AiccChatSnapshot) = emit(current.selfId)
