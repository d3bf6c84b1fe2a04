/*
 * Holds the create-connector wizard's editable fields as Compose state, checks them per channel,
 * and drives creation through one submit path. Field errors stay hidden until a submit attempt,
 * while a separate validity check decides whether a request is sent. Submit runs inside a latch,
 * waits for the token check to settle, builds credentials for the channel, creates the connector
 * through the host repository and assigns groups. It then either moves to the widget stage or
 * shows the done stage and closes the dialog after a pause.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.connectors.AiccCallKind
import com.norravan.softphone.core.model.aicc.connectors.AiccConnector
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorFieldError
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorGroup
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorRules
import com.norravan.softphone.core.model.aicc.connectors.AiccLatch
import com.norravan.softphone.core.model.aicc.connectors.AiccTokenChecker
import com.norravan.softphone.core.model.aicc.connectors.isRejected

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Create wizard form and its state machine. */
@Stable
class AiccCreateConnectorForm(
    val channel: String,
    private val host: AiccEditorHost,
    scope: CoroutineScope,
) {
    var name by mutableStateOf("")

    var botToken by mutableStateOf("")
        private set

    /**
     * The setter is private so every token edit comes through here, and the reset keeps a verdict
     * about the previous token from gating submit.
     */
    fun editToken(value: String) {
        botToken = value
        token.reset()
    }

    var mode by mutableStateOf("polling")

    var apiBase by mutableStateOf("")
        private set

    /**
     * The API base is the second input to the token check, so changing it also discards the
     * earlier verdict.
     */
    fun editApiBase(value: String) {
        apiBase = value
        token.reset()
    }

    var displayName by mutableStateOf("")

    var publicAddress by mutableStateOf("")

    val call = AiccCallForm(AiccCallKind.PHONE, "")

    val preview = AiccCallPreviewHolder(host.repository)

    val groups = AiccGroupsBinding(host.repository, null)

    /**
     * The checker runs on the scope passed in and asks the repository to check the token, and
     * blocked reads its state.
     */
    val token = AiccTokenChecker(scope) { t ->
        host.repository.checkTelegramToken(t)
    }

    fun verifyToken() {
        token.verify(botToken, apiBase)
    }

    /**
     * Submit runs inside this latch; submitted turns true on the first attempt and never turns
     * back, which switches on every error getter below.
     */
    private val latch = AiccLatch()
    var submitted by mutableStateOf(false)
        private set

    /**
     * Each error getter stays null until submit, and the channel-specific ones apply only to their
     * own channel, so a telegram form never shows email errors.
     */
    val nameError: AiccConnectorFieldError?
        get() = if (submitted) AiccConnectorRules.nameError(name) else null
    val tokenError: AiccConnectorFieldError?
        get() = if (submitted && channel == "telegram") AiccConnectorRules.tokenError(botToken) else null
    val numberError: AiccConnectorFieldError?
        get() = if (submitted && channel == "call") call.numberError else null
    val schemasError: AiccConnectorFieldError?
        get() = if (submitted && channel == "call" && call.issue == AiccConnectorFieldError.SCHEMAS_REQUIRED) {
            AiccConnectorFieldError.SCHEMAS_REQUIRED
        } else {
            null
        }
    val displayNameError: AiccConnectorFieldError?
        get() = if (submitted && channel == "email") {
            AiccConnectorRules.displayNameError(displayName)
        } else {
            null
        }
    val publicAddressError: AiccConnectorFieldError?
        get() = if (submitted && channel == "email") {
            AiccConnectorRules.publicAddressError(publicAddress)
        } else {
            null
        }

    private val emailValid: Boolean
        get() = AiccConnectorRules.displayNameError(displayName) == null &&
            AiccConnectorRules.publicAddressError(publicAddress) == null

    /**
     * This ignores submitted, and the clauses for other channels pass automatically; for channel
     * "email", a blank token still counts as valid when the name and both email fields pass.
     */
    private val valid: Boolean
        get() = AiccConnectorRules.nameError(name) == null &&
            (channel != "telegram" || AiccConnectorRules.tokenError(botToken) == null) &&
            (channel != "call" || call.issue == null) &&
            (channel != "email" || emailValid)

    var creating by mutableStateOf(false)
        private set
    var waiting by mutableStateOf(false)
        private set
    var createFailure by mutableStateOf<AiccFailure?>(null)
        private set
    var stage by mutableStateOf(AiccCreateStage.FORM)
        private set

    var created by mutableStateOf<AiccConnector?>(null)
        private set

    suspend fun submit(groupsList: List<AiccConnectorGroup>) {
        latch.run {
            submitted = true
            // submitted is already set here, so an invalid attempt shows errors, and a repeat
            // submit outside the form stage, such as after success, does nothing.
            if (!valid || stage != AiccCreateStage.FORM) return@run
            waiting = true
            try {
                val settled = token.settled { botToken to apiBase }
                // When the token check does not settle favourably, submit stops without sending a
                // create request.
                if (!settled) return@run
                creating = true
                createFailure = null
                val channelCreds = AiccConnectorRules.buildCredentials(
                    channel,
                    botToken,
                    mode,
                    apiBase,
                    call.kind,
                    call.number,
                    displayName,
                    publicAddress,
                    call.schemas,
                )
                // The name is trimmed only for the request; the field keeps what the user typed.
                when (val r = host.repository.create(channel, name.trim(), channelCreds)) {
                    is AiccResult.Failure -> {
                        creating = false
                        createFailure = r.failure
                    }
                    is AiccResult.Success -> {
                        creating = false
                        val conn = r.value
                        host.notify(AiccConnectorsNotice.Created)
                        // Groups are assigned after creation, so a failure here is only reported
                        // and the new connector still counts as created.
                        val groupsFailure = groups.assign(conn.id, groupsList)
                        if (groupsFailure != null) {
                            host.notify(AiccConnectorsNotice.CreateGroupsFailed(groupsFailure))
                        }
                        created = conn
                        host.connectorsChanged()
                        host.groupsChanged()
                        // Widget connectors move to a further stage and the dialog stays open;
                        // every other channel shows done for SUCCESS_CLOSE_MS, 900 ms, and then
                        // closes.
                        if (channel == "widget") {
                            stage = AiccCreateStage.WIDGET
                        } else {
                            stage = AiccCreateStage.DONE
                            delay(SUCCESS_CLOSE_MS)
                            host.closeDialog()
                        }
                    }
                }
            } finally {
                // These run on every exit, including early returns and exceptions, so the form
                // never stays busy.
                creating = false
                waiting = false
            }
        }
    }

    /**
     * Input is blocked while a submit is in flight, after the form stage is left, or while the
     * token checker reports a rejected token.
     */
    val blocked: Boolean
        get() = creating || waiting || stage != AiccCreateStage.FORM ||
            token.state.value.isRejected

    companion object {
        /** How long the success stage holds before the wizard closes. */
        const val SUCCESS_CLOSE_MS: Long = 900
        const val BOT_FATHER_URL: String = "https://t.me/BotFather"
    }
}
