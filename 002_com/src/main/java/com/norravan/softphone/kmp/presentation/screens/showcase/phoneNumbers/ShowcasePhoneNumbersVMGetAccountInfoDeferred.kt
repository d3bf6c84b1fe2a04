/*
 * Private suspend extension on ShowcasePhoneNumbersVM that returns getAccountInfoUseCase's
 * Result<AccountInfo> as is.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase.phoneNumbers

import com.norravan.softphone.core.model.account.AccountInfo

import kotlin.Result

private suspend fun ShowcasePhoneNumbersVM.getAccountInfoDeferred(): Result<AccountInfo> =
    getAccountInfoUseCase()
