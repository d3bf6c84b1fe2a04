/*
 * Immutable chart record holding Long values, an average flag and an optional value string that
 * defaults to null.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.monitoring

import androidx.compose.runtime.Immutable

@Immutable
public data class AiccMonitoringChart(
    val id: String,
    val owner: String,
    val title: String,
    val values: List<Long>,
    val average: Boolean,
    val value: String? = null,
)
