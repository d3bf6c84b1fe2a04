/*
 * Exception that carries only a reason string, passed on as its message.
 */
package com.norravan.softphone.core_data.network.baseApi.dto

class AccountSwitchResponseException(reason: String) : Exception(reason)
