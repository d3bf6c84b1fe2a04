package com.norravan.softphone.core.model.aicc.connectors

/** Имена полей формы виджета. */
object AiccWidgetFields {
    const val NAME = "name"
    const val ANCHOR_ID = "anchorId"
    const val DELAY_ANCHOR = "delayAnchor"
    const val CUSTOM_DOMAIN = "customDomain"
    const val NAME_COOKIE = "nameCookie"
    const val VALUE_COOKIE = "valueCookie"

    /** Префикс полей слотов: «social0», «social1», … — к нему дописывается индекс слота. */
    const val SOCIAL_PREFIX = "social"
    /**
     * No range check: social(3) gives "social3", and social(-1) gives "social-1".
     */
    fun social(index: Int): String = "$SOCIAL_PREFIX$index"
}
