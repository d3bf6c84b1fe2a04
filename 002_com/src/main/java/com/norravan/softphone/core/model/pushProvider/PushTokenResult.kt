package com.norravan.softphone.core.model.pushProvider

/**
 * Токен push-уведомлений и его провайдер.
 */
data class PushTokenResult(val token: String?, val provider: PushProvider?)
