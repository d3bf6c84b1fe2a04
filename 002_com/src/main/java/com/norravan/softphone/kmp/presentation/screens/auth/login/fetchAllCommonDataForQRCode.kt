/*
 * Extension on LoginVM that just returns the Result of invoking fetchAllCommonDataUseCase.
 */
package com.norravan.softphone.kmp.presentation.screens.auth.login

import com.norravan.softphone.core.useCase.FetchAllCommonDataUseCase

suspend fun LoginVM.fetchAllCommonDataForQRCode(): Result<Unit> = fetchAllCommonDataUseCase.invoke()
