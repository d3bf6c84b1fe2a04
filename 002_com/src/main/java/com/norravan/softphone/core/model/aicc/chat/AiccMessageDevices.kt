package com.norravan.softphone.core.model.aicc.chat

/** Device labels are worth showing only when these messages come from more than one device. */
fun List<AiccChatMessage>.showDevices(): Boolean = mapNotNullTo(HashSet()) { it.device }.size > 1
