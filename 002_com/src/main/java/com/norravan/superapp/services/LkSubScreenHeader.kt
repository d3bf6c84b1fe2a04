package com.norravan.superapp.services

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norravan.softphone.lk.presentation.components.LkSectionHeader
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens

/**
 * Header of a sub-screen: a back arrow, the title and an optional [trailing] block beside it, with
 * an optional [description] line under the title.
 */
@Composable
fun LkSubScreenHeader(
    title: String,
    onBack: () -> Unit,
    description: String? = null,
    trailing: (@Composable () -> Unit)? = null,
) {
    Column {
        LkSectionHeader(title = title, onBack = onBack, titleAction = trailing)
        if (description != null) {
            Text(
                text = description,
                modifier = Modifier.padding(start = 56.dp, end = 16.dp, bottom = 8.dp),
                style = TypographyTokens.ds14Regular.toTextStyle(),
                color = SuperAppTheme.colors.textSecondary,
            )
        }
    }
}
