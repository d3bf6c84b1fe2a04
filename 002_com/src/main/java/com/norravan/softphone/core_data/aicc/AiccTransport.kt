package com.norravan.softphone.core_data.aicc

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/** An empty JSON object, used as a request body. */
val AICC_EMPTY_JSON_BODY: JsonElement = JsonObject(emptyMap())
