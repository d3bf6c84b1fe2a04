package com.norravan.softphone.core.model.aicc.live

/** Status of one realtime channel subscription. */
enum class AiccLiveStatus { LIVE, CONNECTING, OFFLINE }
