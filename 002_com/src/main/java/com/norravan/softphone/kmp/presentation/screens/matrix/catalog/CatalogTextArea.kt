/*
 * Forwards to the design system's TextInput as a multi-line field and trims each edit with take
 * before the caller sees it. With maxLength 5, pasting "abcdefg" reports "abcde"; the default
 * never cuts.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.norravan.superapp.designsystem.components.TextInput

/** A multi-line catalog field; input past [maxLength] characters is cut off. */
@Composable
fun CatalogTextArea(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    label: String? = null,
    placeholder: String? = null,
    enabled: Boolean = true,
    maxLength: Int = Int.MAX_VALUE,
) {
    // Only new edits are cut. A longer value passed in from outside is shown in full.
    TextInput(
        value = value,
        onValueChange = { next -> onValueChange(next.take(maxLength)) },
        modifier = modifier,
        label = label,
        placeholder = placeholder,
        enabled = enabled,
        singleLine = false,
    )
}
