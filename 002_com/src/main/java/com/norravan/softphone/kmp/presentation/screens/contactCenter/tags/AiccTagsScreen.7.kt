package com.norravan.softphone.kmp.presentation.screens.contactCenter.tags

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.unit.dp
import com.norravan.superapp.designsystem.SuperAppColors
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_tags_name_placeholder
import org.jetbrains.compose.resources.stringResource

// Decoration box of the tag name field: bordered, accent-coloured while focused.
@Composable
private fun tagRowFieldBox(
    fieldShape: RoundedCornerShape,
    colors: SuperAppColors,
    focused: MutableState<Boolean>,
    name: MutableState<String>,
    inner: @Composable () -> Unit,
) {
    // Padding comes after the border, so the 16dp inset falls inside the 1dp outline; clipping
    // with the same shape keeps content within the rounded corners.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp)
            .clip(fieldShape)
            .border(
                1.dp,
                if (focused.value) colors.accentActivePrimaryForeground else colors.basicBorderPrimary,
                fieldShape,
            )
            .padding(horizontal = 16.dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        // Placeholder shown while the name is empty.
        if (name.value.isEmpty()) {
            Text(
                text = stringResource(Res.string.aicc_tags_name_placeholder),
                color = colors.basicTextSecondary,
                style = TypographyTokens.ds14Regular.toTextStyle(),
            )
        }
        // Called after the placeholder so the text field draws on top of it; both share the Box
        // and its CenterStart alignment, so they overlap.
        inner()
    }
}

/**
 * Gives the colour element a spoken label, since a colour alone has no text for accessibility
 * services.
 */
private fun tagRowColorSemantics(
    colorLabel: String,
    props: SemanticsPropertyReceiver,
) {
    with(props) {
        this.contentDescription = colorLabel
    }
}
