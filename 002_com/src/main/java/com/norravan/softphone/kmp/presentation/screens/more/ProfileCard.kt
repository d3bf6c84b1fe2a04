/*
 * Renders a tappable summary card for the current user's profile, built from an optional
 * user–contragent pair, an optional account and the user's contract roles. One column stacks an
 * optional contract/account row, the user's full name, the contragent's short name and a
 * verification status line, and a rotated arrow icon sits at the end. Any missing or empty value
 * falls back to the no_data string, so the card lays out the same whether or not data has loaded.
 * A tap calls back to the caller, which owns navigation, and the preview function feeds the card
 * sample data.
 */
package com.norravan.softphone.kmp.presentation.screens.more

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.norravan.softphone.core.model.account.Account
import com.norravan.softphone.core.model.contract.ContractUserRoles
import com.norravan.softphone.core.model.contragent.Contragent
import com.norravan.softphone.core.model.contragent.ContragentTypes
import com.norravan.softphone.core.model.contragent.VerificationStatuses
import com.norravan.softphone.core.model.user.User
import com.norravan.softphone.core.model.userContragent.UserContragent
import com.norravan.softphone.core_ui.theme.Theme
import com.norravan.softphone.core_ui.views.DefaultSpacer
import com.norravan.softphone.core_ui.views.SpacerSizes

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.ic_arrow
import torbeto.composeapp.generated.resources.ic_denied
import torbeto.composeapp.generated.resources.ic_success
import torbeto.composeapp.generated.resources.contract_label
import torbeto.composeapp.generated.resources.account_number_label
import torbeto.composeapp.generated.resources.no_data
import torbeto.composeapp.generated.resources.cd_verified
import torbeto.composeapp.generated.resources.cd_arrow
import torbeto.composeapp.generated.resources.more_screen_profile_card_user_lable
import torbeto.composeapp.generated.resources.more_screen_profile_card_contragent_lable
import torbeto.composeapp.generated.resources.more_screen_profile_verify_denied
import torbeto.composeapp.generated.resources.more_screen_profile_verify_success

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Stateless: everything shown comes from the parameters, so the card recomposes whenever the
 * caller passes new values.
 */
@Composable
fun ProfileCard(
    userContragent: UserContragent?,
    currentAccount: Account?,
    coreUserRoles: List<ContractUserRoles>,
    onNavigateToProfileDetails: () -> Unit,
) {
    // The card always accepts taps, but the callback fires only when a user is present and at
    // least one role is known. For example, with coreUserRoles empty or userContragent null, a tap
    // does nothing.
    Card(
        onClick = {
            if (userContragent?.user != null && coreUserRoles.isNotEmpty())
                onNavigateToProfileDetails()
        },
        modifier = Modifier
            .fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(
            containerColor = Theme.colors.cardBackgroundColor
        )
    ) {
        // The column inside takes weight 1f, so it fills whatever width the 16dp arrow leaves.
        // Long texts are then cut with an ellipsis instead of pushing the arrow off the card.
        Row(
            modifier = Modifier.padding(
                start = 16.dp,
                top = 16.dp,
                end = 12.dp,
                bottom = 16.dp
            )
        ) {
            // Левая колонка (имя и контрагент)
            Column(modifier = Modifier.weight(1f)) {
                // Only CORE_OWNER or CORE_ADMIN sees the contract/account row. For any other role
                // list the row and its SECONDARY spacer are both skipped, and the card starts at
                // the name.
                if (
                    coreUserRoles.contains(ContractUserRoles.CORE_OWNER) ||
                    coreUserRoles.contains(ContractUserRoles.CORE_ADMIN)
                ) {
                    // Row с номером договора и счета
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                    ) {
                        // Both texts in this row use a single line with ellipsis, so a long id
                        // cannot wrap and push the name down.
                        Text(
                            text = currentAccount?.let {
                                // The resource formats contractId into its label. A null account
                                // shows no_data instead.
                                stringResource(
                                    Res.string.contract_label,
                                    it.contractId
                                )
                            } ?: stringResource(Res.string.no_data),
                            color = Theme.colors.primaryTextColor,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = Theme.typography.medium14
                        )
                        DefaultSpacer(size = SpacerSizes.TERTIARY)
                        // Secondary colour marks the account number as subordinate to the contract
                        // label before it.
                        Text(
                            text = currentAccount?.let {
                                // The formatted label is wrapped in parentheses, for example id
                                // "123456" gives "(" + label + ")". The no_data fallback is not
                                // wrapped.
                                stringResource(
                                    Res.string.account_number_label, it.id
                                ).let { label -> "($label)" }
                            } ?: stringResource(Res.string.no_data),
                            color = Theme.colors.secondaryTextColor,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = Theme.typography.medium14
                        )
                        // A default-size spacer closes the row after the account text.
                        DefaultSpacer()
                    }
                    // Separates the role-only row from the name block. It is skipped together with
                    // that row.
                    DefaultSpacer(size = SpacerSizes.SECONDARY)
                }


                // ФИО
                Text(
                    text = userContragent?.user?.fullName?.ifEmpty { stringResource(Res.string.no_data) }
                        ?: stringResource(Res.string.no_data),
                    color = Theme.colors.primaryTextColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = Theme.typography.medium16
                )
                // Above, both a null fullName and an empty string show no_data, because ifEmpty
                // covers "" and the elvis operator covers null anywhere in the chain.
                Spacer(Modifier.fillMaxWidth().height(4.dp))

                // A fixed caption under the name. It has no overflow limit because its text comes
                // from resources rather than data.
                Text(
                    text = stringResource(Res.string.more_screen_profile_card_user_lable),
                    color = Theme.colors.secondaryTextColor,
                    style = Theme.typography.regular12
                )
                // The contragent text below follows the same rule as the name: shortName that is
                // null or "" gives no_data.
                DefaultSpacer(size = SpacerSizes.TERTIARY)
                // Контрагент
                Text(
                    text = userContragent?.contragent?.shortName?.ifEmpty { stringResource(Res.string.no_data) }
                        ?: stringResource(Res.string.no_data),
                    color = Theme.colors.primaryTextColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = Theme.typography.medium16
                )
                // Keeps the same 4dp gap between value and caption as the name block does.
                Spacer(Modifier.fillMaxWidth().height(4.dp))
                // The fixed contragent caption, styled like the user caption.
                Text(
                    text = stringResource(Res.string.more_screen_profile_card_contragent_lable),
                    color = Theme.colors.secondaryTextColor,
                    style = Theme.typography.regular12
                )
                // A larger gap before the verification row sets it apart from the two name blocks.
                DefaultSpacer(size = SpacerSizes.SECONDARY)
                // Верификация
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Anything other than VERIFIED or PRECHECKED counts as denied, including a
                    // null userContragent or contragent, since null != VERIFIED is true. So a card
                    // with no data shows the denied state.
                    val isDenied =
                        userContragent?.contragent?.verificationStatus != VerificationStatuses.VERIFIED &&
                                userContragent?.contragent?.verificationStatus != VerificationStatuses.PRECHECKED
                    // Painter and tint both switch on isDenied, while the content description
                    // stays cd_verified in either state.
                    Icon(
                        painter = if (isDenied) painterResource(Res.drawable.ic_denied)
                        else painterResource(Res.drawable.ic_success),
                        contentDescription = stringResource(Res.string.cd_verified),
                        tint = if (isDenied) Theme.colors.errorAccentColor
                        else Theme.colors.successAccentColor,
                        modifier = Modifier.size(16.dp)
                    )
                    // Fixed 8dp gap between the status icon and its text.
                    Spacer(Modifier.width(8.dp))
                    // Text and colour use the same isDenied test as the icon, so icon and label
                    // always agree.
                    Text(
                        text = if (isDenied) stringResource(Res.string.more_screen_profile_verify_denied)
                        else stringResource(Res.string.more_screen_profile_verify_success),
                        color = if (isDenied) Theme.colors.errorAccentColor
                        else Theme.colors.successAccentColor,
                        style = Theme.typography.medium12
                    )
                }
            }

            // Стрелка вправо
            Icon(
                painter = painterResource(Res.drawable.ic_arrow),
                contentDescription = stringResource(Res.string.cd_arrow),
                tint = Theme.colors.primaryIconColor,
                modifier = Modifier
                    .size(16.dp)
                    .rotate(180f)
            )
        }
    }
}

/**
 * Sample data takes the owner path: the CORE_OWNER role shows the contract row and VERIFIED shows
 * the success state.
 */
@Composable
@Preview(showBackground = true)
fun PreviewProfileCard() {
    // Supplies both id and contractId so the contract and account labels are rendered, not
    // no_data.
    val account = Account(
        id = "123456",
        contractId = "135425"
    )
    // User and contragent are both filled in, so the name and short-name texts show real values.
    val contragent = UserContragent(

        user = User(
            id = "123456",
            fullName = "Чёрный Властелин",
            email = "user@mail.example",
            isBlocked = false,
            isSupport = false
        ),
        contragent = Contragent(
            id = "123456",
            shortName = "ООО \"Чёрный Властелин\"",
            verificationStatus = VerificationStatuses.VERIFIED,
            type = ContragentTypes.LEGAL
        )
    )
    // The empty callback means a tap in the preview does nothing, even though the guard conditions
    // pass.
    ProfileCard(
        userContragent = contragent,
        coreUserRoles = listOf(ContractUserRoles.CORE_OWNER),
        currentAccount = account,
        onNavigateToProfileDetails = {}
    )
}
