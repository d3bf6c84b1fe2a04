/*
 * Six purchase states; checkout outcomes map onto the last four.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase

enum class PurchaseStatuses {
    DEFAULT,
    PENDING,
    SUCCESS,
    FAILED,
    PARTIAL,
    UNRESOLVED,
}
