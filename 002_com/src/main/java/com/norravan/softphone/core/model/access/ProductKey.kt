package com.norravan.softphone.core.model.access

/**
 * Ключ продукта для проверки роли клиента.
 *
 * Два пространства:
 *  - платформенные продукты — по [PlatformProductId];
 *  - `core` — pseudo-продукт системных ролей.
 */
data class ProductKey(val raw: String) {
    /**
     * Equality is by raw string, so any ProductKey("core") equals CORE.
     */
    companion object {
        /** Ключ pseudo-продукта `core`. */
        val CORE = ProductKey("core")
    }
}
