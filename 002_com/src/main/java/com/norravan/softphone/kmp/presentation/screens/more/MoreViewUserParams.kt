/*
 * Groups the user's contragent, current account and contract roles as one value; the contragent
 * and account may be null.
 */
package com.norravan.softphone.kmp.presentation.screens.more

import androidx.compose.runtime.Immutable
import com.norravan.softphone.core.model.account.Account
import com.norravan.softphone.core.model.contract.ContractUserRoles
import com.norravan.softphone.core.model.userContragent.UserContragent
import kotlinx.collections.immutable.ImmutableList

@Immutable
data class MoreViewUserParams(
    val userContragent: UserContragent?,
    val currentAccount: Account?,
    val coreUserRoles: ImmutableList<ContractUserRoles>,
)
