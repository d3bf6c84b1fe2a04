package com.norravan.softphone.core.model.aicc.live

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Контракт AICC realtime-фида.
 */
interface AiccLiveFeed {
    /** Состояние транспорта, сводное по `channels`. */
    val state: StateFlow<AiccLiveState>

    /** Живой статус каждой подписки по имени канала. */
    val channels: StateFlow<Map<String, AiccLiveStatus>>

    /** Переключает фид между режимом переднего плана и фоновым. */
    fun setForeground(foreground: Boolean)

    /** Поток событий одной подписки. */
    fun events(channel: String): Flow<AiccLiveEnvelope>

    /** Поток событий фида комнат. */
    val roomsFeed: Flow<AiccLiveEnvelope>
}

/**
 * Фид комнат жив, когда сводный статус его каналов — [AiccLiveStatus.LIVE].
 */
fun aiccRoomsFeedLive(channels: Map<String, AiccLiveStatus>): Boolean =
    aiccCombineLiveStatus(
        channels.filterKeys(AiccLiveChannels::isRoomsFeed).values,
    ) == AiccLiveStatus.LIVE
