package com.norravan.softphone.core_data.repository

import com.norravan.softphone.core.network.RemoteHttpException
import com.norravan.softphone.core_data.network.baseApi.dto.AccountSwitchResponseException

/** Log tag for account-switch diagnostics. */
private const val ACCOUNT_SWITCH_TAG = "AuthRepository"

/**
 * Maps a [Throwable] from the account-switch flow to a short description: the HTTP status
 * code, the response error message, or the exception class name.
 */
fun accountSwitchFailureReason(error: Throwable): String = when (error) {
  is RemoteHttpException -> "HTTP ${error.code}"
  is AccountSwitchResponseException -> error.message ?: "respuesta inválida"
  else -> error::class.simpleName ?: "error"
}
