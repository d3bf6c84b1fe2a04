/*
 * Plain value row of four strings, compared field by field as a data class.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

data class AiccKc1Row(
    val root: String,
    val date: String,
    val client: String,
    val participantKey: String,
)
