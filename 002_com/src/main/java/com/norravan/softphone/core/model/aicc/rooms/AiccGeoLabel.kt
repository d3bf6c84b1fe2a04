package com.norravan.softphone.core.model.aicc.rooms

/**
 * Geo label: country [code] and [city]. Either may be null when unresolved.
 */
data class AiccGeoLabel(val code: String?, val city: String?)
