package com.norravan.softphone.kmp.presentation.screens.showcase.phoneNumbers

import com.norravan.softphone.core.model.account.Account

/**
 * Обновить состояние с сохранением данных об аккаунте.
 */
internal fun ShowcasePhoneNumbersVMState.showcaseViewState(currentAccount: Account): ShowcasePhoneNumbersVMState =
    this.copy(currentAccount = currentAccount)
