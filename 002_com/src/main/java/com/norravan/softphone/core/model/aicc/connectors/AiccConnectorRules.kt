package com.norravan.softphone.core.model.aicc.connectors

import com.norravan.softphone.core.model.aicc.AiccFailure
import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.rooms.AiccChannels
import kotlin.time.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/**
 * Connector card logic.
 *
 * Pure decisions only — filtering, validation, payload shaping, the list-view
 * state machine — so each can be tested without an engine, DI graph, or Compose
 * runtime.
 */
public object AiccConnectorRules {
    /** Length of the compact id shown inline in card subtitles. */
    private const val SHORT_ID_LENGTH: Int = 8

    /**
     * Keeps one channel, then matches an optional search needle. A connector
     * matches when the needle is empty, or its `name` contains it
     * (case-insensitive), or its `id` starts with it (case-insensitive).
     */
    public fun filterConnectors(
        list: List<AiccConnector>,
        channel: String,
        query: String,
    ): List<AiccConnector> {
        // A whitespace-only query trims to empty and matches every connector of the channel.
        val needle = query.trim().lowercase()
        return list.filter { connector ->
            connector.channel == channel &&
                (needle.isEmpty() ||
                    connector.name.lowercase().contains(needle) ||
                    connector.id.lowercase().startsWith(needle))
        }
    }

    /** The short id every connector card appends to its subtitle. */
    public fun shortId(id: String): String = id.take(SHORT_ID_LENGTH)

    /**
     * Renders a phone for display.
     *
     * If a non-blank [formatted] string is supplied, it is used trimmed;
     * otherwise the Russian mask is applied to the number. A `7` followed by
     * ten digits becomes `+7 XXX XXX-XX-XX`; anything else is returned unchanged.
     */
    public fun formatPhone(
        number: String,
        formatted: String? = null,
    ): String {
        // A whitespace-only formatted string falls back to the mask.
        val provided = formatted?.trim()
        if (!provided.isNullOrEmpty()) return provided
        // The pattern is anchored and digit-only, so "89161234567" or "+79161234567" are returned
        // unchanged. Only an exact "79161234567" becomes "+7 916 123-45-67".
        val match = phonePattern.find(number) ?: return number
        val (a, b, c, d) = match.destructured
        return "+7 $a $b-$c-$d"
    }

    private val phonePattern = Regex("""^7(\d{3})(\d{3})(\d{2})(\d{2})$""")

    // ── Call Connector ─────────────────────────────────────────────────────

    /**
     * Normalizes to the canonical `7XXXXXXXXXX` form.
     * Strips everything but digits, then maps `10` digits to `7`+digits and `11`
     * digits starting with `7`/`8` to `7`+`rest`; anything else is rejected (`null`).
     */
    public fun normalizeConnectorNumber(raw: String?): String? {
        // A null input becomes zero digits and is rejected. "8 (916) 123-45-67" gives
        // "89161234567", which becomes "79161234567".
        val digits = (raw ?: "").replace(nonDigits, "")
        return when {
            // Ten digits are taken as a number without the country code, so "9161234567" becomes
            // "79161234567".
            digits.length == 10 -> "7$digits"
            // Eleven digits starting with any other digit are rejected.
            digits.length == 11 && (digits.startsWith('7') || digits.startsWith('8')) ->
                "7" + digits.substring(1)
            else -> null
        }
    }

    // `Regex` objects are not `const` singletons in stdlib, so build them safely once.
    private val nonDigits = Regex("""\D""")

    /**
     * The kebab `⋮` menu, gated by channel + state.
     *
     * - edit (telegram / call / widget) vs open (any other channel);
     * - `embed` only for widget;
     * - when active, `send` (where [canSend]) then `suspend`;
     * - when suspended, `activate`;
     * - `delete` always, last.
     */
    public fun menuActions(
        channel: String,
        state: AiccConnectorState,
    ): List<AiccConnectorAction> =
        buildList {
            val editable =
                channel == "telegram" ||
                    channel == "call" ||
                    channel == "widget"
            add(if (editable) AiccConnectorAction.EDIT else AiccConnectorAction.OPEN)
            if (channel == "widget") add(AiccConnectorAction.EMBED)
            // The order is fixed: EDIT/OPEN, EMBED, SEND, SUSPEND/ACTIVATE, DELETE. An active
            // widget gets EDIT, EMBED, SEND, SUSPEND, DELETE. An active call gets EDIT, SUSPEND,
            // DELETE.
            if (state == AiccConnectorState.ACTIVE) {
                if (canSend(channel)) add(AiccConnectorAction.SEND)
                add(AiccConnectorAction.SUSPEND)
            }
            // States other than ACTIVE and SUSPENDED get neither SUSPEND nor ACTIVATE.
            if (state == AiccConnectorState.SUSPENDED) add(AiccConnectorAction.ACTIVATE)
            add(AiccConnectorAction.DELETE)
        }

    /** Every channel can send except the phone (`call`) and `email`. */
    public fun canSend(channel: String): Boolean = channel != "call" && channel != "email"

    /**
     * The list scaffold decision chain, in this order: a channels/connectors
     * failure wins over everything; then [loading] shows the skeleton; then no
     * discovered channels; then a chosen kind with no account; then no visible
     * card; then the cards.
     *
     * [hasAnyOfType] is whether the connectors list has any account of the
     * chosen kind.
     */
    public fun listView(
        loading: Boolean,
        channelsFailure: AiccFailure?,
        connectorsFailure: AiccFailure?,
        kinds: List<String>,
        hasAnyOfType: Boolean,
        visibleCount: Int,
    ): AiccConnectorsListView =
        when {
            // Order matters. A channels failure is reported before a connectors failure, and both
            // errors are reported before loading. An error stays visible while a reload is in
            // progress.
            channelsFailure != null ->
                AiccConnectorsListView.Error(AiccConnectorsListSource.CHANNELS, channelsFailure)
            connectorsFailure != null ->
                AiccConnectorsListView.Error(AiccConnectorsListSource.CONNECTORS, connectorsFailure)
            loading -> AiccConnectorsListView.Loading
            // An empty kinds list gives NoChannels even when connectors exist.
            kinds.isEmpty() -> AiccConnectorsListView.NoChannels
            // This is checked before visibleCount so that a kind with no accounts shows EmptyType
            // rather than NotFound.
            !hasAnyOfType -> AiccConnectorsListView.EmptyType
            visibleCount == 0 -> AiccConnectorsListView.NotFound
            else -> AiccConnectorsListView.Cards
        }

    // ── Editor seeding + patch (pure) ──────────────────────────────────────

    /** The Telegram delivery mode a freshly-opened editor starts on: `polling` if the connector uses it, else `webhook`. */
    public fun telegramInitialMode(connector: AiccConnector): String = if (connector.mode == "polling") "polling" else "webhook"

    /**
     * Builds the minimal Telegram patch from the editor inputs. A `botToken` is
     * sent ONLY when actually retyped, so a save-without-retype does not clear
     * the stored token.
     *
     * - `mode` is sent when a new token is retyped or the mode just changed;
     * - `apiBase` is sent when its trimmed value differs from [initialApiBase];
     * - returns `null` (a no-op) when all fields are unchanged and no token retyped.
     */
    public fun telegramSettingsPatch(
        initialMode: String,
        initialApiBase: String,
        mode: String,
        apiBase: String,
        botToken: String,
    ): AiccTelegramSettingsPatch? {
        val token = botToken.trim()
        var patch = AiccTelegramSettingsPatch()
        // A retyped token always carries the current mode, even an unchanged one.
        if (token.isNotEmpty()) {
            // Rotate: the new token goes with a mode.
            patch = patch.copy(mode = mode, botToken = token)
        } else if (mode != initialMode) {
            patch = patch.copy(mode = mode)
        }
        // Only the new value is trimmed before the comparison with initialApiBase.
        if (apiBase.trim() != initialApiBase) patch = patch.copy(apiBase = apiBase.trim())
        // Data-class equality with a default patch detects "nothing set". A whitespace-only token
        // counts as not retyped, because it is trimmed first.
        return patch.takeIf { it != AiccTelegramSettingsPatch() }
    }

    /**
     * Shapes the create credentials by channel. Telegram drops a blank
     * `apiBase`; email drops a blank `publicAddress`; unknown channels get
     * [AiccConnectorCredentials.Empty].
     */
    public fun buildCredentials(
        channel: String,
        botToken: String = "",
        mode: String = "polling",
        apiBase: String = "",
        callKind: AiccCallKind = AiccCallKind.PHONE,
        number: String = "",
        displayName: String = "",
        publicAddress: String = "",
        schemas: List<AiccCallSchemaRef> = emptyList(),
    ): AiccConnectorCredentials =
        when (channel) {
            "telegram" ->
                AiccConnectorCredentials.Telegram(
                    botToken = botToken.trim(),
                    mode = mode,
                    apiBase = apiBase.trim().takeIf { it.isNotEmpty() },
                )
            "call" -> {
                // For VPBX the typed number is ignored and sent as "".
                if (callKind == AiccCallKind.VPBX) {
                    // VPBX carries no number, only the kind and schemas.
                    AiccConnectorCredentials.Call(kind = AiccCallKind.VPBX, number = "", schemas = schemas)
                } else {
                    // An unnormalizable number is still sent, trimmed. numberError reports it
                    // separately.
                    AiccConnectorCredentials.Call(
                        kind = AiccCallKind.PHONE,
                        number = normalizeConnectorNumber(number) ?: number.trim(),
                    )
                }
            }
            "email" ->
                AiccConnectorCredentials.Email(
                    displayName = displayName.trim(),
                    publicAddress = publicAddress.trim().takeIf { it.isNotEmpty() },
                )
            else -> AiccConnectorCredentials.Empty
        }

    // ── Live validation (per-field errors) ─────────────────────────────────
    // `null` means valid.

    /** `null` for good, else the error id. */
    public fun nameError(name: String): AiccConnectorFieldError? =
        if (name.trim().isEmpty()) AiccConnectorFieldError.NAME_REQUIRED else null

    /** `null` for good, else the error id. */
    public fun tokenError(token: String): AiccConnectorFieldError? =
        if (token.trim().isEmpty()) AiccConnectorFieldError.TOKEN_REQUIRED else null

    /** `null` for good, else the error id. */
    public fun displayNameError(displayName: String): AiccConnectorFieldError? =
        if (displayName.trim().isEmpty()) AiccConnectorFieldError.DISPLAY_NAME_REQUIRED else null

    /** `null` for good (empty is allowed), else the error id. */
    public fun publicAddressError(publicAddress: String): AiccConnectorFieldError? =
        if (publicAddress.isEmpty() || publicAddress.matches(emailPattern)) {
            // Only an exactly empty value skips the pattern, so whitespace-only input is checked
            // against it.
            null
        } else {
            AiccConnectorFieldError.PUBLIC_ADDRESS_INVALID
        }

    /** `null` for good, else the error id. */
    public fun numberError(number: String): AiccConnectorFieldError? =
        when {
            // Required is checked first, so a blank field reports NUMBER_REQUIRED rather than
            // NUMBER_INVALID.
            number.trim().isEmpty() -> AiccConnectorFieldError.NUMBER_REQUIRED
            normalizeConnectorNumber(number) == null -> AiccConnectorFieldError.NUMBER_INVALID
            else -> null
        }

    // The `local@domain.tld` shape check.
    private val emailPattern = Regex("""^(?!\.)(?!.*\.\.)([A-Za-z0-9_'+\-.]*)[A-Za-z0-9_+-]@([A-Za-z0-9][A-Za-z0-9\-]*\.)+[A-Za-z]{2,}$""")

    // ── Call editor patch + changed-detection ──────────────────────────────

    /**
     * The minimal Call patch from the two editor inputs. Change-detected
     * against [saved]: send `kind` only when it differs; send the normalized
     * `number` only when it differs AND normalizes. Empty (no keys) = nothing
     * to save.
     */
    public fun callSettingsPatch(
        saved: AiccCallSettings?,
        kind: AiccCallKind,
        number: String,
    ): AiccCallSettingsPatch {
        // A number that does not normalize yields no number key, even when it differs from the
        // saved one.
        val normalized = normalizeConnectorNumber(number)
        return AiccCallSettingsPatch(
            kind = kind.takeIf { it != (saved?.kind ?: AiccCallKind.PHONE) },
            number = normalized?.takeIf { it != saved?.number },
        )
    }

    /**
     * The call form is dirty when the patch has real fields (kind / normalized
     * number) OR the raw typed number differs from the saved one and is not
     * normalizable.
     */
    public fun callFormChanged(
        saved: AiccCallSettings?,
        kind: AiccCallKind,
        number: String,
    ): Boolean {
        // The patch drops numbers that do not normalize, so this second check keeps the form dirty
        // for them. With saved "79161234567", typing "123" gives an empty patch but returns true.
        // Typing "8 916 123 45 67" normalizes to the saved number and returns false.
        val patch = callSettingsPatch(saved, kind, number)
        if (!patch.isEmpty) return true
        return number.trim() != (saved?.number ?: "") && normalizeConnectorNumber(number) == null
    }

    /** The distinct recipient keys of the chat modal, in order. */
    public fun recipientsFrom(messages: List<AiccConnectorMessage>): List<String> = messages.map { it.participantKey }.distinct()

    /** The widget embed snippet: binds [token] to `window.tokenK8S` and loads `widget.js` from [origin]. */
    public fun embedSnippet(
        token: String,
        origin: String,
    ): String =
        """
        <script>
          window.tokenK8S = '$token';
        </script>
        <script type="text/javascript" src="$origin/widget.js"></script>
        """.trimIndent()

    /**
     * The IVR schema name shown for a call configuration — VPBX only; a phone
     * line has none. Blank names give `null`.
     */
    public fun callSchemaName(
        kind: AiccCallKind,
        vpbx: AiccVpbxSnapshot?,
    ): String? = if (kind == AiccCallKind.VPBX) vpbx?.ivrSchemaName?.takeIf { it.isNotEmpty() } else null

    /**
     * The call summary: mode name, phone formatted for display (if any),
     * transcription label, IVR schema name (VPBX only). Blank parts are
     * dropped; the rest are joined with ` · `.
     */
    public fun callSummary(
        call: AiccCallSettings,
        labels: AiccConnectorLabels,
    ): String =
        listOfNotNull(
            labels.callKind(call.kind),
            call.number.takeIf { it.isNotEmpty() }?.let { formatPhone(it) },
            call.transcription?.let { labels.transcription(it) },
            callSchemaName(call.kind, call.vpbx),
        ).filter { it.isNotEmpty() }.joinToString(" · ")

    /** The capabilities that get a badge: everything but `UNKNOWN`, in order. */
    public fun visibleCapabilities(capabilities: List<AiccChannelCapability>): List<AiccChannelCapability> = capabilities.filter { it != AiccChannelCapability.UNKNOWN }

    /**
     * The required capabilities minus the available ones, in declaration
     * order — drives the unsupported card's warning list.
     */
    public fun missingCapabilities(
        required: List<AiccChannelCapability>,
        available: List<AiccChannelCapability>,
    ): List<AiccChannelCapability> {
        // The set makes the membership test constant-time. Order and duplicates come from
        // required.
        val have = available.toSet()
        return required.filter { it !in have }
    }

    /**
     * The inline warning kind for a call preview status; the concrete text is
     * localized by the screen. [AiccCallPreviewStatus.OK] has no warning.
     */
    public fun previewWarning(
        status: AiccCallPreviewStatus,
        kind: AiccCallKind,
    ): AiccCallPreviewWarning? =
        when (status) {
            AiccCallPreviewStatus.NOT_FOUND -> AiccCallPreviewWarning.NOT_FOUND
            AiccCallPreviewStatus.KIND -> {
                // The KIND warning depends on the editor's chosen kind, not on the preview.
                if (kind == AiccCallKind.VPBX) AiccCallPreviewWarning.KIND_VPBX else AiccCallPreviewWarning.KIND_PHONE
            }
            AiccCallPreviewStatus.DOWN -> AiccCallPreviewWarning.DOWN
            AiccCallPreviewStatus.UNKNOWN -> AiccCallPreviewWarning.UNKNOWN
            AiccCallPreviewStatus.OK -> null
        }

    /**
     * A preview-reported raw `type` → its mode-name label: `vpbx`, the
     * phone-line word `line`, or the phone kind with the raw code suffixed for
     * any other code.
     */
    public fun previewTypeLabel(
        type: String,
        labels: AiccConnectorLabels,
    ): String =
        when (type) {
            "vpbx" -> labels.kindVpbx
            "line" -> labels.kindPhone
            else -> "${labels.kindPhone} ($type)"
        }

    /**
     * The callout line pair comparing the saved call config against a
     * successful preview — transcription, plus the IVR schema name for VPBX.
     * Returns `null` when the preview is not OK, the kinds or numbers differ,
     * the saved config has no transcription, or the content matches.
     */
    public fun savedDifference(
        saved: AiccCallSettings,
        preview: AiccCallPreview,
        labels: AiccConnectorLabels,
    ): AiccCallDifference? {
        // A difference is only reported for the same line: same kind and same number on an OK
        // preview.
        if (preview.status != AiccCallPreviewStatus.OK || preview.kind != saved.kind || preview.number != saved.number) return null
        // Without a saved transcription there is nothing to compare, so no callout is shown.
        val savedTranscription = saved.transcription ?: return null
        val savedSchemaId = saved.vpbx?.ivrSchemaId
        val previewSchemaId = preview.vpbx?.ivrSchemaId
        val savedSchema = callSchemaName(saved.kind, saved.vpbx)
        val previewSchema = callSchemaName(preview.kind, preview.vpbx)
        fun summary(
            kind: AiccCallKind,
            transcription: AiccCallTranscription?,
            schema: String?,
        ): String {
            // Only VPBX summaries carry a schema part. A VPBX without a schema name shows
            // labels.noSchema, so the two sides stay comparable.
            val schemaPart = if (kind == AiccCallKind.VPBX) (schema ?: labels.noSchema) else null
            return listOfNotNull(transcription?.let { labels.transcription(it) }, schemaPart).joinToString(", ")
        }
        // Both schema id and schema name are compared, so a re-bound schema that keeps its name
        // still counts as a difference.
        if (savedSchemaId == previewSchemaId && savedSchema == previewSchema && savedTranscription == preview.transcription) return null
        return AiccCallDifference(
            saved = summary(saved.kind, savedTranscription, savedSchema),
            current = summary(preview.kind, preview.transcription, previewSchema),
        )
    }

    /**
     * Deletes the connector, then — only on success — runs the best-effort
     * [unbind]. The unbind's failure is swallowed; its outcome is reported as
     * [AiccConnectorRemoval]. Both steps are lambdas so this stays a pure,
     * fake-testable rules operation.
     */
    public suspend fun removeConnector(
        remove: suspend () -> AiccResult<*>,
        unbind: suspend () -> AiccResult<*>,
    ): AiccResult<AiccConnectorRemoval> =
        when (val removed = remove()) {
            is AiccResult.Failure -> removed
            is AiccResult.Success -> {
                val code = removed.httpCode
                // The unbind runs only after a successful delete. Its failure only sets detached
                // to false, and the result keeps the delete's httpCode.
                val unbound = unbind() is AiccResult.Success
                AiccResult.Success(code, AiccConnectorRemoval(unbound = unbound))
            }
        }

    /**
     * `dd.MM.yyyy, HH:mm:ss` in [timeZone]. A null or empty value gives `""`;
     * an unparseable value is returned as-is.
     */
    public fun formatDateTime(
        iso: String?,
        timeZone: TimeZone = TimeZone.currentSystemDefault(),
    ): String {
        if (iso.isNullOrEmpty()) return ""
        // The raw value is returned when epochMillis cannot parse it. Sub-second precision is not
        // shown.
        val millis = AiccChannels.epochMillis(iso) ?: return iso
        val at = Instant.fromEpochMilliseconds(millis).toLocalDateTime(timeZone)
        fun pad(value: Int) = value.toString().padStart(2, '0')
        // The year is zero-padded to four digits, so 987 renders as "0987". Day 5 renders as "05".
        val date = "${pad(at.dayOfMonth)}.${pad(at.monthNumber)}.${at.year.toString().padStart(4, '0')}"
        return "$date, ${pad(at.hour)}:${pad(at.minute)}:${pad(at.second)}"
    }
}
