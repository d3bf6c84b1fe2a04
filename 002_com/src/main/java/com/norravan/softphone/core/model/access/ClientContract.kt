package com.norravan.softphone.core.model.access

/**
 * Активный контракт клиента: его роли по продуктам.
 *
 * [roles] — ключи это [ProductKey] (платформенный продукт или `core`).
 * Отсутствие ключа продукта = у клиента нет ролей по нему.
 */
data class ClientContract(
    val id: String,
    val roles: Map<ProductKey, Set<ProductRole>>,
)
