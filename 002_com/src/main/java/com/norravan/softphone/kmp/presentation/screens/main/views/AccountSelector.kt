/*
 * Renders a bottom-sheet account picker grouped by contract: a header row for each contract, one
 * AccountItem per account, then a closing spacer. AccountSelector takes each account's phone
 * numbers from the SIP lines whose accountId matches, and passes the account's flags and callbacks
 * down. AccountItem shows a star for the default account and a clickable row for switching the
 * current account, with Expanded underneath listing credit and numbers. Making an account default
 * goes through a confirm dialog held in AccountItem's remembered state, while switching the
 * current account fires at once; both paths end by calling onClose.
 */
package com.norravan.softphone.kmp.presentation.screens.main.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.norravan.softphone.core.model.contractAccounts.ContractAccounts
import com.norravan.softphone.core.model.sipAccount.SipAccount
import com.norravan.softphone.core.utils.CommonUtils
import com.norravan.softphone.core_ui.constants.Defaults
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.views.DefaultAlert
import com.norravan.softphone.core_ui.views.DefaultBottomSheetContent
import com.norravan.softphone.core_ui.views.DefaultSpacer
import com.norravan.softphone.core_ui.views.SpacerSizes
import com.norravan.softphone.kmp.utils.toFixed
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.account_number_label
import torbeto.composeapp.generated.resources.cancel_btn
import torbeto.composeapp.generated.resources.contract_label
import torbeto.composeapp.generated.resources.credit_label
import torbeto.composeapp.generated.resources.ic_star_filled
import torbeto.composeapp.generated.resources.ic_star_outline
import torbeto.composeapp.generated.resources.ok_btn
import torbeto.composeapp.generated.resources.select_account_title
import torbeto.composeapp.generated.resources.softphone_screen_default_account_alert_desc
import torbeto.composeapp.generated.resources.softphone_screen_default_account_alert_title
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Any of the nullable money fields on an account is passed down as an empty string, so the child
 * composables only ever see non-null text.
 */
@Suppress("KotlinConstantConditions", "DuplicatedCode")
@Composable
fun AccountSelector(
    modifier: Modifier = Modifier,
    bottomPadding: Dp,
    contractsWithAccounts: List<ContractAccounts>,
    sipAccounts: List<SipAccount>,
    onDefaultAccountChanged: (String, String) -> Unit,
    onAccountChanged: (String) -> Unit,
    onClose: () -> Unit,
) {
    DefaultBottomSheetContent(
        modifier = modifier,
        title = stringResource(Res.string.select_account_title),
        bottomPadding = bottomPadding,
    ) {
        // The weight modifier lets the list fill the sheet's remaining space; it is only reachable
        // because the sheet's content lambda has a Column or Row scope.
        LazyColumn(modifier = Modifier.weight(1f)) {

            // The loop runs inside the lazy list builder and adds items positionally, with no
            // keys. For example, contracts with 3 and 1 accounts give 1+3+1 and 1+1+1 items, 8 in
            // all.
            for (contractAccounts in contractsWithAccounts) {
                item {
                    DefaultSpacer(size = SpacerSizes.SECONDARY)
                    Text(
                        text = stringResource(Res.string.contract_label, contractAccounts.id),
                        modifier = Modifier
                            .padding(horizontal = 32.dp),
                        color = Theme.colors.secondaryTextColor,
                        style = Theme.typography.medium14
                    )
                }
                // The list is held in a local so that isLast can compare each index with its size.
                val accountsList = contractAccounts.accounts
                // The account rows come from this contract's own list, so the flags are the
                // account's own under this contract.
                itemsIndexed(accountsList) { index, account ->
                    val isDefaultAccount = account.isDefault
                    // Unlike isDefaultAccount, this comes from isCurrent on the same account.
                    val isCurrent = account.isCurrent

                    // The SIP filter runs again for every row on each recomposition. An account
                    // with no matching SIP line gets an empty list, so Expanded shows no numbers.
                    // isLast is true only for the final account of this contract: with 3 accounts,
                    // only index 2 skips the divider.
                    AccountItem(
                        accountId = account.id,
                        contractId = contractAccounts.id,
                        // The account's numbers are the outbound numbers of its SIP lines.
                        phoneNumbers = sipAccounts.filter { it.accountId == account.id }
                            .map { it.formattedOutboundDid }.toImmutableList(),
                        balance = account.balance.orEmpty(),
                        credit = account.credit.orEmpty(),
                        currency = account.currency.orEmpty(),
                        isDefaultAccount = isDefaultAccount,
                        onDefaultAccount = onDefaultAccountChanged,
                        isCurrent = isCurrent,
                        onAccount = onAccountChanged,
                        isLast = index == accountsList.size - 1,
                        onClose = onClose
                    )
                }
                item { DefaultSpacer(size = SpacerSizes.PRIMARY) }
            }
        }
    }
}

@Composable
fun AccountItem(
    accountId: String,
    contractId: String,
    phoneNumbers: ImmutableList<String>,
    balance: String,
    credit: String,
    currency: String,
    isDefaultAccount: Boolean,
    onDefaultAccount: (String, String) -> Unit,
    onAccount: (String) -> Unit,
    isCurrent: Boolean,
    isLast: Boolean,
    onClose: () -> Unit
) {
    // Both the balance here and the credit in Expanded are shown with this same symbol.
    val currencySymbol = CommonUtils.getCurrencySymbol(currency)
    // The result is shown after the account label in the row's trailing text. A null balance
    // upstream arrives here as an empty string.
    val balanceString = balance.toFixed(2)
    // This state is remembered per lazy item without saving. It survives recomposition but resets
    // if the item leaves composition, for example when it is scrolled away.
    val isDialogOpen = remember { mutableStateOf(false) }

    // Only the outline star sets this flag, so the dialog can only appear for an account that is
    // not the default.
    if (isDialogOpen.value) {
        // On confirm, the order is: report the account and contract, close the dialog, then close
        // the whole sheet. Dismiss only closes the dialog and leaves the default unchanged.
        DefaultAlert(
            title = stringResource(Res.string.softphone_screen_default_account_alert_title),
            description = stringResource(Res.string.softphone_screen_default_account_alert_desc, accountId),
            confirmBtnTitle = stringResource(Res.string.ok_btn),
            dismissBtnTitle = stringResource(Res.string.cancel_btn),
            onConfirm = {
                onDefaultAccount(accountId, contractId);
                isDialogOpen.value = false
                onClose()
            },
            onDismiss = { isDialogOpen.value = false })
    }
    Column {
        DefaultSpacer(size = SpacerSizes.TERTIARY)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 24.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Tapping the filled star does nothing, so this screen cannot clear a default; it can
            // only move the default to another account.
            IconButton(
                onClick = {
                    if (!isDefaultAccount) {
                        isDialogOpen.value = true
                    }
                }
            ) {
                // The icon and its tint follow the same flag, so the filled star always carries
                // the secondary icon color.
                val image = if (isDefaultAccount) Res.drawable.ic_star_filled else Res.drawable.ic_star_outline
                val tint = if (isDefaultAccount) Theme.colors.secondaryIconColor else Theme.colors.unFocusAccentColor
                Icon(
                    painter = painterResource(image),
                    contentDescription = null,
                    tint = tint,
                )
            }
            // clip comes before clickable so the ripple stays inside the rounded shape. padding
            // comes after it, so the padded area also takes taps.
            Row(
                modifier = Modifier
                    .clip(RoundedCornerShape(Defaults.primaryShape))
                    .clickable(
                        onClick = {
                            if (!isCurrent) {
                                // Switching takes effect without a confirm step, unlike a default
                                // change. A tap on the current account's row is ignored.
                                onAccount(accountId);
                                onClose()
                            }
                        },
                    )
                    .padding(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Only the current account's label is shown in the medium weight.
                val textStyle = if (isCurrent) Theme.typography.medium14 else Theme.typography.regular14
                // The weight pushes the balance text to the row's end, however long the label is.
                Text(
                    modifier = Modifier.weight(1f),
                    text = stringResource(Res.string.account_number_label, accountId),
                    color = Theme.colors.primaryTextColor,
                    style = textStyle,
                )
                DefaultSpacer(vertical = false)

                Text(
                    text = "$balanceString $currencySymbol",
                    color = Theme.colors.primaryTextColor,
                    style = Theme.typography.medium14,
                )
            }
        }
        // Expanded is always composed; it decides for itself what to show. With empty credit and
        // no numbers it emits only an empty Column.
        Expanded(
            phoneNumbers = phoneNumbers,
            credit = credit,
            currency = currency,
        )
        DefaultSpacer(size = SpacerSizes.TERTIARY)

        // Dividers appear only between accounts of the same contract, never after the last one.
        if (!isLast) {
            HorizontalDivider(
                modifier = Modifier.padding(horizontal = 32.dp),
                color = Theme.colors.borderColorPrimary,
            )
        }
    }
}

/**
 * Adds the credit line and the phone numbers under an account row. Each block is shown only when
 * it has content and is followed by its own spacer.
 */
@Composable
fun Expanded(
    phoneNumbers: List<String>,
    credit: String,
    currency: String,
) {
    val currencySymbol = CommonUtils.getCurrencySymbol(currency)
    // This is computed even when credit is empty, but in that case it is never shown.
    val creditString = credit.toFixed(2)
    Column {
        // The check uses the raw credit string, so any non-empty value shows the row, even one
        // that formats oddly.
        if (credit.isNotEmpty()) {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    modifier = Modifier.padding(start = 72.dp),
                    text = stringResource(Res.string.credit_label),
                    color = Theme.colors.secondaryTextColor,
                    style = Theme.typography.regular14,
                )
                Spacer(Modifier.weight(1f))
                Text(
                    modifier = Modifier.padding(end = 32.dp),
                    text = "$creditString $currencySymbol",
                    color = Theme.colors.secondaryTextColor,
                    style = Theme.typography.medium14,
                )
            }
            DefaultSpacer()
        }
        if (phoneNumbers.isNotEmpty()) {

            Column(
                verticalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                // Numbers appear in the order the SIP lines were filtered, and a duplicate
                // outbound number is listed twice.
                phoneNumbers.forEach {
                    Text(
                        modifier = Modifier.padding(start = 72.dp),
                        text = it,
                        color = Theme.colors.primaryTextColor,
                        style = Theme.typography.regular14,
                    )
                }
            }
            DefaultSpacer()
        }
    }
}
