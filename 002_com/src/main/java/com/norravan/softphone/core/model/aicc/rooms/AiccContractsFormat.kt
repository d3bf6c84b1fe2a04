package com.norravan.softphone.core.model.aicc.rooms

import kotlin.time.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/**
 * Format and logic helpers for the contracts view. Dates go through [AiccChannels.epochMillis]
 * and are shown in Europe/Moscow, money goes through the shared [AiccRuNumber], flags are derived
 * from the raw booleans.
 */
object AiccContractsFormat {
    /** Placeholder shown for missing values. */
    const val EMPTY = "\u2014"

    const val UNFOLDED_LINES_MAX = 50

    const val ACCOUNTS_UNFOLDED_CONTRACTS_MAX = 3

    const val RELATIVES_UNFOLDED_MAX = 2

    const val RELATIVES_EXPAND_ALL_MAX = 20

    private val MOSCOW: TimeZone = TimeZone.of("Europe/Moscow")
    private val DAY_ONLY = Regex("^\\d{4}-\\d{2}-\\d{2}$")
    private val HEX_COLOR = Regex("^#([0-9a-fA-F]{3}|[0-9a-fA-F]{6})$")
    private val CURRENCY_CODE = Regex("^[A-Za-z]{3}$")

    /**
     * `DD.MM.YYYY` in Europe/Moscow. A day-only value such as `"2024-05-06"` is read as
     * `"2024-05-06T12:00:00Z"`. Unparseable non-empty input is returned verbatim; null/empty → em-dash.
     */
    fun formatDay(value: String?): String {
        if (value.isNullOrEmpty()) return "—"
        // Noon UTC is 15:00 in Moscow, so a bare date keeps its own calendar day instead of
        // drifting at a midnight boundary.
        val iso = if (value.matches(DAY_ONLY)) "${value}T12:00:00Z" else value
        // Unparseable input is returned untrimmed and unchanged, not as the em-dash.
        val ms = AiccChannels.epochMillis(iso) ?: return value
        val dt = Instant.fromEpochMilliseconds(ms).toLocalDateTime(MOSCOW)
        // The year is zero-padded to four digits, so year 999 shows as "0999".
        return "${pad(dt.dayOfMonth)}.${pad(dt.monthNumber)}.${dt.year.toString().padStart(4, '0')}"
    }

    /**
     * Amount with exactly two fraction digits via [AiccRuNumber]; unparseable or non-finite
     * non-empty input is returned verbatim. A three-letter currency code becomes its symbol
     * (or the upper-cased code) after a non-breaking space.
     */
    fun formatMoney(value: String?, currency: String?): String {
        if (value.isNullOrEmpty()) return "—"
        val trimmed = value.trim()
        val n = trimmed.toDoubleOrNull()
        // NaN and infinities parse as doubles but are rejected here, returning the original
        // string.
        if (n == null || !n.isFinite()) return value
        // The trimmed text is tried first, so the digits come from the input as written; the
        // parsed Double is used only when that call yields null.
        val plain = AiccRuNumber.plainDecimal(trimmed) ?: AiccRuNumber.plainDecimal(n)
        return money(plain, currency)
    }

    /** Numeric overload: null → em-dash, non-finite → `toString()`. */
    fun formatMoney(value: Double?, currency: String?): String {
        if (value == null) return "—"
        if (!value.isFinite()) return value.toString()
        return money(AiccRuNumber.plainDecimal(value), currency)
    }

    private fun money(decimal: String, currency: String?): String {
        val number = AiccRuNumber.format(decimal, 2, 2)
        // Anything but exactly three letters, such as "руб." or "US$", is appended as given after
        // an ordinary space; null or empty gives the bare number.
        if (currency == null || !CURRENCY_CODE.matches(currency)) {
            return if (currency.isNullOrEmpty()) number else "$number $currency"
        }
        val code = currency.uppercase()
        val symbol = CURRENCY_SYMBOLS[code] ?: code
        // The non-breaking space keeps the amount and its symbol on one line.
        return "$number\u00A0$symbol"
    }

    private val CURRENCY_SYMBOLS = mapOf(
        "RUB" to "₽",
        "USD" to "$",
        "EUR" to "€",
        "GBP" to "£",
        "JPY" to "¥",
        "CNY" to "CN¥",
        "KZT" to "₸",
        "UAH" to "₴",
        "BYN" to "Br",
    )

    /** Activity state of a raw `(isActive, activationDate)` pair. */
    fun activityOf(isActive: Boolean, activationDate: String?): AiccActivity = when {
        // An active flag wins even without an activation date; only an inactive item with a null
        // or empty date counts as never activated.
        isActive -> AiccActivity.ACTIVE
        activationDate.isNullOrEmpty() -> AiccActivity.NEVER
        else -> AiccActivity.INACTIVE
    }

    /** Activity of a contract (raw `isActive`/`activationDate`). */
    fun activityOf(contract: AiccClientContract): AiccActivity =
        activityOf(contract.isActive, contract.activationDate)

    /** Activity of an account (raw `isActive`/`activationDate`). */
    fun activityOf(account: AiccClientAccount): AiccActivity =
        activityOf(account.isActive, account.activationDate)

    /** Unknown or missing `contractState` → null. */
    fun contractStateOf(state: String?): AiccContractState? =
        AiccContractState.entries.byWire(state)

    /**
     * Stable partition: active items first, inactive after, original order preserved within each group.
     */
    fun <T> activeFirst(items: List<T>, isActive: (T) -> Boolean): List<T> =
        items.sortedByDescending(isActive)

    /**
     * Contragent ids of the relatives unfolded by default: all of them when there are at most
     * [RELATIVES_UNFOLDED_MAX], otherwise none.
     */
    fun unfoldedRelatives(relatives: List<AiccClientRelative>): Set<String> =
        if (relatives.size <= RELATIVES_UNFOLDED_MAX) relatives.mapTo(linkedSetOf()) { it.contragentId } else emptySet()

    /**
     * Managers line `"<manager> / <accountManager>"`, a missing part → "—".
     * Returns null when both are missing.
     */
    fun managers(contract: AiccClientContract): String? {
        val m = contract.managerStat.orEmpty()
        val a = contract.accountManagerStat.orEmpty()
        // Only empty strings count as missing, so a blank name still prints.
        if (m.isEmpty() && a.isEmpty()) return null
        return "${m.ifEmpty { "—" }} / ${a.ifEmpty { "—" }}"
    }

    /**
     * The origin label shows unless the account is inactive and has a deactivation date.
     */
    fun accountShowsFrom(account: AiccClientAccount): Boolean =
        !(!account.isActive && !account.deactivationDate.isNullOrEmpty())

    /** Type value from the counterparty rows of [AiccRoomLib]; null when there is no type row. */
    fun relativeType(typeKey: String): AiccCounterpartyValue? =
        AiccRoomLib.counterpartyRows(AiccCounterparty(typeKey = typeKey))
            .firstOrNull { it.field == AiccCounterpartyField.TYPE }?.value

    /**
     * Boolean badge flags (strict `== true`/`== false`): finance-blocked (danger) → no LK (danger)
     * → hidden in LK (warn) → disabled (warn), in that fixed order.
     */
    fun accountFlags(account: AiccClientAccount): List<AiccAccountFlag> = listOfNotNull(
        AiccAccountFlag(AiccAccountFlagKind.FINANCE_BLOCKED, AiccFlagTone.DANGER).takeIf { account.isFinanceBlocked == true },
        AiccAccountFlag(AiccAccountFlagKind.NO_LK, AiccFlagTone.DANGER).takeIf { account.isLkAccess == false },
        AiccAccountFlag(AiccAccountFlagKind.HIDDEN_IN_LK, AiccFlagTone.WARN).takeIf { account.isShowInLk == false },
        AiccAccountFlag(AiccAccountFlagKind.DISABLED, AiccFlagTone.WARN).takeIf { account.isDisabled == true },
    )

    /** Credit is present unless it is missing or numerically zero (blank → 0, non-numeric → true). */
    fun hasCredit(account: AiccClientAccount): Boolean {
        val c = account.credit ?: return false
        // Non-numeric text gives null, and null is not 0.0, so "abc" counts as credit while "0.00"
        // and "  " do not.
        val num = if (c.isBlank()) 0.0 else c.trim().toDoubleOrNull()
        return num != 0.0
    }

    /**
     * Weighted luma below 140 → dark. Only the strict `#rrggbb` / `#rgb` forms are classified;
     * anything else → false.
     */
    fun isDark(color: String): Boolean {
        // The pattern is anchored, so surrounding spaces or an alpha channel give false.
        val m = HEX_COLOR.find(color)?.groupValues?.get(1) ?: return false
        val h = if (m.length == 3) m.map { "$it$it" }.joinToString("") else m
        // "#f00" expands to "ff0000", giving luma 0.299 * 255 ≈ 76, which is below 140 and so
        // dark.
        val (r, g, b) = listOf(0, 2, 4).map { h.substring(it, it + 2).toInt(16) }
        return 0.299 * r + 0.587 * g + 0.114 * b < 140
    }

    /** One line per service type plus one per tariff, summed. */
    fun unfoldedLines(types: List<AiccAccountServiceType>): Int =
        types.sumOf { 1 + it.tariffs.size }

    private fun pad(value: Int): String = value.toString().padStart(2, '0')
}
