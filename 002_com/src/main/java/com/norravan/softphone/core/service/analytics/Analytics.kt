/*
 * Contract for an analytics backend: initialisation, setting a user id, and recording Event
 * values.
 */
package com.norravan.softphone.core.service.analytics

interface Analytics {
    fun init()
    fun setUser(userId: String)
    fun setEvent(event: Event)
}
