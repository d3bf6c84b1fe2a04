package com.norravan.softphone.kmp.presentation.screens.manualSip

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.import_sip_no_accounts
import org.jetbrains.compose.resources.stringResource

/**
 * Holder object for composable lambdas of the import SIP accounts screen.
 */
public object ComposableSingletonsImportSipAccountsScreenKt {
    /**
     * Card content shown when there are no SIP accounts to import.
     */
    internal val `lambda$-666077235`: @Composable ColumnScope.() -> Unit = {
        Text(
            text = stringResource(Res.string.import_sip_no_accounts),
            modifier = Modifier.padding(vertical = 8.dp),
            color = SuperAppTheme.colors.basicTextSecondary,
            style = TypographyTokens.ds14Regular.toTextStyle(),
        )
    }
}
