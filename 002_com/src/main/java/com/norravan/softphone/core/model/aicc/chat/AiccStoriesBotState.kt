package com.norravan.softphone.core.model.aicc.chat

/**
 * The composer's complete read of the KK-bot data for a room: its resolved bot, and
 * whether the driving account-data has been seen yet.
 */
data class AiccStoriesBotState(val known: Boolean, val bot: AiccRoomBot?)
