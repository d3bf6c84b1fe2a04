/*
 * Delivery method choices, each carrying a lowercase string key.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase

/**
 * Способы доставки
 */
enum class DeliveryMethod(val key: String) {
    RUSSIAN_POST("russian_post"),
    OTHER("other")
}
