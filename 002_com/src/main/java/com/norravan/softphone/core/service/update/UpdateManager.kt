package com.norravan.softphone.core.service.update

import kotlinx.coroutines.flow.StateFlow

/**
 * Интерфейс сервис-менеджера обновления приложения
 */
interface UpdateManager {

    /**
     * A StateFlow always holds a current value, so new collectors get the latest update state at
     * once.
     */
    val state: StateFlow<UpdateStates>

    /**
     * Инициализация (базовых) компонентов обновления
     * */
    suspend fun init()

    /**
     * Очистка
     * */
    fun cleanup()

    /**
     * Обработка стриминга результата обновления
     * */
    fun handleUpdateResult(resultCode: Int)
}
