package com.norravan.softphone.core.model.aicc.visits

/** value 톤. */
enum class AiccKvTone { NORMAL, ERROR }
