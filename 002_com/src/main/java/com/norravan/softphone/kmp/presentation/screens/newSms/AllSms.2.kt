package com.norravan.softphone.kmp.presentation.screens.newSms

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.sipAccount.SipAccount
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.icons.SoftphoneIcons
import com.norravan.superapp.designsystem.toTextStyle
import com.norravan.superapp.designsystem.tokens.TypographyTokens
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sa_sp_sip_line_selected
import torbeto.composeapp.generated.resources.sa_sp_sms_outbound_sheet_title
import org.jetbrains.compose.resources.stringResource

/** Sheet body listing each SIP account's outbound number, highlighting the selected one. */
@Composable
private fun SmsOutboundNumberPicker(
    accounts: List<SipAccount>,
    selectedId: String?,
    onSelect: (SipAccount) -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = SuperAppTheme.colors
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
    ) {
        Text(
            text = stringResource(Res.string.sa_sp_sms_outbound_sheet_title),
            style = TypographyTokens.Medium16.toTextStyle(),
            color = colors.textPrimary,
            modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
            textAlign = TextAlign.Center,
        )
        // A null selectedId matches no account, so nothing is highlighted and every row stays
        // clickable. An empty list leaves only the title.
        accounts.forEach { account ->
            val isSelected = account.id == selectedId
            // The clip comes before the background and the click, so the tint and ripple both
            // follow the rounded corners. The selected row has its click disabled, so tapping the
            // current line never fires onSelect again.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(
                        if (isSelected) colors.buttonTextAccent.copy(alpha = 0.12f) else Color.Transparent,
                    )
                    .clickable(enabled = !isSelected) { onSelect(account) }
                    .defaultMinSize(minHeight = 52.dp)
                    .padding(horizontal = 8.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Falls back to the raw outboundDid when the formatted value is blank. Weight lets
                // a long number ellipsize instead of pushing the check icon out of the row.
                Text(
                    text = account.formattedOutboundDid.ifBlank { account.outboundDid },
                    style = TypographyTokens.Medium14.toTextStyle(),
                    color = colors.textPrimary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f),
                )
                // The check icon appears only on the selected row, in the same accent color as its
                // tint.
                if (isSelected) {
                    Icon(
                        imageVector = SoftphoneIcons.Check,
                        contentDescription = stringResource(Res.string.sa_sp_sip_line_selected),
                        tint = colors.buttonTextAccent,
                        modifier = Modifier.size(20.dp),
                    )
                }
            }
        }
    }
}
