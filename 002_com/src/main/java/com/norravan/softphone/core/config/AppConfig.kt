/*
 * Holds the platform's fixed configuration as compile-time constants: service endpoints, brand and
 * environment flags, app identifiers, version and desktop update settings. Because every value is
 * a const val, the compiler inlines it into each reader, so code that reads these must be
 * recompiled after a change. Nothing here is computed or changed at runtime.
 */
package com.norravan.softphone.core.config

/**
 * AppConfig - единый типизированный контракт физической конфигурации платформы.
 */
object AppConfig {

    // ===== Environment =====
    // Окружение и бренд
    const val BASE_URL: String = "https://base.telecom.example"
    const val VPBX_URL: String = "https://vpbx.telecom.example"
    const val SMS_URL: String = "https://a2p-sms-api.telecom.example"
    const val PAYMENT_URL: String = "https://acquiring.telecom.example"
    const val SHOP_URL: String = "https://shop.telecom.example"
    const val SERVICES_URL: String = "https://services.telecom.example"
    const val CONTACT_CENTER_URL: String = "https://contactcenter.telecom.example"
    /**
     * This is the only socket endpoint: it uses the wss scheme with a /v2 path, unlike the bare
     * https hosts around it.
     */
    const val CONTACT_CENTER_SOCKET_URL: String = "wss://contactcenter.telecom.example/v2"
    const val AI_CONTACT_CENTER_URL: String = "https://ai-contactcenter.telecom.example"
    const val ABOOK_URL: String = "https://addressbook.telecom.example"
    /**
     * This is a plain string with no link to AppPlatform or currentAppPlatform, so the two can
     * disagree.
     */
    const val PLATFORM: String = "desktop"
    const val BRAND: String = "MCN"
    /**
     * ENVIRONMENT and the IS_* flags below are separate literals that nothing derives from each
     * other, so switching environment means editing all of them together.
     */
    const val ENVIRONMENT: String = "PRODUCTION"
    const val IS_DEBUG: Boolean = false
    const val IS_PRODUCTION: Boolean = true
    const val IS_STAGE: Boolean = false
    /**
     * IS_MCN and IS_KOMPAAS agree with BRAND only by hand; the AppTypes keys are lowercase and
     * never equal BRAND's text.
     */
    const val IS_MCN: Boolean = true
    const val IS_KOMPAAS: Boolean = false

    // ===== Apps =====
    // Идентификаторы приложений
    const val PACKAGE_NAME: String = "com.norravan.softphone"
    const val DISPLAY_NAME: String = "MCN SuperApp"
    const val INSTALL_NAME: String = "MCN SuperApp"
    const val DESKTOP_LINUX_PACKAGE: String = "mcn-softphone"
    /**
     * This repeats PACKAGE_NAME as a separate literal.
     */
    const val DESKTOP_MAC_BUNDLE_ID: String = "com.norravan.softphone"
    const val DESKTOP_URI_SCHEME: String = "mcn-softphone"
    const val DESKTOP_LINUX_WM_CLASS: String = "com-mcn-softphone-kmp-MainKt"
    /**
     * This is a semicolon-separated list ending in a semicolon, the form desktop entry files use.
     */
    const val DESKTOP_LINUX_CATEGORIES: String = "Network;Telephony;"

    // ===== Ios =====
    // iOS-контекст расширений
    const val APP_GROUP_IDENTIFIER: String = "group.com.mcn.softphone.shared"
    const val IOS_TEAM_ID: String = "YOUR_IOS_TEAM_ID"

    // ===== Version =====
    // Версия клиента
    const val VERSION_NAME: String = "26.12.01"
    /**
     * This integer is kept apart from VERSION_NAME; nothing ties the two together.
     */
    const val VERSION_CODE: Int = 1

    // ===== MyTracker =====
    const val MY_TRACKER_SDK_KEY: String = ""

    // ===== Desktop =====
    const val DESKTOP_UPDATE_MANIFEST_BASE_URL: String = "https://app.telecom.example/updates/desktop"
    const val DESKTOP_UPDATE_PUBLIC_KEY: String = ""
}
