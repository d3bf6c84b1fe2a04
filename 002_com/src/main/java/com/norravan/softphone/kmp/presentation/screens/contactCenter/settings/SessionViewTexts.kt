/*
 * Holds a title resource and a hint resource together, visible only within this file.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.settings

import org.jetbrains.compose.resources.StringResource

private class SessionViewTexts(
    val title: StringResource,
    val hint: StringResource
)
