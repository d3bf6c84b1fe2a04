package com.norravan.softphone.core.model.aicc.groups

/** Validation errors for a group name. */
enum class AiccGroupNameError { REQUIRED, TOO_LONG }
