package com.norravan.softphone.core.model.access

/**
 * Состояние продукта, нужное экрану продукта (подключение / контакт).
 */
enum class ProductAvailability {
    /** Роль есть, подключён. */
    AVAILABLE,
    /** Роли нет. */
    NO_ROLE,
    /** Продукт не подключён. */
    NOT_CONNECTED
}
