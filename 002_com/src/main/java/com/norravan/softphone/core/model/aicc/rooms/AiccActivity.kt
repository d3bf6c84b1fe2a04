package com.norravan.softphone.core.model.aicc.rooms

/** Активность комнаты. */
enum class AiccActivity { ACTIVE, INACTIVE, NEVER }
