/*
 * Holds optional start and end values. Either bound may be null.
 */
package com.norravan.softphone.kmp.presentation.screens.newSms

import androidx.compose.runtime.Immutable

@Immutable
data class Range(
    val start: Long?,
    val end: Long?,
)
