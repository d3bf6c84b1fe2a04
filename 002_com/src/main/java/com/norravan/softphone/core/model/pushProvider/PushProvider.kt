/*
 * Enumerates push providers with their string values, and none() returns null to mean no provider.
 */
package com.norravan.softphone.core.model.pushProvider

/**
 * Провайдер push-уведомлений.
 */
enum class PushProvider(val value: String) {
    FCM("fcm"),
    APNS("apns");

    companion object {
        /** Отсутствие провайдера. */
        fun none(): PushProvider? = null
    }
}
