package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.connectors.AiccConnector
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorMessage
import com.norravan.softphone.core.model.aicc.connectors.AiccConnectorRules

/**
 * Outbound-message composition + identity-reserve state.
 *
 * - typing recipient or text resets the idempotency key — editing a field is a NEW intent.
 * - [send] is a no-op while sending, is gated on [canSend], and closes the dialog only on
 *   `Success`, via [AiccEditorHost.closeDialog]. A `Failure` keeps the text so the operator
 *   can simply tap Send again to retry (the reused key makes the retry idempotent).
 */
@Stable
class AiccSendForm(
    val connector: AiccConnector,
    private val host: AiccEditorHost,
    private val newKey: () -> String,
) {
    var recipient by mutableStateOf("")
        private set
    var text by mutableStateOf("")
        private set
    /** Recipients reserved in this form — listed first in the dropdown. */
    var created by mutableStateOf<List<String>>(emptyList())
        private set
    /** Loaded message history; `null` only before the first load completes. */
    var messages by mutableStateOf<List<AiccConnectorMessage>?>(null)
        private set
    var sending by mutableStateOf(false)
        private set
    /**
     * The key is created once here and replaced only by edits, so tapping Send again after a
     * Failure, without editing, reuses the same key.
     */
    var idempotencyKey by mutableStateOf(newKey())
        private set

    fun editRecipient(value: String) {
        recipient = value
        idempotencyKey = newKey()
    }

    /** Reserve a recipient identity. */
    fun createRecipient(value: String) {
        val key = value.trim()
        if (key.isEmpty()) return
        // Moves an already reserved recipient to the front instead of duplicating it; e.g. ["b",
        // "a"] plus "a" gives ["a", "b"].
        created = listOf(key) + created.filterNot { it == key }
        // Goes through editRecipient, so reserving also selects the recipient and issues a new
        // key.
        editRecipient(key)
    }

    fun editText(value: String) {
        text = value
        idempotencyKey = newKey()
    }

    /** Dropdown options: reserved + derived from history, de-duplicated. */
    val options: List<String>
        get() = (created + AiccConnectorRules.recipientsFrom(messages.orEmpty())).distinct()

    /**
     * Only the text is trimmed here, so whitespace-only text cannot be sent, while the recipient
     * is checked as typed.
     */
    val canSend: Boolean get() = recipient.isNotEmpty() && text.trim().isNotEmpty() && !sending

    /** Telegram caps message text at 4096 characters. */
    val maxLength: Int? get() = if (connector.channel == "telegram") TELEGRAM_MAX_TEXT else null

    suspend fun loadMessages() {
        messages = when (val r = host.repository.messages(connector.id)) {
            is AiccResult.Success -> r.value
            // On failure keep the loaded history; an empty list ends the initial loading state.
            is AiccResult.Failure -> messages ?: emptyList()
        }
    }

    suspend fun send() {
        // canSend includes !sending, so a second tap while a request is in flight returns here.
        if (!canSend) return
        sending = true
        val result = host.repository.send(connector.id, recipient, text.trim(), idempotencyKey)
        // Reset before the result is handled, so after a Failure the form is sendable again with
        // the unchanged key.
        sending = false
        // Close the dialog only on success.
        when (result) {
            is AiccResult.Success -> {
                host.notify(
                    if (result.value.deduplicated) AiccConnectorsNotice.SendAlready
                    else AiccConnectorsNotice.SendAccepted,
                )
                // Clearing through editText also rotates the key, so the next message is not
                // deduplicated against this one.
                editText("")
                host.closeDialog()
            }
            is AiccResult.Failure -> host.notify(AiccConnectorsNotice.SendFailed(result.failure))
        }
    }

    companion object {
        /** Telegram message text length cap. */
        const val TELEGRAM_MAX_TEXT = 4096
        /** Poll interval in milliseconds. */
        const val POLL_MS = 2_000L
    }
}
