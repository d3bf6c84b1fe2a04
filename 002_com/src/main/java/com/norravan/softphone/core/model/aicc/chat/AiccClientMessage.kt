package com.norravan.softphone.core.model.aicc.chat

/** Whether [message] was sent by the room's client [clientMxid]; with no client id, never. */
fun isClientMessage(message: AiccChatMessage, clientMxid: String?): Boolean =
    clientMxid != null && message.sender == clientMxid
