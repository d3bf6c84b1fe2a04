/*
 * One page of numbers, where current defaults to 1 and numbers to an empty list.
 */
package com.norravan.softphone.core.model.showcase

import androidx.compose.runtime.Immutable

@Immutable
data class ShowcasePhoneNumbersPage(
    val current: Int = 1,
    val count: Int,
    val numbers: List<ShowcasePhoneNumber> = emptyList()
)
