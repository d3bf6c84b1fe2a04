package com.norravan.softphone.core_data.aicc.connectors

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core_data.aicc.AiccMultipartFile
import com.norravan.softphone.core_data.aicc.AiccTransport
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * AICC channel-connectors api over the connector-api gateway.
 */
public class AiccConnectorsApi(
    private val transport: AiccTransport,
) {
    /** GET /channels → the channel catalogue. */
    public suspend fun channels(): AiccResult<JsonElement> =
        transport.get("/connector-api/api/v1/channels")

    /** GET /connectors → the connectors. */
    public suspend fun connectors(): AiccResult<JsonElement> =
        transport.get("/connector-api/api/v1/connectors")

    /** POST /connectors → create. */
    public suspend fun create(body: JsonObject): AiccResult<JsonElement> =
        transport.post("/connector-api/api/v1/connectors", body)

    /** PATCH the connector → rename. */
    public suspend fun rename(id: String, name: String): AiccResult<JsonElement> =
        transport.patch(AiccConnectorsPaths.connector(id), buildJsonObject { put("name", name) })

    /** GET the connector's `capabilities` action. */
    public suspend fun capabilities(id: String): AiccResult<JsonElement> =
        transport.get(AiccConnectorsPaths.connectorAction(id, "capabilities"))

    /** POST the connector's `state` action → set runtime state. */
    public suspend fun setState(id: String, state: String): AiccResult<JsonElement> =
        transport.post(AiccConnectorsPaths.connectorAction(id, "state"), buildJsonObject { put("state", state) })

    /** DELETE the connector → remove. */
    public suspend fun remove(id: String): AiccResult<JsonElement> =
        transport.delete(AiccConnectorsPaths.connector(id), body = JsonObject(emptyMap()))

    /** POST the connector's `settings` action → configure. Body is a
     * provider-typed settings object. */
    public suspend fun settings(id: String, body: JsonObject): AiccResult<JsonElement> =
        transport.post(AiccConnectorsPaths.connectorAction(id, "settings"), body)

    /** POST the connector's `call-settings` action — set the call-settings override. */
    public suspend fun callSettings(id: String, body: JsonObject): AiccResult<JsonElement> =
        transport.post(AiccConnectorsPaths.connectorAction(id, "call-settings"), body)

    /** POST the connector's `call-settings/sync` action — push the effective
     * call runtime on demand. */
    public suspend fun syncCallSettings(id: String): AiccResult<JsonElement> =
        transport.post(AiccConnectorsPaths.connectorAction(id, "call-settings/sync"))

    /** GET /connectors/call-preview?kind=&number= — preview the effective
     * call settings. */
    public suspend fun callPreview(kind: String, number: String): AiccResult<JsonElement> =
        transport.get(
            "/connector-api/api/v1/connectors/call-preview",
            linkedMapOf("kind" to kind, "number" to number),
        )

    /** POST the connector's `session-close` action — ask a channel to close a
     * conversation. */
    public suspend fun sessionClose(id: String, body: JsonObject): AiccResult<JsonElement> =
        transport.post(AiccConnectorsPaths.connectorAction(id, "session-close"), body)

    /** POST the connector's `ai-assistant` action — set the per-channel AI
     * assistant. */
    public suspend fun aiAssistant(id: String, body: JsonObject): AiccResult<JsonElement> =
        transport.post(AiccConnectorsPaths.connectorAction(id, "ai-assistant"), body)

    /** GET the connector's `email-settings` → the EMAIL channel settings. */
    public suspend fun emailSettings(id: String): AiccResult<JsonElement> =
        transport.get(AiccConnectorsPaths.connectorAction(id, "email-settings"))

    /** POST the connector's `email-settings` → save the EMAIL channel settings. */
    public suspend fun saveEmailSettings(id: String, body: JsonObject): AiccResult<JsonElement> =
        transport.post(AiccConnectorsPaths.connectorAction(id, "email-settings"), body)

    /** GET the connector's `widget-settings` → the widget config. */
    public suspend fun widgetSettings(id: String): AiccResult<JsonElement> =
        transport.get(AiccConnectorsPaths.connectorAction(id, "widget-settings"))

    /** POST the connector's `widget-settings` → save the widget config. */
    public suspend fun saveWidgetSettings(id: String, body: JsonObject): AiccResult<JsonElement> =
        transport.post(AiccConnectorsPaths.connectorAction(id, "widget-settings"), body)

    /**
     * POST /connector-api/api/v1/files — the widget-icon upload, the file
     * under the `file` form field.
     */
    public suspend fun uploadWidgetIcon(
        fileName: String,
        mimeType: String,
        bytes: ByteArray,
    ): AiccResult<JsonElement> =
        transport.postMultipart(
            "/connector-api/api/v1/files",
            AiccMultipartFile(
                fieldName = "file",
                fileName = fileName,
                mimeType = mimeType,
                bytes = bytes,
            ),
        )

    /** GET the connector's `messages?limit=` → the chat timeline. */
    public suspend fun messages(id: String, limit: Int): AiccResult<JsonElement> =
        transport.get(
            AiccConnectorsPaths.connectorAction(id, "messages"),
            mapOf("limit" to limit.toString()),
        )

    /** POST the connector's `messages` → send one message. */
    public suspend fun send(
        id: String,
        participantKey: String,
        text: String,
        idempotencyKey: String,
    ): AiccResult<JsonElement> = transport.post(
        AiccConnectorsPaths.connectorAction(id, "messages"),
        buildJsonObject {
            // participantKey and text are sent as given, with no blank check here; the serializer
            // escapes quotes and newlines in them.
            put("participantKey", participantKey)
            // Each call builds a new body, so nothing is shared between sends.
            put("text", text)
            // An empty key leaves the field out of the body entirely, so the request carries only
            // participantKey and text; a blank key is never sent as "".
            if (idempotencyKey.isNotEmpty()) put("idempotencyKey", idempotencyKey)
        },
    )

    /** GET /orchestrator-api/api/v1/operator-groups — the assignable groups. */
    public suspend fun operatorGroups(): AiccResult<JsonElement> =
        transport.get("/orchestrator-api/api/v1/operator-groups")

    /** GET the groups bound to the connector. */
    public suspend fun groupsByConnector(id: String): AiccResult<JsonElement> =
        transport.get(AiccConnectorsPaths.groupsByConnector(id))

    /** PUT the connector's groups → bind these groups. */
    public suspend fun setGroupsByConnector(id: String, groupIds: List<String>): AiccResult<JsonElement> =
        transport.put(
            AiccConnectorsPaths.groupsByConnector(id),
            buildJsonObject { put("groupIds", buildJsonArray { groupIds.forEach { add(it) } }) },
        )

    /** DELETE the connector's groups → unbind all. */
    public suspend fun unbindGroupsByConnector(id: String): AiccResult<JsonElement> =
        transport.delete(AiccConnectorsPaths.groupsByConnector(id), body = JsonObject(emptyMap()))

    /** GET the default external agent. */
    public suspend fun defaultAgent(): AiccResult<JsonElement> = transport.get(AiccConnectorsPaths.DEFAULT_AGENT)

    /** GET the external agents. */
    public suspend fun externalAgents(): AiccResult<JsonElement> = transport.get(AiccConnectorsPaths.EXTERNAL_AGENTS)
}
