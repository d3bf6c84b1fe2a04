/*
 * One analytics record: an EventTypes kind plus optional string params, null by default.
 */
package com.norravan.softphone.core.service.analytics

data class Event(
    val eventType: EventTypes,
    val params: Map<String, String>? = null,
)
