/*
 * Holds a text with its start and end bounds, private to this file.
 */
package com.norravan.softphone.kmp.presentation.screens.conference.ui

private data class MentionQuery(
    val start: Int,
    val end: Int,
    val text: String
)
