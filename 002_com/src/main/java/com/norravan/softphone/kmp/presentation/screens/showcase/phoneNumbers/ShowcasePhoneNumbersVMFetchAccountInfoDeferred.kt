/*
 * Private suspend extension that returns fetchAccountInfoUseCase's Result<Unit> as is.
 */
package com.norravan.softphone.kmp.presentation.screens.showcase.phoneNumbers

import kotlin.Result

private suspend fun ShowcasePhoneNumbersVM.fetchAccountInfoDeferred(): Result<Unit> =
    fetchAccountInfoUseCase()
