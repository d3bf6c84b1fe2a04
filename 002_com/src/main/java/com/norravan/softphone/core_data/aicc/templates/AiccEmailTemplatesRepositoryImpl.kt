/*
 * Each method forwards its arguments to the matching AiccEmailTemplatesApi call and then maps the
 * returned AiccResult through the shared Json instance, so callers receive typed templates rather
 * than raw JSON elements.
 */
package com.norravan.softphone.core_data.aicc.templates

import com.norravan.softphone.core.model.aicc.discardValue
import com.norravan.softphone.core.model.aicc.templates.AiccEmailTemplate
import com.norravan.softphone.core.repository.AiccEmailTemplatesRepository
import com.norravan.softphone.core_data.aicc.rooms.decode
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/** Implementation of the consumer-facing [AiccEmailTemplatesRepository] interface. Reads decode
 *  into a list of [AiccEmailTemplate]; each write decodes the created/updated record. */
internal class AiccEmailTemplatesRepositoryImpl(
    private val api: AiccEmailTemplatesApi,
    private val json: Json,
) : AiccEmailTemplatesRepository {
    /**
     * The list serializer means the response body is expected to be a JSON array of template
     * objects.
     */
    override suspend fun templates() = api.templates().decode(json, ListSerializer(AiccEmailTemplate.serializer()))
    /**
     * The created template is decoded from the response body as a single object.
     */
    override suspend fun create(name: String, html: String) = api.create(name, html).decode(json, AiccEmailTemplate.serializer())
    override suspend fun update(id: String, name: String, html: String) = api.update(id, name, html).decode(json, AiccEmailTemplate.serializer())
    /**
     * Nothing is decoded here; discardValue drops the response body from the result.
     */
    override suspend fun delete(id: String) = api.delete(id).discardValue()
}
