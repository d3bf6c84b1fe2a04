/*
 * An immutable, Compose-stable view of one DID: its number, display form, types and redirection.
 */
package com.norravan.softphone.core.model.telephony

import androidx.compose.runtime.Immutable

@Immutable
data class CompositeDid(
    val id: String,
    val isEnable: Boolean,
    val did: String,
    val didFormatted: String,
    val type: DidTypes,
    val ndcType: NdcTypes,
    val redirectInformation: RedirectionInfo,
) {}
