package com.norravan.softphone.core.service.widget

import com.norravan.softphone.core.model.widget.WidgetAccountData
import com.norravan.softphone.core.model.widget.WidgetCallLogData
import com.norravan.softphone.core.model.widget.WidgetEsimData
import com.norravan.softphone.core.model.widget.WidgetSipStatusData

/**
 * Репозиторий для хранения данных виджетов
 */
interface WidgetDataRepository {
    /**
     * Сохраняет данные аккаунта
     */
    suspend fun saveAccountData(data: WidgetAccountData)
    
    /**
     * Сохраняет данные eSIM
     */
    suspend fun saveEsimData(data: WidgetEsimData)
    
    /**
     * Сохраняет данные SIP статуса
     */
    suspend fun saveSipStatusData(data: WidgetSipStatusData)
    
    /**
     * Сохраняет данные журнала звонков
     */
    suspend fun saveCallLogData(data: WidgetCallLogData)
    
    /**
     * Получает последние сохраненные данные аккаунта
     */
    suspend fun getAccountData(): WidgetAccountData?
    
    /**
     * Получает последние сохраненные данные eSIM
     */
    suspend fun getEsimData(): WidgetEsimData?
    
    /**
     * Получает последние сохраненные данные SIP статуса
     */
    suspend fun getSipStatusData(): WidgetSipStatusData?
    
    /**
     * Получает последние сохраненные данные журнала звонков
     */
    suspend fun getCallLogData(): WidgetCallLogData?
    
    /**
     * Уведомляет все виджеты об обновлении данных
     */
    suspend fun notifyWidgetsUpdated()
}
