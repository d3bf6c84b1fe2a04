/*
 * Tags a TextFieldValue with a revision; as a plain class, two instances are equal only if they
 * are the same object.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

import androidx.compose.ui.text.input.TextFieldValue

internal class AiccLocalField(
    val revision: Long,
    val value: TextFieldValue,
)
