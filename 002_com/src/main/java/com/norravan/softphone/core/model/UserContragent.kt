/*
 * Pairs a User with a Contragent and is marked @Immutable so Compose treats it as stable.
 */
package com.norravan.softphone.core.model

import androidx.compose.runtime.Immutable
import com.norravan.softphone.core.model.contragent.Contragent
import com.norravan.softphone.core.model.user.User

@Immutable
data class UserContragent(
    val user: User,
    val contragent: Contragent,
)
