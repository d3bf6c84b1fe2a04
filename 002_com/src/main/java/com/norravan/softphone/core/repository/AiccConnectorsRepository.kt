package com.norravan.softphone.core.repository

import com.norravan.softphone.core.model.aicc.AiccResult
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
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorState
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorStateChange
import com.norravan.softphone.core.model.aicc.connectors.AiccEmailSettingsPatch
import com.norravan.softphone.core.model.aicc.connectors.AiccEmailSettingsView
import com.norravan.softphone.core.model.aicc.connectors.AiccSendReceipt
import com.norravan.softphone.core.model.aicc.connectors.AiccSessionClose
import com.norravan.softphone.core.model.aicc.connectors.AiccSessionClosePatch
import com.norravan.softphone.core.model.aicc.connectors.AiccTelegramSettingsPatch
import com.norravan.softphone.core.model.aicc.connectors.AiccTelegramTokenCheck
import com.norravan.softphone.core.model.aicc.connectors.AiccVpbxNumber
import com.norravan.softphone.core.model.aicc.connectors.AiccWidgetSettings

/**
 * Managed connectors of the operator's company and their per-channel settings
 * (Telegram, calls, e-mail, web widget), messages and operator-group bindings.
 */
interface AiccConnectorsRepository {

    /** The channels a new connector can be built for. */
    suspend fun channels(): AiccResult<List<AiccChannelDescriptor>>

    /** The company's connectors. */
    suspend fun connectors(): AiccResult<List<AiccConnector>>

    /** Creates a connector. Returns the created connector. */
    suspend fun create(
        channel: String,
        name: String,
        credentials: AiccConnectorCredentials,
    ): AiccResult<AiccConnector>

    /** Renames a connector. */
    suspend fun rename(id: String, name: String): AiccResult<AiccConnector>

    /** What this connector's channel supports. */
    suspend fun capabilities(id: String): AiccResult<AiccChannelDescriptor>

    /** Sets the lifecycle state of the connector. */
    suspend fun setState(id: String, state: AiccConnectorState): AiccResult<AiccConnectorStateChange>

    /** Removes the connector. */
    suspend fun delete(id: String): AiccResult<AiccConnectorRemoval>

    /** Saves the Telegram block of the connector's settings. */
    suspend fun updateTelegramSettings(
        id: String,
        patch: AiccTelegramSettingsPatch,
    ): AiccResult<AiccConnector>

    /** Saves a call block of the connector's settings. */
    suspend fun saveCallSettings(
        id: String,
        patch: AiccCallSettingsPatch,
    ): AiccResult<AiccConnector>

    /** A preview of the call of the given [kind] for [number]. */
    suspend fun callPreview(
        kind: AiccCallKind,
        number: String,
    ): AiccResult<AiccCallPreview>

    /** Triggers a call settings sync and returns its result. */
    suspend fun syncCallSettings(id: String): AiccResult<AiccCallSyncResult>

    /** Saves the auto-close-session rules of a connector. */
    suspend fun saveSessionClose(
        id: String,
        patch: AiccSessionClosePatch,
    ): AiccResult<AiccSessionClose>

    /** Saves the AI-assistant rules of a connector. */
    suspend fun saveAiAssistant(
        id: String,
        patch: AiccAiAssistantPatch,
    ): AiccResult<AiccAiAssistant>

    /** Loads the e-mail block of a connector. */
    suspend fun emailSettings(id: String): AiccResult<AiccEmailSettingsView>

    /** Saves the e-mail block of a connector. */
    suspend fun saveEmailSettings(
        id: String,
        patch: AiccEmailSettingsPatch,
    ): AiccResult<AiccEmailSettingsView>

    /** Loads the web-widget block of a connector. */
    suspend fun widgetSettings(id: String): AiccResult<AiccWidgetSettings>

    /** Saves the web-widget block of a connector. */
    suspend fun saveWidgetSettings(
        id: String,
        settings: AiccWidgetSettings,
    ): AiccResult<AiccWidgetSettings>

    /**
     * Uploads the widget launcher icon and returns its URL to bind into [saveWidgetSettings].
     */
    suspend fun uploadWidgetIcon(
        fileName: String,
        mimeType: String,
        bytes: ByteArray,
    ): AiccResult<String>

    /** The connector's recent messages, at most [limit]. */
    suspend fun messages(
        id: String,
        limit: Int = AICC_CONNECTOR_MESSAGES_LIMIT,
    ): AiccResult<List<AiccConnectorMessage>>

    /** The operator's text reply to the participant, over the connector channel. */
    suspend fun send(
        id: String,
        participantKey: String,
        text: String,
        idempotencyKey: String,
    ): AiccResult<AiccSendReceipt>

    /** The operator groups of the caller's company, for the connector group binding below. */
    suspend fun operatorGroups(): AiccResult<List<AiccConnectorGroup>>

    /** The connector's group binding. */
    suspend fun connectorGroups(id: String): AiccResult<AiccConnectorGroupBinding>

    /**
     * Replaces the group binding of the connector wholesale. The applied binding is returned.
     */
    suspend fun setConnectorGroups(id: String, groupIds: List<String>): AiccResult<List<String>>

    /** Removes the connector's group binding entirely. */
    suspend fun unbindConnectorGroups(id: String): AiccResult<Unit>

    /** The numbers of the caller's account. */
    suspend fun accountNumbers(): AiccResult<List<AiccVpbxNumber>>

    /** Validates a Telegram bot token. */
    suspend fun checkTelegramToken(token: String): AiccTelegramTokenCheck
}
