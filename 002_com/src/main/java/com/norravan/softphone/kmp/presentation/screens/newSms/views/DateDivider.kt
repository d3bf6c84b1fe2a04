/*
 * Shows a date string as a centered, full-width caption in the theme's secondary text color, with
 * a preview on a white background.
 */
package com.norravan.softphone.kmp.presentation.screens.newSms.views

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.norravan.softphone.core_ui.theme.Theme

import org.jetbrains.compose.ui.tooling.preview.Preview

@Composable
fun DateDivider(
    modifier: Modifier = Modifier,
    date: String,
) {
    // The caller's modifier is extended rather than replaced, so fillMaxWidth and 8dp vertical
    // padding always apply on top of whatever is passed in.
    Text(
        text = date,
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        color = Theme.colors.secondaryTextColor,
        textAlign = TextAlign.Center,
        style = Theme.typography.regular12
    )
}

@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
fun PreviewDateDivider() {
    DateDivider(date = "15 августа")
}
