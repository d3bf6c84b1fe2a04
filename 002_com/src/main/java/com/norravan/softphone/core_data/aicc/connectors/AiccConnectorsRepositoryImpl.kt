/*
 * Adapts three remote clients (connectors, phone numbers, Telegram) to the
 * AiccConnectorsRepository interface. Most methods make one client call and pass its raw result
 * through the shared decode helper with a model serializer. Widget, operator-group and number-page
 * responses are checked by hand or by AiccConnectorsCoding instead. Request bodies are built by
 * AiccConnectorsCoding. Two group calls treat HTTP 404 as success, and delete depends on one of
 * them. The class keeps no state between calls beyond its constructor arguments.
 */
package com.norravan.softphone.core_data.aicc.connectors

import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.connectors.AiccAiAgents
import com.norravan.softphone.core.model.aicc.connectors.AiccAiAssistant
import com.norravan.softphone.core.model.aicc.connectors.AiccAiAssistantPatch
import com.norravan.softphone.core.model.aicc.connectors.AiccCallKind
import com.norravan.softphone.core.model.aicc.connectors.AiccCallPreview
import com.norravan.softphone.core.model.aicc.connectors.AiccCallSettingsPatch
import com.norravan.softphone.core.model.aicc.connectors.AiccCallSyncResult
import com.norravan.softphone.core.model.aicc.connectors.AiccChannelDescriptor
import com.norravan.softphone.core.model.aicc.connectors.AiccConnector
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorCredentials
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorGroup
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorGroupBinding
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorMessage
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorRemoval
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorRules
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorState
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorStateChange
import com.norravan.softphone.core.model.aicc.connectors.AiccEmailSettingsPatch
import com.norravan.softphone.core.model.aicc.connectors.AiccEmailSettingsView
import com.norravan.softphone.core.model.aicc.connectors.AiccPhoneNumbers
import com.norravan.softphone.core.model.aicc.connectors.AiccSendReceipt
import com.norravan.softphone.core.model.aicc.connectors.AiccSessionClose
import com.norravan.softphone.core.model.aicc.connectors.AiccSessionClosePatch
import com.norravan.softphone.core.model.aicc.connectors.AiccTelegramSettingsPatch
import com.norravan.softphone.core.model.aicc.connectors.AiccTelegramTokenCheck
import com.norravan.softphone.core.model.aicc.connectors.AiccVpbxNumber
import com.norravan.softphone.core.model.aicc.connectors.AiccWidgetSettings
import com.norravan.softphone.core.repository.AiccConnectorsRepository
import com.norravan.softphone.core_data.aicc.rooms.decode
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

/**
 * The constructor is internal, so instances can only be built inside this module; the Json
 * instance is used by every decode call and by the operator-group parser.
 */
class AiccConnectorsRepositoryImpl internal constructor(
    private val api: AiccConnectorsApi,
    private val numbersApi: AiccPhoneNumbersApi,
    private val telegram: AiccTelegramApi,
    private val json: Json,
) : AiccConnectorsRepository {

    override suspend fun channels(): AiccResult<List<AiccChannelDescriptor>> =
        api.channels().decode(json, ListSerializer(AiccChannelDescriptor.serializer()))

    override suspend fun connectors(): AiccResult<List<AiccConnector>> =
        api.connectors().decode(json, ListSerializer(AiccConnector.serializer()))

    /**
     * AiccConnectorsCoding.createBody combines the channel, the name and the credentials into one
     * request body, and the reply is decoded as the new connector.
     */
    override suspend fun create(
        channel: String,
        name: String,
        credentials: AiccConnectorCredentials,
    ): AiccResult<AiccConnector> =
        api.create(AiccConnectorsCoding.createBody(channel, name, credentials))
            .decode(json, AiccConnector.serializer())

    /**
     * Only the name is trimmed, so "  Sales " is sent as "Sales"; the id is passed unchanged.
     */
    override suspend fun rename(id: String, name: String): AiccResult<AiccConnector> =
        api.rename(id, name.trim()).decode(json, AiccConnector.serializer())

    override suspend fun capabilities(id: String): AiccResult<AiccChannelDescriptor> =
        api.capabilities(id).decode(json, AiccChannelDescriptor.serializer())

    /**
     * The state is sent as its wire value, and the reply is decoded as a state change rather than
     * as a full connector.
     */
    override suspend fun setState(
        id: String,
        state: AiccConnectorState,
    ): AiccResult<AiccConnectorStateChange> =
        api.setState(id, state.wire).decode(json, AiccConnectorStateChange.serializer())

    /**
     * AiccConnectorRules decides the order of the removal and group-unbind calls and how their
     * results combine. Unbinding goes through unbindConnectorGroups, so its rule that a 404 counts
     * as success applies here too.
     */
    override suspend fun delete(id: String): AiccResult<AiccConnectorRemoval> =
        AiccConnectorRules.removeConnector(
            remove = { api.remove(id) },
            unbind = { unbindConnectorGroups(id) },
        )

    override suspend fun updateTelegramSettings(
        id: String,
        patch: AiccTelegramSettingsPatch,
    ): AiccResult<AiccConnector> =
        api.settings(id, AiccConnectorsCoding.telegramPatch(patch))
            .decode(json, AiccConnector.serializer())

    override suspend fun saveCallSettings(
        id: String,
        patch: AiccCallSettingsPatch,
    ): AiccResult<AiccConnector> =
        api.callSettings(id, AiccConnectorsCoding.callPatch(patch))
            .decode(json, AiccConnector.serializer())

    override suspend fun syncCallSettings(id: String): AiccResult<AiccCallSyncResult> =
        api.syncCallSettings(id).decode(json, AiccCallSyncResult.serializer())

    /**
     * The call kind is sent as its wire string along with the raw number; no connector id is
     * involved.
     */
    override suspend fun callPreview(
        kind: AiccCallKind,
        number: String,
    ): AiccResult<AiccCallPreview> =
        api.callPreview(kind.wire, number).decode(json, AiccCallPreview.serializer())

    override suspend fun saveSessionClose(
        id: String,
        patch: AiccSessionClosePatch,
    ): AiccResult<AiccSessionClose> =
        api.sessionClose(id, AiccConnectorsCoding.sessionClosePatch(patch))
            .decode(json, AiccSessionClose.serializer())

    override suspend fun saveAiAssistant(
        id: String,
        patch: AiccAiAssistantPatch,
    ): AiccResult<AiccAiAssistant> =
        api.aiAssistant(id, AiccConnectorsCoding.aiAssistantBody(patch))
            .decode(json, AiccAiAssistant.serializer())

    /**
     * This method is not on the repository interface and returns a plain value rather than an
     * AiccResult. The two calls run one after the other. A failed defaultAgent call gives false
     * and a failed externalAgents call gives 0, so a failure looks the same as having no agents.
     */
    internal suspend fun aiAgents(): AiccAiAgents {
        val agentDefault = (api.defaultAgent() as? AiccResult.Success)?.value
            ?.let { AiccConnectorsCoding.defaultAgentPresent(it) } ?: false
        val agentCount = (api.externalAgents() as? AiccResult.Success)?.value
            ?.let { AiccConnectorsCoding.externalAgentsCount(it) } ?: 0
        return AiccAiAgents(agentDefault, agentCount)
    }

    override suspend fun emailSettings(id: String): AiccResult<AiccEmailSettingsView> =
        api.emailSettings(id).decode(json, AiccEmailSettingsView.serializer())

    override suspend fun saveEmailSettings(
        id: String,
        patch: AiccEmailSettingsPatch,
    ): AiccResult<AiccEmailSettingsView> =
        api.saveEmailSettings(id, AiccConnectorsCoding.emailPatch(patch))
            .decode(json, AiccEmailSettingsView.serializer())

    /**
     * This response is not passed through a serializer; the body only has to be a JSON object,
     * which is then wrapped in AiccWidgetSettings.
     */
    override suspend fun widgetSettings(id: String): AiccResult<AiccWidgetSettings> =
        when (val result = api.widgetSettings(id)) {
            is AiccResult.Failure -> result
            is AiccResult.Success -> {
                // If the success body is anything other than an object, for example an array, the
                // result becomes an Unexpected failure that keeps the same HTTP code with a null
                // detail.
                val settings = (result.value as? JsonObject)?.let { AiccWidgetSettings(it) }
                if (settings != null) AiccResult.Success(result.httpCode, settings)
                else AiccResult.Failure(AiccFailure.Unexpected(result.httpCode, null))
            }
        }

    /**
     * settings.values is sent as the body, and the reply is checked the same way as in
     * widgetSettings; the caller gets the settings the server returned, not the ones that were
     * passed in.
     */
    override suspend fun saveWidgetSettings(
        id: String,
        settings: AiccWidgetSettings,
    ): AiccResult<AiccWidgetSettings> =
        when (val result = api.saveWidgetSettings(id, settings.values)) {
            is AiccResult.Failure -> result
            is AiccResult.Success -> {
                val saved = (result.value as? JsonObject)?.let { AiccWidgetSettings(it) }
                if (saved != null) AiccResult.Success(result.httpCode, saved)
                else AiccResult.Failure(AiccFailure.Unexpected(result.httpCode, null))
            }
        }

    /**
     * The decoded upload reply is reduced to its fileId, so callers receive only that id string
     * with the original HTTP code.
     */
    override suspend fun uploadWidgetIcon(
        fileName: String,
        mimeType: String,
        bytes: ByteArray,
    ): AiccResult<String> =
        when (val result = api.uploadWidgetIcon(fileName, mimeType, bytes)
            .decode(json, AiccUploadedFileDto.serializer())) {
            is AiccResult.Success -> AiccResult.Success(result.httpCode, result.value.fileId)
            is AiccResult.Failure -> result
        }

    override suspend fun messages(
        id: String,
        limit: Int,
    ): AiccResult<List<AiccConnectorMessage>> =
        api.messages(id, limit).decode(json, ListSerializer(AiccConnectorMessage.serializer()))

    /**
     * The idempotencyKey comes from the caller and is passed through unchanged; this method never
     * creates one.
     */
    override suspend fun send(
        id: String,
        participantKey: String,
        text: String,
        idempotencyKey: String,
    ): AiccResult<AiccSendReceipt> =
        api.send(id, participantKey, text, idempotencyKey).decode(json, AiccSendReceipt.serializer())

    override suspend fun operatorGroups(): AiccResult<List<AiccConnectorGroup>> =
        when (val result = api.operatorGroups()) {
            is AiccResult.Failure -> result
            is AiccResult.Success -> {
                // AiccConnectorsCoding.operatorGroups returns null when it cannot read the body,
                // and that null becomes an Unexpected failure with the response's HTTP code.
                val groups = AiccConnectorsCoding.operatorGroups(json, result.value)
                if (groups != null) AiccResult.Success(result.httpCode, groups)
                else AiccResult.Failure(AiccFailure.Unexpected(result.httpCode, null))
            }
        }

    /**
     * On success the decoded group ids are wrapped in Bound. Failures other than a 404 pass
     * through unchanged.
     */
    override suspend fun connectorGroups(id: String): AiccResult<AiccConnectorGroupBinding> {
        val bound: AiccResult<AiccConnectorGroupBinding> =
            when (val result = api.groupsByConnector(id).decode(json, AiccGroupIdsDto.serializer())) {
                is AiccResult.Success ->
                    AiccResult.Success(result.httpCode, AiccConnectorGroupBinding.Bound(result.value.groupIds))
                is AiccResult.Failure -> result
            }
        // A 404 is reported as an unsupported binding.
        if (bound is AiccResult.Failure && bound.failure.httpCode == NOT_FOUND) {
            // The success keeps 404 as its code, so a caller can still see that the lookup was not
            // found even though the value is Unsupported.
            return AiccResult.Success(NOT_FOUND, AiccConnectorGroupBinding.Unsupported)
        }
        return bound
    }

    /**
     * The returned list is the one decoded from the server's reply, not the groupIds argument.
     */
    override suspend fun setConnectorGroups(
        id: String,
        groupIds: List<String>,
    ): AiccResult<List<String>> =
        when (val result = api.setGroupsByConnector(id, groupIds).decode(json, AiccGroupIdsDto.serializer())) {
            is AiccResult.Success -> AiccResult.Success(result.httpCode, result.value.groupIds)
            is AiccResult.Failure -> result
        }

    /**
     * Any success body is dropped and only its HTTP code is kept with Unit. delete relies on this
     * method, so this 404 rule also decides whether a connector with no group binding can be
     * removed.
     */
    override suspend fun unbindConnectorGroups(id: String): AiccResult<Unit> {
        val unbound: AiccResult<Unit> = when (val result = api.unbindGroupsByConnector(id)) {
            is AiccResult.Success -> AiccResult.Success(result.httpCode, Unit)
            is AiccResult.Failure -> result
        }
        // A 404 counts as already unbound.
        if (unbound is AiccResult.Failure && unbound.failure.httpCode == NOT_FOUND) {
            return AiccResult.Success(NOT_FOUND, Unit)
        }
        return unbound
    }

    /**
     * Each page asks for at most 100 numbers starting at the offset given by collectPages. A page
     * that AiccConnectorsCoding.numbersPage cannot read becomes an Unexpected failure. keyOf gives
     * collectPages each number's did as its key.
     */
    override suspend fun accountNumbers(): AiccResult<List<AiccVpbxNumber>> =
        AiccPhoneNumbers.collectPages(
            fetchPage = { offset ->
                when (val result = numbersApi.page(offset, 100)) {
                    is AiccResult.Failure -> result
                    is AiccResult.Success -> {
                        val page = AiccConnectorsCoding.numbersPage(result.value)
                        if (page != null) AiccResult.Success(result.httpCode, page)
                        else AiccResult.Failure(AiccFailure.Unexpected(result.httpCode, null))
                    }
                }
            },
            keyOf = AiccVpbxNumber::did,
        )

    /**
     * The Telegram client's result is returned directly, without an AiccResult wrapper.
     */
    override suspend fun checkTelegramToken(token: String): AiccTelegramTokenCheck =
        telegram.getMe(token)

    private companion object {
        // Shared by the 404 rules in connectorGroups and unbindConnectorGroups.
        const val NOT_FOUND = 404
    }
}
