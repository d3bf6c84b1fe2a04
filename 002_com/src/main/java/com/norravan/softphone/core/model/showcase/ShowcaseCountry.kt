/*
 * Describes one country entry with its code, title and allowed NdcTypes, plus an optional flag
 * that defaults to null.
 */
package com.norravan.softphone.core.model.showcase

import androidx.compose.runtime.Immutable
import com.norravan.softphone.core.model.telephony.NdcTypes

@Immutable
data class ShowcaseCountry(
    val countryCode: Int,
    val ndcTypes: List<NdcTypes>,
    val countryTitle: String,
    val flagResId: FlagResource? = null,
)
