/*
 * Enum with two constants: ascending and descending sort order.
 */
package com.norravan.softphone.kmp.presentation.screens.roamingCalc

enum class SortDirection {
    ASC, DESC
}
