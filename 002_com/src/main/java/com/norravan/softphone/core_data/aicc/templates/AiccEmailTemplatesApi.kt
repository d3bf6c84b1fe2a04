package com.norravan.softphone.core_data.aicc.templates

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core_data.aicc.AICC_EMPTY_JSON_BODY
import com.norravan.softphone.core_data.aicc.AiccTransport
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** HTTP boundary for the e-mail templates endpoints; every call rides [transport]. */
internal class AiccEmailTemplatesApi(private val transport: AiccTransport) {

    /** GET templates. */
    suspend fun templates(): AiccResult<JsonElement> = transport.get(AiccTemplatesPaths.TEMPLATES)

    /** POST templates — body `{name, html}`. */
    suspend fun create(name: String, html: String): AiccResult<JsonElement> =
        transport.post(AiccTemplatesPaths.TEMPLATES, body(name, html))

    /** PUT templates/{id} — body `{name, html}`. */
    suspend fun update(id: String, name: String, html: String): AiccResult<JsonElement> =
        transport.put(AiccTemplatesPaths.template(id), body(name, html))

    /** DELETE templates/{id} — body `{}`. */
    suspend fun delete(id: String): AiccResult<JsonElement> =
        transport.delete(AiccTemplatesPaths.template(id), AICC_EMPTY_JSON_BODY)

    /**
     * Shared by create and update so both send the same two keys. These strings are the JSON field
     * names the endpoint receives, so renaming one changes the request for both calls.
     */
    private fun body(name: String, html: String) = buildJsonObject {
        put("name", name)
        put("html", html)
    }
}
