package com.norravan.softphone.core.service.update

/**
 * Статусы обновления приложения
 * */
enum class UpdateStates {
    /**
     * По умолчанию
     * */
    DEFAULT,

    /**
     * Проверка уведомления обновления
     * */
    CHECKING,

    /**
     * Обновление не было найдено, т.к. не было доступно
     * */
    NOT_AVAILABLE,

    /**
     * Получено уведомление о доступности обновления приложения
     * */
    AVAILABLE,

    /**
     * Получено уведомление об обязательном обновлении приложения
     * */
    REQUIRED,

    /**
     * Стриминг загрузки пакета обновления
     * */
    DOWNLOADING,

    /**
     * Прогресс установки обновления
     * */
    UPDATING,

    /**
     * Entries keep declaration order, so inserting or moving a state shifts the ordinal of every
     * later entry and of anything stored by ordinal.
     */
    CANCELED,

    /**
     * Ошибка проверки/установки обновления
     * */
    ERROR
}
