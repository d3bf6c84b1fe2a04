package com.norravan.softphone.kmp.presentation.screens.roamingCalc

import com.norravan.softphone.core.model.roamingCalc.Country
import com.norravan.softphone.core.model.roamingCalc.RoamingPrice

private const val PAGE_INSET_DP = 20
private const val PAGE_TOP_DP = 20
private const val SELECTOR_GAP_DP = 12
private const val SELECTORS_TO_TABLE_DP = 12
private const val CAPTION_GAP_DP = 4
private const val TABLE_RADIUS_DP = 8
private const val TABLE_BORDER_DP = 1
private const val HEADER_HEIGHT_DP = 32
private const val ROW_HEIGHT_DP = 32
private const val CELL_PADDING_DP = 12
private const val OPERATOR_WIDTH_DP = 124
private const val SUBSCRIPTION_WIDTH_DP = 70
private const val SORT_ARROW_GAP_DP = 4
private const val SORT_ARROW_SIZE_DP = 8
private const val HEADING_CENTRED_INSET_DP = 4
private const val WIDE_ROW_PADDING_DP = 12
private const val OPERATOR_WEIGHT = 1.0f
private const val SUBSCRIPTION_WEIGHT = 0.7f
private const val PRICE_WEIGHT = 0.6f
private const val ASCENDING_ARROW_DEGREES = 180.0f
private const val SHEET_ROW_HEIGHT_DP = 48
private const val FLAG_WIDTH_DP = 20
private const val FLAG_HEIGHT_DP = 15
private const val FLAG_RADIUS_DP = 2
private const val MAX_WIDTH_DP = 760

/** Columns the rates table can be sorted by for this content type. */
val RoamingContentType.sortColumns: List<SortType>
    get() = when (this) {
        RoamingContentType.INTERNET -> listOf(SortType.INTERNET)
        RoamingContentType.SMS -> listOf(SortType.SMS)
        RoamingContentType.INCOMING -> listOf(SortType.INCOMING)
        // Outgoing rates split into three sortable columns; every other content type has exactly
        // one.
        RoamingContentType.OUTGOING -> listOf(SortType.MOBILE, SortType.FIX, SortType.PREMIUM)
    }

/**
 * Null is passed straight through from the price field, so a missing rate for the column comes
 * back as null rather than zero.
 */
fun RoamingPrice.priceOf(column: SortType): Double? = when (column) {
    SortType.INTERNET -> data
    SortType.SMS -> sms
    SortType.INCOMING -> incoming
    SortType.MOBILE -> outgoingMobile
    SortType.FIX -> outgoingGeographic
    SortType.PREMIUM -> outgoingPremium
}

/** Flips the direction when the same column is chosen again, otherwise sorts the new column ascending. */
fun nextSorting(current: SortingState, column: SortType): SortingState =
    if (current.sortType == column) current.copy(
        sortDirection = if (current.sortDirection == SortDirection.ASC) SortDirection.DESC
        else SortDirection.ASC,
    ) else SortingState(column, SortDirection.ASC)

/**
 * A query that is empty after trimming returns this same list unfiltered. Otherwise a country
 * matches if either its Russian or English name contains the trimmed query, ignoring case, so "
 * fra " behaves as "fra".
 */
fun List<Country>.matching(query: String): List<Country> {
    val needle = query.trim()
    if (needle.isEmpty()) return this

    return filter { country ->
        country.nameRu.contains(needle, ignoreCase = true) || country.nameEn.contains(needle, ignoreCase = true)
    }
}
