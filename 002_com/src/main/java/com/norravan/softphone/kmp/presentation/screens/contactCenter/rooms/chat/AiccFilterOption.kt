package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

/** One filter facet option: its [value], display [name] and optional [channel]. */
data class AiccFilterOption(val value: String, val name: String, val channel: String?)
