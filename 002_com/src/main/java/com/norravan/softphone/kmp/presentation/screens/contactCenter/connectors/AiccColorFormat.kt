/*
 * Color formats, each with its display label.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

internal enum class AiccColorFormat(val label: String) {
    HEX("HEX"),
    RGB("RGB"),
}
