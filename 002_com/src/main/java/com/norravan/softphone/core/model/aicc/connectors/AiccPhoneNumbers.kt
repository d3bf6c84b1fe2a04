package com.norravan.softphone.core.model.aicc.connectors

import com.norravan.softphone.core.model.aicc.AiccResult

object AiccPhoneNumbers {

    /** How many numbers to fetch per request. */
    const val PAGE_SIZE = 100

    /** `vpbx` numbers go on the VPBX lane, every other type on the Phone lane. */
    fun callKindOfNumber(type: String): AiccCallKind =
        if (type == "vpbx") AiccCallKind.VPBX else AiccCallKind.PHONE

    /**
     * Pager: fetches pages from offset 0, de-duplicated by [keyOf] in listed
     * order, until a page brings no raw rows or the offset reaches the
     * page's `totalCount`. Takes [AiccRowsPage.rawCount] for the advance and
     * [AiccRowsPage.rows] for the result; the HTTP code of the first page is
     * kept. Returns the first failure untouched on any failed page.
     */
    suspend fun <T> collectPages(
        fetchPage: suspend (offset: Int) -> AiccResult<AiccRowsPage<T>>,
        keyOf: (T) -> String,
    ): AiccResult<List<T>> {
        val byKey = LinkedHashMap<String, T>()
        var httpCode = 0
        var offset = 0
        while (true) {
            when (val page = fetchPage(offset)) {
                is AiccResult.Failure -> return page
                is AiccResult.Success -> {
                    if (offset == 0) httpCode = page.httpCode
                    // getOrPut keeps the first row seen for each key, so later duplicates are
                    // dropped and first-seen order holds.
                    for (row in page.value.rows) byKey.getOrPut(keyOf(row)) { row }
                    // Advance by rawCount, not rows.size, because kept rows may be fewer than the
                    // rows that arrived, and a shorter step would re-fetch rows.
                    offset += page.value.rawCount
                    // A page with no raw rows ends the loop even when totalCount is larger, so an
                    // overstated total cannot loop forever.
                    val end = page.value.rawCount == 0 ||
                        (offset >= page.value.totalCount)
                    if (end) return AiccResult.Success(httpCode, byKey.values.toList())
                }
            }
        }
    }

    /**
     * Enabled numbers for one lane, in listed order, as picker options.
     * VPBX options carry the IVR schema name (or [AiccConnectorLabels.noSchema]);
     * Phone options carry the number type, skipped for "line" numbers.
     *
     * A non-empty [current] that matches no option is prepended as a
     * synthetic option, so a stored assignment still shows.
     */
    fun numberOptions(
        rows: List<AiccVpbxNumber>,
        kind: AiccCallKind,
        current: String,
        labels: AiccConnectorLabels,
    ): List<AiccNumberOption> {
        val options = rows.filter { it.enabled && callKindOfNumber(it.type) == kind }.map { number ->
            val schema = when (kind) {
                // A blank or whitespace-only schema name falls back to noSchema.
                AiccCallKind.VPBX -> number.ivrSchemaName?.trim()?.takeIf { it.isNotEmpty() } ?: labels.noSchema
                else -> if (number.type == "line") "" else number.type
            }
            val base = AiccConnectorRules.formatPhone(number.did, number.didFormatted)
            AiccNumberOption(value = number.did, label = if (schema.isEmpty()) base else "$base · $schema")
        }
        if (current.isNotEmpty() && options.none { it.value == current }) {
            // The synthetic option carries no schema or type suffix, only the formatted number.
            return listOf(AiccNumberOption(current, AiccConnectorRules.formatPhone(current))) + options
        }
        return options
    }

    private val NON_DIGITS = Regex("\\D")

    /**
     * Digit forms a caller may type for a number: as typed, with a leading 8
     * swapped for 7, and 10 digits with a 7 prefix, de-duplicated.
     */
    internal fun digitCandidates(query: String): List<String> {
        val digits = query.replace(NON_DIGITS, "")
        if (digits.isEmpty()) return emptyList()
        return buildSet {
            add(digits)
            // For example, "8 (912) 345-67-89" gives "89123456789" and "79123456789".
            if (digits.startsWith('8')) add("7" + digits.substring(1))
            // Ten digits such as "9123456789" also gain "79123456789".
            if (digits.length == 10) add("7$digits")
        }.toList()
    }

    /**
     * Option-list filter: a case-insensitive substring match on the label OR
     * any [digitCandidates] form contained in the option's stored digit value.
     */
    fun filterNumberOptions(options: List<AiccNumberOption>, query: String): List<AiccNumberOption> {
        val text = query.trim().lowercase()
        if (text.isEmpty()) return options
        // A query without digits yields no candidates, so only the label match applies.
        val digits = digitCandidates(text)
        return options.filter { option ->
            digits.any { it in option.value } || text in option.label.lowercase()
        }
    }
}
