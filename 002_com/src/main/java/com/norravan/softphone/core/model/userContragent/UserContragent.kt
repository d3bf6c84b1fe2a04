/*
 * Pairs one User with one Contragent so both travel as a single value.
 */
package com.norravan.softphone.core.model.userContragent

import androidx.compose.runtime.Immutable
import com.norravan.softphone.core.model.contragent.Contragent
import com.norravan.softphone.core.model.user.User

@Immutable
data class UserContragent(
    val user: User,
    val contragent: Contragent
)
