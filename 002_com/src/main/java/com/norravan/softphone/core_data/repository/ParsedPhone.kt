/*
 * Pairs a formatted DID string with its call line count.
 */
package com.norravan.softphone.core_data.repository

internal data class ParsedPhone(val didFormatted: String, val callLines: Int)
