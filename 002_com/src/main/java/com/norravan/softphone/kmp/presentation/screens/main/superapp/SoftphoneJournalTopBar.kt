/*
 * Shows the softphone journal's top app bar by handing balance, account, avatar and currency data
 * to the design system's BalanceAppBar, and wraps its avatar button in a SoftphoneTooltip. The
 * currency code is uppercased and checked with CurrencyIcons, and a code with no icon gets a
 * fallback icon key.
 */
package com.norravan.softphone.kmp.presentation.screens.main.superapp

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.platform.testTag
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.components.BalanceAppBar
import com.norravan.superapp.designsystem.icons.CurrencyIcons
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.sa_sp_profile
import org.jetbrains.compose.resources.stringResource

/**
 * These tags let UI tests find the bar and its payment button.
 */
const val SOFTPHONE_JOURNAL_TOP_BAR_TEST_TAG = "softphone_journal_top_bar"
const val SOFTPHONE_PAYMENT_BUTTON_TEST_TAG = "softphone_payment_button"
/**
 * Passed as the icon key when CurrencyIcons.forCode returns null.
 */
const val SOFTPHONE_PAYMENT_UNKNOWN_CURRENCY_DESCRIPTION = "UNKNOWN_CURRENCY"

@Composable
fun SoftphoneJournalTopBar(
    balanceText: String,
    currency: String,
    modifier: Modifier = Modifier,
    accountText: String? = null,
    avatar: ImageBitmap? = null,
    onOpenProfile: () -> Unit = {},
    onOpenTopUp: (() -> Unit)? = null,
    onBalanceClick: (() -> Unit)? = null,
    showBalance: Boolean = true,
    dnd: Boolean = false,
) {
    // Read once and used as both the avatar text and the tooltip label.
    val profileLabel = stringResource(Res.string.sa_sp_profile)
    // Uppercasing means "usd" is looked up as "USD"; the uppercased code is still the icon
    // description.
    val currencyCode = currency.uppercase()
    val knownCurrency = CurrencyIcons.forCode(currencyCode) != null

    // The balance is passed as null when showBalance is false, and topUpVisible is true only when
    // onOpenTopUp is non-null.
    BalanceAppBar(
        balance = if (showBalance) balanceText else null,
        identity = accountText,
        profileAvatar = profileLabel,
        profileAvatarImage = avatar,
        currencyIcon = if (knownCurrency) currencyCode else SOFTPHONE_PAYMENT_UNKNOWN_CURRENCY_DESCRIPTION,
        onProfileClick = onOpenProfile,
        modifier = modifier.testTag(SOFTPHONE_JOURNAL_TOP_BAR_TEST_TAG),
        onTopUpClick = onOpenTopUp,
        topUpVisible = onOpenTopUp != null,
        dnd = dnd,
        currencyIconDescription = currencyCode,
        paymentButtonTestTag = SOFTPHONE_PAYMENT_BUTTON_TEST_TAG,
        containerColor = SuperAppTheme.colors.background,
        onBalanceClick = onBalanceClick,
        profileTrigger = { avatarButton ->
            SoftphoneTooltip(
                label = profileLabel,
                content = { avatarButton() },
            )
        },
    )
}
