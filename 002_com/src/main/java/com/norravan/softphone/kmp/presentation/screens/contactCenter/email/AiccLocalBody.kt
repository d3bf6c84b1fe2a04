package com.norravan.softphone.kmp.presentation.screens.contactCenter.email

import androidx.compose.ui.text.input.TextFieldValue

/**
 * A locally edited body together with the [revision] it corresponds to.
 */
private class AiccLocalBody(
    val revision: Long,
    val value: TextFieldValue,
)
