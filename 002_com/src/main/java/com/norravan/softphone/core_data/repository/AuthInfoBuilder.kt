package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.auth.AuthInfo
import com.norravan.softphone.core.model.auth.AuthMethods
import com.norravan.softphone.core.model.auth.TfaCodeChannels

/**
 * Builds an [AuthInfo] from the stored pair of raw auth methods and TFA code channels,
 * plus the show-login-methods flag.
 */
internal class AuthInfoBuilder : suspend (Pair<String?, Set<String>>, Boolean) -> AuthInfo {

  override suspend fun invoke(
    pair: Pair<String?, Set<String>>,
    showLoginMethods: Boolean,
  ): AuthInfo {
    // A null raw auth-methods value becomes an empty string, so AuthMethods.from never gets null.
    val (authMethodsRaw, tfaCodeChannelsBooleans) = pair
    // The channel set is passed on as a list in the set's own iteration order.
    return AuthInfo(
      AuthMethods.from(authMethodsRaw.orEmpty()),
      TfaCodeChannels.from(tfaCodeChannelsBooleans.toList()),
      showLoginMethods,
    )
  }
}
