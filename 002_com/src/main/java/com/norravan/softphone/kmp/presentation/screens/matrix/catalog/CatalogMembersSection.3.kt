package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.Spinner
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.bo_cat_loading
import org.jetbrains.compose.resources.stringResource
import androidx.compose.material3.Text

// Heading row with an optional count shown next to the title.
@Composable
private fun SectionHeading(text: String, count: Int?, modifier: Modifier = Modifier) {
    // Top alignment keeps the count level with the first line of the title when the title wraps.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Text(
            text = text,
            color = SuperAppTheme.colors.basicTextPrimary,
            style = TypographyTokens.ds16Medium.toTextStyle(),
        )
        // A null count drops the number entirely, while zero still renders as "0", so null and
        // zero are not interchangeable here.
        if (count != null) {
            Text(
                text = count.toString(),
                color = SuperAppTheme.colors.basicTextSecondary,
                style = TypographyTokens.ds16Regular.toTextStyle(),
            )
        }
    }
}

// Loading row with a spinner and a hint.
@Composable
private fun LoadingLine() {
    // Unlike the heading, this row centres vertically so the 24dp spinner lines up with the hint
    // text.
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Spinner(Modifier.size(24.dp), strokeWidth = 2.dp)
        CatalogHint(text = stringResource(Res.string.bo_cat_loading))
    }
}
