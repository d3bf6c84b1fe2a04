package com.norravan.softphone.kmp.presentation.screens.matrix.messages

/**
 * The prefix includes the space after the marker.
 */
private const val MENTION_MASK = '\u0000'

private const val QUOTE_PREFIX = "> "

private const val CODE_FENCE = "```"
