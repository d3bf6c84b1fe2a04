/*
 * Two message kinds: service unavailable and refresh failed.
 */
package com.norravan.softphone.core.model.access

enum class ClientAccessMessage {
    SERVICE_UNAVAILABLE,
    REFRESH_FAILED,
}
