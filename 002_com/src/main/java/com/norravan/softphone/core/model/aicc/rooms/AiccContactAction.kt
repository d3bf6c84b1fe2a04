package com.norravan.softphone.core.model.aicc.rooms

/** An action on a contact point: email or call. */
enum class AiccContactAction { EMAIL, CALL }
