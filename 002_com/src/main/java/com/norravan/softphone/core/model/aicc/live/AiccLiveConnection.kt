/*
 * Enumerates five connection states: OFF, IDLE, CONNECTING, LIVE and RECONNECTING.
 */
package com.norravan.softphone.core.model.aicc.live

enum class AiccLiveConnection { OFF, IDLE, CONNECTING, LIVE, RECONNECTING }
