package com.norravan.softphone.core.model.aicc.connectors

import com.norravan.softphone.core.model.aicc.chat.RuNameOrder
import com.norravan.softphone.core.model.aicc.rooms.AiccChannels
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

/**
 * Helpers for a connector's `call` settings and the VPBX-schema picker.
 */
object AiccCallSchemas {

    /**
     * Schema names listed in a summary before the rest are only counted.
     */
    const val SUMMARY_SCHEMAS = 2

    /**
     * The placeholder in the nameless-schema wording that the schema id replaces.
     */
    const val UNNAMED_PLACEHOLDER = "%1\$s"

    /**
     * The pattern is anchored at both ends, so the whole trimmed id must be decimal digits.
     */
    private val schemaIdPattern = Regex("^\\d+$")

    /** The VPBX schemas a `vpbx` connector is routed to, or `null` for a plain `phone` one. */
    fun schemasOf(call: AiccCallSettings?): List<AiccCallSchema>? =
        call?.takeIf { it.kind == AiccCallKind.VPBX }?.schemas

    /**
     * Every number the connector is reachable on: all numbers of all schemas for a `vpbx`
     * connector, otherwise its own number when set.
     */
    fun numbersOf(call: AiccCallSettings?): List<String> =
        schemasOf(call)?.flatMap { it.numbers.map(AiccCallSchemaNumber::number) }?.distinct()
            ?: listOfNotNull(call?.number?.takeIf(String::isNotEmpty))

    /**
     * The number of a legacy `vpbx` bag that has no `schemas`, or `null`.
     */
    fun legacyNumber(call: AiccCallSettings?): String? =
        call
            ?.takeIf { it.kind == AiccCallKind.VPBX && schemasOf(it) == null }
            ?.number
            ?.takeIf(String::isNotEmpty)

    /**
     * The schema's own name, falling back to a caller-supplied wording for a nameless IVR
     * schema.
     */
    fun schemaName(ivrSchemaId: String, name: String?, unnamed: String): String =
        name?.trim()?.takeIf(String::isNotEmpty) ?: unnamed.replace(UNNAMED_PLACEHOLDER, ivrSchemaId)

    /**
     * The newest `checkedAt` across the schemas, compared on parsed instants rather than
     * strings; stamps that don't parse are skipped. A `vpbx` bag with no `schemas` falls back
     * to the root-level VPBX stamp.
     */
    fun checkedAt(call: AiccCallSettings): String? {
        val schemas = schemasOf(call)
        // A legacy vpbx bag with no schemas uses the root-level stamp, and an empty one counts as
        // absent.
        if (schemas == null) return call.vpbx?.checkedAt?.takeIf(String::isNotEmpty)
        // Stamps are ordered by parsed millis because text order breaks across differing offsets
        // or precision.
        return schemas.mapNotNull { schema ->
            schema.checkedAt?.let { stamp -> AiccChannels.epochMillis(stamp)?.let { stamp to it } }
        }.maxByOrNull { (_, millis) -> millis }?.first
    }

    /**
     * The schema-card summary, or `null` for connectors that book no VPBX schemas. [unnamed]
     * is the nameless fallback.
     */
    fun summary(call: AiccCallSettings, unnamed: String): AiccSchemasSummary? {
        val schemas = schemasOf(call) ?: return null
        return AiccSchemasSummary(
            names = schemas.take(SUMMARY_SCHEMAS).map { schemaName(it.ivrSchemaId, it.name, unnamed) },
            more = maxOf(0, schemas.size - SUMMARY_SCHEMAS),
            numbers = numbersOf(call).size,
        )
    }

    /**
     * Build the picker options from the widget API's flat number rows. [numbers] may carry a row
     * more than once (several DIDs on one schema) — the rows collapse into a single option per
     * schema. [connectors] tell who already books each schema; a revoked connector doesn't
     * count, and [selfId] excludes the connector being edited. Sorted by name.
     */
    fun options(
        numbers: List<AiccVpbxNumber>,
        connectors: List<AiccConnector>,
        selfId: String? = null,
        unnamed: String,
    ): List<AiccVpbxSchemaOption> {
        val busy = HashMap<String, AiccSchemaHolder>()
        for (connector in connectors) {
            // Skipping selfId keeps the edited connector's own schemas selectable instead of
            // marking them as used.
            if (connector.id == selfId || connector.state == AiccConnectorState.REVOKED) continue
            for (schema in schemasOf(connector.call).orEmpty()) {
                // When two live connectors book the same schema, the later one in the list is the
                // holder shown.
                busy[schema.ivrSchemaId] = AiccSchemaHolder(connector.id, connector.name)
            }
        }

        // The map keeps first-seen order, and the stable sort below keeps that order among options
        // with equal names.
        val byId = LinkedHashMap<String, AiccVpbxSchemaOption>()
        for (row in numbers) {
            if (row.type != "vpbx" || !row.enabled) continue
            val ivrSchemaId = row.ivrSchemaId?.takeIf(String::isNotEmpty) ?: continue
            val vpbxId = row.vpbxId?.takeIf(String::isNotEmpty) ?: continue
            val option = byId[ivrSchemaId] ?: AiccVpbxSchemaOption(
                vpbxId = vpbxId,
                ivrSchemaId = ivrSchemaId,
                name = schemaName(ivrSchemaId, row.ivrSchemaName, unnamed),
                numbers = emptyList(),
                takenBy = busy[ivrSchemaId],
            )
            // Each row appends one DID to its schema's option, in row order. The first row seen
            // fixes vpbxId and the name, so two rows for schema 7 become one option with two
            // numbers.
            byId[ivrSchemaId] = option.copy(
                numbers = option.numbers + AiccVpbxSchemaNumber(row.did, row.commentOnDid, row.didFormatted),
            )
        }
        return byId.values.sortedWith { a, b -> RuNameOrder.compare(a.name, b.name) }
    }

    /**
     * Free search over the picker options: the branch name, the DID itself, or its label.
     * A phone-like query is matched against the numbers through its digit candidates.
     * Blank [query] keeps all.
     */
    fun filterOptions(options: List<AiccVpbxSchemaOption>, query: String): List<AiccVpbxSchemaOption> {
        val q = query.trim().lowercase()
        if (q.isEmpty()) return options
        // Numbers are only searched through digit candidates, so a query with letters can still
        // match a name or a comment but never a DID.
        val digits = if (q.matches(phoneQuery)) AiccPhoneNumbers.digitCandidates(q) else emptyList()
        return options.filter { option ->
            option.name.lowercase().contains(q) ||
                option.numbers.any { number ->
                    digits.any { digit -> number.number.contains(digit) } ||
                        (number.comment?.lowercase()?.contains(q) == true)
                }
        }
    }

    /** The picker option → its [AiccCallSchemaRef]; a blank name is dropped. */
    fun refOf(option: AiccVpbxSchemaOption): AiccCallSchemaRef =
        AiccCallSchemaRef(option.vpbxId, option.ivrSchemaId, option.name.takeIf(String::isNotEmpty))

    /** A saved schema → its [AiccCallSchemaRef]; a blank name is dropped. */
    fun refOf(schema: AiccCallSchema): AiccCallSchemaRef =
        AiccCallSchemaRef(schema.vpbxId, schema.ivrSchemaId, schema.name.takeIf(String::isNotEmpty))

    /**
     * Rebuild the chosen schemas for the list. For a row saved with a `checkedAt` the saved
     * numbers and transcription are used; otherwise the live option's numbers are preferred,
     * falling back to the saved ones. [unnamed] is the nameless fallback.
     */
    fun selectedRows(
        selected: List<AiccCallSchemaRef>,
        saved: List<AiccCallSchema>?,
        options: List<AiccVpbxSchemaOption>,
        unnamed: String,
    ): List<AiccVpbxSchemaRow> = selected.map { ref ->
        val stored = saved?.find { it.ivrSchemaId == ref.ivrSchemaId }
        val live = options.find { it.ivrSchemaId == ref.ivrSchemaId }
        // A stored checkedAt pins the row to what was saved; only unchecked rows follow the live
        // picker.
        val revisioned = stored?.checkedAt != null
        AiccVpbxSchemaRow(
            vpbxId = ref.vpbxId,
            ivrSchemaId = ref.ivrSchemaId,
            name = live?.name?.takeIf(String::isNotEmpty)
                ?: schemaName(ref.ivrSchemaId, stored?.name?.takeIf(String::isNotEmpty) ?: ref.name, unnamed),
            numbers = (if (revisioned) {
                stored?.numbers?.map { row -> AiccVpbxSchemaNumber(row.number, row.comment, row.formatted) }
            } else {
                // The live numbers win here, and the saved ones are used only when the schema has
                // no live option.
                live?.numbers ?: stored?.numbers?.map { row -> AiccVpbxSchemaNumber(row.number, row.comment, row.formatted) }
            }).orEmpty(),
            transcription = if (revisioned) stored?.transcription else null,
            missing = stored?.missing ?: false,
        )
    }

    /** → [AiccCallFormValues]; no bag shows as a blank `phone` call. */
    fun formValues(call: AiccCallSettings?) = AiccCallFormValues(
        kind = call?.kind ?: AiccCallKind.PHONE,
        number = call?.number.orEmpty(),
        schemas = schemasOf(call).orEmpty().map(::refOf),
    )

    /** The call-section error of [values], or `null`. Uses the connector number rules for `phone`. */
    fun formIssue(values: AiccCallFormValues, keepNumber: Boolean = false): AiccConnectorFieldError? =
        if (values.kind == AiccCallKind.VPBX) {
            // keepNumber suppresses the empty-selection error.
            AiccConnectorFieldError.SCHEMAS_REQUIRED.takeIf { values.schemas.isEmpty() && !keepNumber }
        } else {
            AiccConnectorRules.numberError(values.number)
        }

    private fun sameSchemas(a: List<AiccCallSchemaRef>, b: List<AiccCallSchema>): Boolean {
        val ids = b.mapTo(HashSet(), AiccCallSchema::ivrSchemaId)
        // Compares sizes and then membership, so the order of the chosen refs never makes a
        // change.
        return a.size == ids.size && a.all { it.ivrSchemaId in ids }
    }

    /**
     * The patch [values] turn into — or `null` if there is nothing to persist.
     * A `vpbx` no-op requires set equality.
     */
    fun formChange(values: AiccCallFormValues, saved: AiccCallSettings?): AiccCallSettingsPatch? {
        if (values.kind == AiccCallKind.VPBX) {
            val current = schemasOf(saved)
            return when {
                // An empty vpbx selection persists nothing; formIssue reports it as
                // SCHEMAS_REQUIRED unless keepNumber is set.
                values.schemas.isEmpty() -> null
                current != null && sameSchemas(values.schemas, current) -> null
                else -> AiccCallSettingsPatch(AiccCallKind.VPBX, schemas = values.schemas)
            }
        }
        val number = AiccConnectorRules.normalizeConnectorNumber(values.number)
        // The kind is sent only when the saved bag isn't already phone, and the number only when
        // the normalized value differs. A patch with neither field is dropped.
        return AiccCallSettingsPatch(
            kind = AiccCallKind.PHONE.takeIf { saved?.kind != AiccCallKind.PHONE },
            number = number?.takeIf { it != saved?.number },
        ).takeIf { !it.isEmpty }
    }

    /**
     * The form after a sync returned [fresh]: `null` once the bag carries schemas, so the rows
     * are rebuilt from it; otherwise the fresh kind and number with the chosen refs kept.
     */
    fun formAfterSync(values: AiccCallFormValues, fresh: AiccCallSettings): AiccCallFormValues? {
        // A bag that now carries schemas replaces the form, and the caller rebuilds the rows from
        // it.
        val revisioned = schemasOf(fresh) != null
        if (revisioned) return null
        return AiccCallFormValues(kind = fresh.kind, number = fresh.number, schemas = values.schemas)
    }

    /**
     * Whether the form differs from [saved] — the screen's unsaved-changes guard. A `phone`
     * number compares trimmed; a `vpbx` set compares by membership, matching [formChange]'s
     * no-op rule.
     */
    fun formDirty(values: AiccCallFormValues, saved: AiccCallSettings?): Boolean {
        // formChange returns null for some real edits, such as clearing every schema or typing a
        // number that doesn't normalize, so the checks below still run.
        if (formChange(values, saved) != null) return true
        if (values.kind != (saved?.kind ?: AiccCallKind.PHONE)) return true
        return if (values.kind == AiccCallKind.PHONE) {
            // The form number is compared trimmed against the saved raw number, so trailing spaces
            // alone never count as an edit.
            values.number.trim() != (saved?.number ?: "")
        } else {
            val current = schemasOf(saved)
            // With no saved schemas, any chosen schema makes the form dirty.
            if (current != null) !sameSchemas(values.schemas, current) else values.schemas.isNotEmpty()
        }
    }

    /** One `call.schemas` row, or `null` when it can't name a schema. Read leniently. */
    fun parse(element: JsonElement): AiccCallSchema? {
        val obj = (element as? JsonObject) ?: return null
        val vpbxId = schemaId(obj["vpbxId"]) ?: return null
        val ivrSchemaId = schemaId(obj["ivrSchemaId"]) ?: return null
        return AiccCallSchema(
            vpbxId = vpbxId,
            ivrSchemaId = ivrSchemaId,
            name = text(obj["name"])?.trim().orEmpty(),
            transcription = text(obj["transcription"])?.let { wire ->
                AiccCallTranscription.entries.find { it.wire == wire }
            } ?: AiccCallTranscription.BOTH,
            missing = (obj["missing"] as? JsonPrimitive)?.booleanOrNull ?: false,
            // Unparsable stamps aren't kept.
            checkedAt = text(obj["checkedAt"])?.takeIf { AiccChannels.epochMillis(it) != null },
            numbers = (obj["numbers"] as? JsonArray).orEmpty().mapNotNull { number ->
                val row = (number as? JsonObject) ?: return@mapNotNull null
                // A numbers row without a non-empty number is dropped rather than stored blank.
                AiccCallSchemaNumber(
                    number = text(row["number"])?.takeIf(String::isNotEmpty) ?: return@mapNotNull null,
                    comment = text(row["comment"])?.trim()?.takeIf(String::isNotEmpty),
                    formatted = text(row["formatted"])?.trim()?.takeIf(String::isNotEmpty),
                )
            },
        )
    }

    /**
     * A `call.schemas` row → its JSON object; `checkedAt`, `comment` and `formatted` are
     * written only when set.
     */
    fun json(schema: AiccCallSchema): JsonObject = buildJsonObject {
        put("vpbxId", schema.vpbxId)
        put("ivrSchemaId", schema.ivrSchemaId)
        put("name", schema.name)
        put("transcription", schema.transcription.wire)
        put("missing", schema.missing)
        // Leaving out a null stamp lets parse read it back as null, which keeps the row
        // unrevisioned in selectedRows.
        schema.checkedAt?.let { put("checkedAt", it) }
        putJsonArray("numbers") {
            schema.numbers.forEach { number ->
                add(buildJsonObject {
                    put("number", number.number)
                    number.comment?.let { put("comment", it) }
                    number.formatted?.let { put("formatted", it) }
                })
            }
        }
    }

    /**
     * Only quoted strings are read, so a name, number or stamp sent as a JSON number or boolean is
     * treated as absent.
     */
    private fun text(element: JsonElement?): String? =
        (element as? JsonPrimitive)?.takeIf { it !is JsonNull && it.isString }?.content

    /**
     * Digits, whitespace, parentheses, plus and hyphen only, as typed in phone numbers.
     */
    private val phoneQuery = Regex("^[\\d\\s()+-]+$")

    /**
     * A schema id read from a string or number primitive: trimmed, and kept only when it is
     * all decimal digits. Nulls and booleans are rejected.
     */
    private fun schemaId(element: JsonElement?): String? {
        val primitive = (element as? JsonPrimitive)?.takeIf { it !is JsonNull } ?: return null
        // An unquoted true or false is rejected here, while unquoted numbers pass, so both 42 and
        // "42" read as "42".
        if (!primitive.isString && primitive.booleanOrNull != null) return null
        val candidate = primitive.content.trim()
        // The id is trimmed before matching, so " 42 " becomes "42", while "4a", "-1" and an empty
        // string all give null.
        return candidate.takeIf(schemaIdPattern::matches)
    }
}
