/*
 * Private suspend extension on ShowcasePhoneNumbersVM that returns getContragentInfoUseCase's
 * Result<ContragentInfo> as is.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase.phoneNumbers

import com.norravan.softphone.core.model.contragent.ContragentInfo

import kotlin.Result

private suspend fun ShowcasePhoneNumbersVM.contragentInfoDeferred(): Result<ContragentInfo> =
    getContragentInfoUseCase()
