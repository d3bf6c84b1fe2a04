package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

/** Generic select option carrier. */
internal data class AiccSelectOption(
    val value: String,
    val label: String,
    val disabled: Boolean = false,
)
