package com.norravan.softphone.kmp.presentation.screens.whatsNew

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.style.TextOverflow
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.views.DefaultSpacer
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.no_data
import torbeto.composeapp.generated.resources.whats_new_preview_account_office
import org.jetbrains.compose.resources.stringResource

/**
 * Fixed sample numbers keep this preview independent of real account data; only the office row
 * gets true.
 */
private fun whatsNewSipSelectorPreviewAccounts(accountOffice: String, accountMobile: String): List<WhatsNewPreviewSipAccountRow> {
    val officeNumber = "495 555-01-23"
    val mobileNumber = "495 555-67-89"
    val accountRows = arrayOf(
        WhatsNewPreviewSipAccountRow(accountOffice, officeNumber, true),
        WhatsNewPreviewSipAccountRow(accountMobile, mobileNumber, false),
    )
    // asList wraps the array rather than copying it, so the returned list is fixed-size and
    // callers cannot add or remove rows.
    return accountRows.asList()
}

@Composable
fun WhatsNewInternalNumberCardPreview(isDarkTheme: Boolean) {
    val accountName = stringResource(Res.string.whats_new_preview_account_office)
    val noData = stringResource(Res.string.no_data)
    WhatsNewIllustrationFrame(contentAlignment = Alignment.Center) {
        Column {
            WhatsNewCardField(
                label = accountName,
                value = noData,
                valueStyle = if (isDarkTheme) WhatsNewCardValueStyle.BODY else WhatsNewCardValueStyle.BODY,
            )
        }
    }
}

@Composable
private fun WhatsNewCardField(label: String, value: String, valueStyle: WhatsNewCardValueStyle) {
    Text(
        text = label,
        color = Theme.colors.secondaryTextColor,
        style = Theme.typography.regular12,
    )
    DefaultSpacer(vertical = Theme.spacers.x1)
    // A long value is cut to one line with an ellipsis instead of wrapping.
    Text(
        text = value,
        color = Theme.colors.primaryTextColor,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = when (valueStyle) {
            // This when is used as a value, so every WhatsNewCardValueStyle needs a branch here
            // before it compiles.
            WhatsNewCardValueStyle.TITLE -> Theme.typography.medium16
            WhatsNewCardValueStyle.BODY -> Theme.typography.regular14
            WhatsNewCardValueStyle.CAPTION -> Theme.typography.regular12
        },
    )
}
