package com.norravan.softphone.core.service.update

enum class UpdateStatuses(
    val key: String
) {
    /**
     * Приложение НЕ готово к работе
     * В настоящий момент требуется обновить приложение
     */
    NEED_UPDATE("need_update"),

    /**
     * Приложение готово к работе
     * Уведомляет, что есть обновление для приложения
     */
    UPDATE_AVAILABLE("update_available");

    companion object {
        /**
         * Matching is exact and case-sensitive. An unknown key or one with different casing
         * returns null instead of throwing.
         */
        fun from(appStatus: String): UpdateStatuses? = entries.find { it.key == appStatus }
    }
}
