/*
 * Declares a fixed set of four glyph constants with no data.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.email

internal enum class AiccToolGlyph { BOLD, ITALIC, UNDERLINE, TEXT }
