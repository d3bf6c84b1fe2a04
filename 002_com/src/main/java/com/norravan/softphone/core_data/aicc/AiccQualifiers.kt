package com.norravan.softphone.core_data.aicc

/**
 * Dependency-injection qualifier names for the dedicated AiccService `HttpClient`.
 */
@Suppress("ConstPropertyName")
object AiccQualifiers {
    /**
     * The binding and every injection of this client must use this same name.
     */
    const val HTTP_CLIENT = "aiccClient"
}
