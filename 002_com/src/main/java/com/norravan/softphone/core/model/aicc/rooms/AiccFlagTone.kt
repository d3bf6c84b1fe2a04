package com.norravan.softphone.core.model.aicc.rooms

/** 플래그 tone. */
enum class AiccFlagTone { DANGER, WARN }
