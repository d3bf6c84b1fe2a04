package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

/**
 * Which rail buttons render for the current mode: [contacts], [related] and
 * [openpanel] (the latter off unless set).
 */
data class AiccSideViewsShown(
    val contacts: Boolean,
    val related: Boolean,
    val openpanel: Boolean = false,
)
