/*
 * Holds two strings, an emoji and its remainder, with data-class value equality.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

data class LeadingEmoji(val emoji: String, val remainder: String)
