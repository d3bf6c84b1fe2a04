package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.model.auth.AuthInfo
import com.norravan.softphone.core.model.auth.AuthMethods
import com.norravan.softphone.core.model.auth.TfaCodeChannels

/** Combine method flags + TFA channels into the [AuthInfo] snapshot. */
internal fun authInfoOf(stored: Pair<String?, Set<String>>, showLoginMethods: Boolean) = AuthInfo(
    AuthMethods.from(stored.first ?: ""),
    TfaCodeChannels.from(stored.second.toList()),
    showLoginMethods,
)
