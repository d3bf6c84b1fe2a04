/*
 * Lists the lifecycle states a conference connection can be in.
 */
package com.norravan.softphone.core.model.conference

enum class ConferenceConnectionState {
    IDLE,
    CONNECTING,
    CONNECTED,
    RECONNECTING,
    DISCONNECTED,
    ERROR,
}
