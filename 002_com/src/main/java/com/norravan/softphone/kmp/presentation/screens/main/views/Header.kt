/*
 * Renders the main screen's account header as a composable: contract and account numbers on the
 * left and, only for users whose roles report owner or admin, the balance, an optional credit line
 * and a payment button on the right. The isCompact flag switches between a single 32dp strip and a
 * taller two-column layout; only the taller layout pads itself below the status bar. Tapping the
 * contract/account area calls the optional change-account callback, and the arrow hint appears
 * only when that callback is supplied. A divider may close the header depending on the theme, and
 * a preview renders the full layout with sample values.
 */
package com.norravan.softphone.kmp.presentation.screens.main.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norravan.softphone.core.model.contract.ContractUserRoles
import com.norravan.softphone.core_ui.constants.Defaults
import com.norravan.softphone.core_ui.extensions.getNonScaledSp
import com.norravan.softphone.core_ui.extensions.noRippleClickable
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.theme.headerForegroundColor
import com.norravan.softphone.core_ui.theme.headerIconColor
import com.norravan.softphone.core_ui.theme.headerRowBackground
import com.norravan.softphone.core_ui.theme.headerScaffoldBackground
import com.norravan.softphone.core_ui.theme.headerShowsBottomDivider
import com.norravan.softphone.core_ui.theme.onBackgroundThemeRippleConfig
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.account_number_label
import torbeto.composeapp.generated.resources.cd_arrow
import torbeto.composeapp.generated.resources.contract_label
import torbeto.composeapp.generated.resources.credit_text
import torbeto.composeapp.generated.resources.ic_arrow
import torbeto.composeapp.generated.resources.softphone_screen_header_top_up_balance
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * All amounts arrive as preformatted strings and are shown as passed; credit and balance are only
 * parsed to decide what to show. Callers that omit userCoreRoles get no financial block.
 */
@Composable
fun Header(
    contract: String,
    account: String,
    balance: String,
    credit: String?,
    currency: String,
    userCoreRoles: ContractUserRoles? = null,
    handleChangeAccount: (() -> Unit)? = null,
    handlePayment: () -> Unit,
    isDarkTheme: Boolean,
    isCompact: Boolean = false
) {
    // Null roles fall back to false, so a header built without roles shows only the contract and
    // account, never the balance or payment button.
    val showFinancialInfo = userCoreRoles?.isOwnerOrAdmin() ?: false

    // The status-bar inset padding is applied only in the full layout; in compact mode the
    // header's top is not moved down by the status bar inset.
    Box(
        modifier = Modifier
            .headerScaffoldBackground()
            .then(if (!isCompact) Modifier.windowInsetsPadding(WindowInsets.statusBars) else Modifier)
    ) {
        // Every Material ripple drawn inside the header, such as one from the payment button if it
        // uses a ripple, takes its configuration from onBackgroundThemeRippleConfig instead of the
        // app default.
        CompositionLocalProvider(LocalRippleConfiguration provides onBackgroundThemeRippleConfig()) {
            // Stacks the header row over the optional divider; the divider is shared by both
            // layouts.
            Column {
                // Compact branch: one 32dp row with the identity group at the start and the
                // financial group pushed to the end by SpaceBetween.
                if (isCompact) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(32.dp)
                            .headerRowBackground()
                            .padding(horizontal = 12.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The click handler is attached even when handleChangeAccount is null; the
                        // safe call then makes a tap do nothing, so the group never crashes on
                        // tap.
                        Row(
                            modifier = Modifier.noRippleClickable { handleChangeAccount?.invoke() },
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = stringResource(Res.string.contract_label, contract),
                                color = headerForegroundColor(),
                                style = Theme.typography.medium12
                            )
                            // The arrow appears only when account switching is possible. It is
                            // rotated by -90 degrees, at 12dp here versus 16dp in the full layout.
                            if (handleChangeAccount != null) {
                                Spacer(Modifier.width(2.dp))
                                Icon(
                                    painter = painterResource(Res.drawable.ic_arrow),
                                    contentDescription = stringResource(Res.string.cd_arrow),
                                    modifier = Modifier
                                        .size(12.dp)
                                        .rotate(-90f),
                                    tint = headerIconColor()
                                )
                            }
                            Spacer(Modifier.width(8.dp))
                            Text(
                                text = stringResource(Res.string.account_number_label, account),
                                color = headerForegroundColor(),
                                style = Theme.typography.regular12
                            )
                        }
                    
                        // The compact layout has no top-up hint; it shows only balance, optional
                        // credit and the payment button.
                        if (showFinancialInfo) {
                            Row(
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Text(
                                    text = balance,
                                    color = headerForegroundColor(),
                                    style = Theme.typography.medium14
                                )
                                // Unparseable or null credit counts as 0.0. For example, "15.50"
                                // gives 15.5 and is shown, while "0.00", "abc" and null all hide
                                // the credit text.
                                val creditAmount = credit?.toDoubleOrNull() ?: 0.0
                                if (credit != null && creditAmount > 0.0) {
                                    Spacer(Modifier.width(6.dp))
                                    // The raw credit string is inserted into the label, not the
                                    // parsed number, so "15.50" is displayed exactly as passed.
                                    Text(
                                        text = stringResource(Res.string.credit_text, credit),
                                        color = headerForegroundColor(),
                                        style = Theme.typography.regular10
                                    )
                                }
                                Spacer(Modifier.width(6.dp))
                                PaymentIconBtn(
                                    currency = currency,
                                    isDarkTheme = isDarkTheme,
                                    onClick = handlePayment
                                )
                            }
                        }
                    }
                } else {
                    // Full branch: a row of Defaults.headerHeight whose two weighted halves split
                    // the width equally when financial info is shown. When it is hidden, the left
                    // column is the only weighted child and takes the whole width.
                    Row(
                        modifier = Modifier
                            .height(Defaults.headerHeight)
                            .fillMaxWidth()
                            .headerRowBackground()
                            .padding(
                                horizontal = Defaults.secondaryScreenHorizontalPadding,
                                vertical = 6.dp
                            ),
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        // fillMaxHeight with SpaceBetween pins the contract line to the top and
                        // the account line to the bottom of the row.
                        Column(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxHeight()
                                .noRippleClickable { handleChangeAccount?.invoke() },
                            verticalArrangement = Arrangement.SpaceBetween
                        ) {
                            Row(
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // The explicit fontSize takes precedence over the size in the
                                // style, so each text in this layout uses the value from
                                // getNonScaledSp; the same pattern repeats below.
                                Text(
                                    text = stringResource(Res.string.contract_label, contract),
                                    color = headerForegroundColor(),
                                    fontSize = 14.sp.getNonScaledSp(),
                                    style = Theme.typography.medium14
                                )
                                if (handleChangeAccount != null) {
                                    Spacer(Modifier.width(4.dp))
                                    Icon(
                                        painter = painterResource(Res.drawable.ic_arrow),
                                        contentDescription = stringResource(Res.string.cd_arrow),
                                        modifier = Modifier
                                            .size(16.dp)
                                            .rotate(-90f),
                                        tint = headerIconColor()
                                    )
                                }
                            }
                            Text(
                                text = stringResource(Res.string.account_number_label, account),
                                color = headerForegroundColor(),
                                fontSize = 14.sp.getNonScaledSp(),
                                style = Theme.typography.regular14
                            )
                        }

                        // Weight 1f plus Arrangement.End keeps the balance column and payment
                        // button flush against the row's end edge.
                        if (showFinancialInfo) {
                            Row(
                                modifier = Modifier.weight(1f),
                                horizontalArrangement = Arrangement.End,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Column(
                                    modifier = Modifier.fillMaxHeight(),
                                    verticalArrangement = Arrangement.SpaceBetween,
                                    horizontalAlignment = Alignment.End
                                ) {

                                    // The balance is drawn at the top of the right column, with
                                    // the credit or top-up line at the bottom because of
                                    // SpaceBetween.
                                    Text(
                                        text = balance,
                                        color = headerForegroundColor(),
                                        fontSize = 20.sp.getNonScaledSp(),
                                        style = Theme.typography.medium20
                                    )
                                    // isNullOrEmpty smart-casts credit to non-null String for the
                                    // parse and the label. As in the compact branch, only a value
                                    // that parses above zero is shown, such as "250" giving 250.0.
                                    if (!credit.isNullOrEmpty() && (credit.toDoubleOrNull() ?: 0.0) > 0.0) {
                                        Text(
                                            text = stringResource(Res.string.credit_text, credit),
                                            color = headerForegroundColor(),
                                            fontSize = 12.sp.getNonScaledSp(),
                                            style = Theme.typography.regular12
                                        )
                                    }
                                    // Shows the top-up hint when neither credit nor balance parses
                                    // to a positive number. Any string that is not a plain number
                                    // counts as 0.0, so balance "1000.00" with credit "0.00" hides
                                    // the hint, while balance "0" with null credit shows it. This
                                    // check and the credit check above are mutually exclusive, so
                                    // at most one of the two lines is drawn under the balance.
                                    if ((credit?.toDoubleOrNull() ?: 0.0) <= 0.0 && (balance.toDoubleOrNull() ?: 0.0) <= 0.0) {
                                        Text(
                                            text = stringResource(Res.string.softphone_screen_header_top_up_balance),
                                            color = headerForegroundColor(),
                                            fontSize = 12.sp.getNonScaledSp(),
                                            style = Theme.typography.regular12
                                        )
                                    }
                                }
                                // A 10dp gap separates the amount column from the payment button,
                                // compared with 6dp in the compact row.
                                Spacer(Modifier.width(10.dp))
                                PaymentIconBtn(
                                    currency = currency,
                                    isDarkTheme = isDarkTheme,
                                    onClick = handlePayment
                                )
                            }
                        }
                    }
                }
                // The divider depends only on the theme helper's answer for isDarkTheme, not on
                // isCompact or on the user's roles.
                if (headerShowsBottomDivider(isDarkTheme = isDarkTheme)) {
                    HorizontalDivider(
                        color = Theme.colors.borderColorPrimary
                    )
                }
            }
        }
    }
}

@Preview(showBackground = true, backgroundColor = 0xFF2A7BA7)
@Composable
fun PreviewHeader() {
    // No roles are passed, so showFinancialInfo is false and the preview shows only the contract
    // and account in the full layout; the balance and credit values go unused. Because
    // handleChangeAccount is null, no arrow is drawn.
    Header(
        contract = "116181",
        account = "116181",
        balance = "1000.00",
        credit = "0.00",
        currency = "RUB",
        handleChangeAccount = null,
        handlePayment = {},
        isDarkTheme = false
    )
}
