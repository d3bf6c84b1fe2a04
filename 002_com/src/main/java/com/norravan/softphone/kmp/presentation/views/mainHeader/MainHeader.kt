/*
 * Draws the main screen's header as a stateless row of two equal-width halves, followed by a
 * divider when the theme asks for one. The left half shows the current SIP account's numbers, and
 * the right half shows the balance, plus a credit line or a top-up hint. The role list picks the
 * layout. Owners and admins get the display number above the internal number, the credit and
 * top-up lines, and a payment button. Core users get the internal number first and a balance with
 * a currency symbol. A role list with none of these roles gets an empty left half and a bare
 * balance.
 */
package com.norravan.softphone.kmp.presentation.views.mainHeader

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.norravan.softphone.core.model.contract.ContractUserRoles
import com.norravan.softphone.core.model.sipAccount.Products
import com.norravan.softphone.core.model.sipAccount.SipAccount
import com.norravan.softphone.core.model.sipAccount.UsageTypes
import com.norravan.softphone.core.utils.CommonUtils
import com.norravan.softphone.core_ui.constants.Defaults
import com.norravan.softphone.core_ui.extensions.noRippleClickable
import com.norravan.softphone.core_ui.extensions.nonScaledSp
import com.norravan.softphone.core_ui.theme.headerForegroundColor
import com.norravan.softphone.core_ui.theme.headerIconColor
import com.norravan.softphone.core_ui.theme.headerScaffoldBackground
import com.norravan.softphone.core_ui.theme.headerShowsBottomDivider
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.views.DefaultSpacer
import com.norravan.softphone.core_ui.views.SpacerSizes
import com.norravan.softphone.kmp.presentation.screens.main.views.PaymentIconBtn

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.cd_arrow
import torbeto.composeapp.generated.resources.credit_text
import torbeto.composeapp.generated.resources.ic_arrow
import torbeto.composeapp.generated.resources.softphone_screen_header_top_up_balance

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

@Composable
fun MainHeader(
    currentSipAccount: SipAccount,
    userCoreRoles: List<ContractUserRoles>,
    hasManySipAccounts: Boolean,
    isDarkTheme: Boolean,
    balance: String?,
    credit: String?,
    currency: String?,
    onNavigateToPayment: () -> Unit,
    onChangeDefaultSipAccount: () -> Unit,
) {
    // Stacks the fixed-height header row above the optional bottom divider.
    Column {
        // Both child columns use weight(1f), so the account half and the balance half each get
        // half of the width left after padding.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(Defaults.headerHeight)
                .headerScaffoldBackground()
                .padding(
                    start = 16.dp,
                    top = 6.dp,
                    end = 14.dp,
                    bottom = 6.dp
                ),
        ) {
            // The whole left half is the tap target. The click does nothing with a single account,
            // which matches the arrow icon being hidden in that case.
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f)
                    .noRippleClickable(
                        enabled = true,
                        onClick = {
                            if (hasManySipAccounts) onChangeDefaultSipAccount()
                        }
                    ),
                verticalArrangement = Arrangement.Center
            ) {
                // Owner or admin is checked before CORE_USER, so a list that holds both kinds of
                // role takes this branch.
                if (userCoreRoles.contains(ContractUserRoles.CORE_OWNER) || userCoreRoles.contains(ContractUserRoles.CORE_ADMIN)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            text = currentSipAccount.displayNumber,
                            color = headerForegroundColor(),
                            fontSize = 16.sp.nonScaledSp,
                            style = Theme.typography.medium16,
                        )
                        DefaultSpacer(size = SpacerSizes.TERTIARY)
                        // The arrow is rotated -90 degrees and appears only when there are several
                        // accounts to switch between.
                        if (hasManySipAccounts) {
                            Icon(
                                painter = painterResource(Res.drawable.ic_arrow),
                                contentDescription = stringResource(Res.string.cd_arrow),
                                modifier = Modifier
                                    .size(16.dp, 16.dp)
                                    .rotate(- 90f),
                                tint = headerIconColor()
                            )
                        }
                    }
                    // A second, smaller line shows the internal number with a "#" prefix, for
                    // example "#9125". It is skipped, together with its spacer, when intNumber is
                    // null.
                    currentSipAccount.intNumber?.let {
                        Spacer(Modifier.height(4.dp).fillMaxWidth())
                        Text(
                            text = "#${it}",
                            color = headerForegroundColor(),
                            fontSize = 14.sp.nonScaledSp,
                            style = Theme.typography.regular14,
                        )
                    }

                } else if (userCoreRoles.contains(ContractUserRoles.CORE_USER)) {
                    // For core users the internal number leads at 16sp, with the arrow beside it.
                    // If intNumber is null, this block is skipped and the display number below
                    // becomes the primary line.
                    currentSipAccount.intNumber?.let {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(
                                text = "#${it}",
                                color = headerForegroundColor(),
                                fontSize = 16.sp.nonScaledSp,
                                style = Theme.typography.medium16,
                            )
                            if (hasManySipAccounts) {
                                DefaultSpacer(size = SpacerSizes.TERTIARY)
                                Icon(
                                    painter = painterResource(Res.drawable.ic_arrow),
                                    contentDescription = stringResource(Res.string.cd_arrow),
                                    modifier = Modifier
                                        .size(16.dp, 16.dp)
                                        .rotate(- 90f),
                                    tint = headerIconColor()
                                )
                            }
                        }
                        // This spacer sits inside the let, so it is added only when the internal
                        // number line above is drawn.
                        Spacer(Modifier.height(4.dp).fillMaxWidth())
                    }
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The display number is secondary (14sp regular) when an internal number
                        // is shown above it, and primary (16sp medium) when it is not.
                        Text(
                            text = currentSipAccount.displayNumber,
                            color = headerForegroundColor(),
                            fontSize = if (currentSipAccount.intNumber != null) 14.sp.nonScaledSp else 16.sp.nonScaledSp,
                            style = if (currentSipAccount.intNumber != null) Theme.typography.regular14 else Theme.typography.medium16
                        )
                        // Placing the arrow here only when intNumber is null means a core user
                        // with several accounts sees exactly one arrow, on whichever line comes
                        // first.
                        if (hasManySipAccounts && currentSipAccount.intNumber == null) {
                            DefaultSpacer(size = SpacerSizes.TERTIARY)
                            Icon(
                                painter = painterResource(Res.drawable.ic_arrow),
                                contentDescription = stringResource(Res.string.cd_arrow),
                                modifier = Modifier
                                    .size(16.dp, 16.dp)
                                    .rotate(- 90f),
                                tint = headerIconColor()
                            )
                        }
                    }

                }

            }

            // The right half holds the balance texts and, for owners and admins only, the payment
            // button.
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f),
            ) {
                Row {
                    // Right-aligned and vertically centred, so one, two or three stacked lines
                    // stay balanced against the header height.
                    Column(
                        modifier = Modifier
                            .fillMaxHeight()
                            .weight(1f),
                        horizontalAlignment = Alignment.End,
                        verticalArrangement = Arrangement.Center
                    ) {
                        // A null balance renders as empty text. Non-admin roles get a space and
                        // the currency symbol from CommonUtils, which receives an empty string
                        // when currency is null. For example, "100.0" with "RUB" becomes "100.0 "
                        // followed by that symbol.
                        Text(
                            text = if (userCoreRoles.contains(ContractUserRoles.CORE_OWNER) || userCoreRoles.contains(ContractUserRoles.CORE_ADMIN)) {
                                "${balance ?: ""}"
                            } else {
                                "${balance ?: ""} ${CommonUtils.getCurrencySymbol(currency ?: "")}"
                            },
                            color = headerForegroundColor(),
                            fontSize = 18.sp.nonScaledSp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = Theme.typography.medium18
                        )
                        if (userCoreRoles.contains(ContractUserRoles.CORE_OWNER) || userCoreRoles.contains(ContractUserRoles.CORE_ADMIN)) {
                            if (!credit.isNullOrEmpty() && credit.toDouble() > 0.0 && !balance.isNullOrEmpty() && balance.toDouble() + credit.toDouble() > 0.0) {
                                Spacer(Modifier.height(2.dp).fillMaxWidth())
                                Text(
                                    text = stringResource(Res.string.credit_text, credit),
                                    color = headerForegroundColor(),
                                    fontSize = 14.sp.nonScaledSp,
                                    style = Theme.typography.regular14
                                )
                            }
                            // Suggest a top-up when the balance is non-positive and no credit covers it
                            if (!balance.isNullOrEmpty() && balance.toDouble() <= 0.0 && credit.isNullOrEmpty() || !balance.isNullOrEmpty() && balance.toDouble() <= 0.0 && !credit.isNullOrEmpty() && balance.toDouble() + credit.toDouble() < 0.0) {
                                // && binds tighter than ||, so the condition above has two
                                // clauses. The hint shows when the balance is zero or less and
                                // credit is null or empty, or when the balance is zero or less and
                                // balance plus credit is negative. Balance "-60" with credit "50"
                                // shows the hint. Balance "-50" with credit "50" sums to exactly
                                // 0, so neither the hint nor the credit line appears.
                                Spacer(Modifier.height(2.dp).fillMaxWidth())
                                Text(
                                    text = stringResource(Res.string.softphone_screen_header_top_up_balance),
                                    color = headerForegroundColor(),
                                    fontSize = 14.sp.nonScaledSp,
                                    style = Theme.typography.regular14
                                )
                            }

                        }
                    }

                    // Only owners and admins get the payment button, after a fixed gap.
                    if (userCoreRoles.contains(ContractUserRoles.CORE_OWNER) || userCoreRoles.contains(ContractUserRoles.CORE_ADMIN)) {
                        DefaultSpacer(size = SpacerSizes.SECONDARY)

                        // The lambda is keyed on currency and the callback, so a changed currency
                        // or a new callback produces a fresh closure instead of a stale one. A
                        // null currency makes the tap do nothing, even though the button is still
                        // drawn with an empty currency string.
                        val navigate = remember(currency, onNavigateToPayment) {
                            {
                                if (currency != null) {
                                    onNavigateToPayment()
                                }
                            }
                        }

                        PaymentIconBtn(
                            currency = currency ?: "",
                            isDarkTheme = isDarkTheme,
                            onClick = navigate
                        )
                    }
                }
            }
        }

        // Whether the divider appears is decided by the theme helper for the given dark or light
        // mode. When it appears, it uses the primary border colour.
        if (headerShowsBottomDivider(isDarkTheme = isDarkTheme)) {
            HorizontalDivider(color = Theme.colors.borderColorPrimary)
        }
    }
}

/**
 * Renders the core-user layout with several accounts. It shows "#9125" with the arrow, then the
 * display number at 14sp, then the balance with a currency symbol. There is no credit line and no
 * payment button, because both are only for owners and admins.
 */
@Preview(showBackground = true)
@Composable
fun PreviewMainHeaderLegalOwner() {
    val currentSipAccount = SipAccount(
        id = "",
        name = "123456",
        accountId = "",
        formattedOutboundDid = "+375 00 000-00-01",
        outboundDid = "2345235",
        server = "sip.example",
        password = "securePassword123",
        login = "375000000001",
        intNumber = "9125",
        isEnabled = true,
        isDefault = true,
        isCurrent = true,
        usageType = UsageTypes.REGULAR,
        product = Products.PHONE
    )
    // Switching this to CORE_OWNER would show the credit line, since 100 plus 50 is above zero,
    // and the payment button, and it would drop the currency symbol from the balance text.
    val userCoreRoles = listOf(ContractUserRoles.CORE_USER)
    val hasManySipAccounts = true
    val isDarkTheme = false
    val balance = "100.0"
    val credit = "50.0"
    val currency = "RUB"
    val onNavigateToPayment: () -> Unit = {}
    val onChangeDefaultSipAccount: () -> Unit = {}

    MainHeader(
        currentSipAccount = currentSipAccount,
        userCoreRoles = userCoreRoles,
        hasManySipAccounts = hasManySipAccounts,
        isDarkTheme = isDarkTheme,
        balance = balance,
        credit = credit,
        currency = currency,
        onNavigateToPayment = onNavigateToPayment,
        onChangeDefaultSipAccount = onChangeDefaultSipAccount
    )
}
