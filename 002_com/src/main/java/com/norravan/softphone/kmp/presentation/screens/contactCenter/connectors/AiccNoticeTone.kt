/*
 * Declares a closed set of three notice tones: success, warning and error.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.connectors

internal enum class AiccNoticeTone { SUCCESS, WARNING, ERROR }
