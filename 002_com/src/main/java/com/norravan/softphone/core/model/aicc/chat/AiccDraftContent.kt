/*
 * Holds a message body string together with a JSON object of structured content.
 */
package com.norravan.softphone.core.model.aicc.chat

import kotlinx.serialization.json.JsonObject

data class AiccDraftContent(val body: String, val content: JsonObject)
