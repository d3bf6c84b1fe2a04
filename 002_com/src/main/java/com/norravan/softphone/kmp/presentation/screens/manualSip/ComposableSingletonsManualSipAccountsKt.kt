package com.norravan.softphone.kmp.presentation.screens.manualSip

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.manual_sip_empty
import org.jetbrains.compose.resources.stringResource

/**
 * Holder object for composable lambdas of the manual SIP accounts screen.
 */
public object `ComposableSingletons$ManualSipAccountsKt` {
    /**
     * Card content shown when there are no manual SIP accounts.
     */
    internal val `lambda$1423694136`: @Composable ColumnScope.() -> Unit = {
        Text(
            text = stringResource(Res.string.manual_sip_empty),
            modifier = Modifier.padding(vertical = 8.dp),
            color = SuperAppTheme.colors.basicTextSecondary,
            textAlign = TextAlign.Center,
            style = TypographyTokens.ds16Regular.toTextStyle(),
        )
    }
}
