/*
 * Sort choice that defaults to internet ascending; sortType may be null.
 */
package com.norravan.softphone.kmp.presentation.screens.roamingCalc

data class SortingState(
    val sortType: SortType? = SortType.INTERNET,
    val sortDirection: SortDirection = SortDirection.ASC
)
