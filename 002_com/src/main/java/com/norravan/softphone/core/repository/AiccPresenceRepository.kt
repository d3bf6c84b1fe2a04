package com.norravan.softphone.core.repository

import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.AiccResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOf

interface AiccPresenceRepository {
    fun start()

    fun beat()

    fun stop()

    /**
     * Each call returns its own hold; call release() on it to close the room.
     */
    fun openRoom(roomId: String): AiccRoomHold

    val idleExits: SharedFlow<String>

    val lastBeatAtMs: StateFlow<Long?>

    /** Помечаем активность. */
    fun markActive(atMs: Long) {}

    /** Комната потеряна. */
    fun roomLost(roomId: String) {}

    /** Открытые комнаты. */
    fun openRoomIds(): List<String>

    /**
     * The default does nothing, so implementations without a farewell need not override it.
     */
    suspend fun sayBye() {}

    /** Вышло ли окно простоя к моменту [nowMs]. */
    fun idleExpired(nowMs: Long): Boolean

    /** Комнаты, где мы присутствуем; по умолчанию — ошибка 404. */
    suspend fun presentRooms(): AiccResult<List<String>> = AiccResult.Failure(AiccFailure.Unexpected(404, null))

    /** Состояние наблюдения по комнатам. */
    val observeStates: Flow<Map<String, AiccObserveState>>
        get() = flowOf(emptyMap())
}
