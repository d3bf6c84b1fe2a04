/*
 * Wraps a platform product id string so ids compare by its value, and predefines three known
 * products.
 */
package com.norravan.softphone.core.model.access

/**
 * Платформенный идентификатор продукта в строковой форме.
 */
data class PlatformProductId(val raw: String) {
    companion object {
        val BACKOFFICE = PlatformProductId("70")
        val CONTACT_CENTER = PlatformProductId("28")
        val AI_AGENT = PlatformProductId("55")
    }
}
