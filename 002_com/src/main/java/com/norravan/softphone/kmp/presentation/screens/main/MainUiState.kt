package com.norravan.softphone.kmp.presentation.screens.main

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable

/**
 * Единая модель состояния recents-экрана.
 *
 * Приоритет состояний: сначала текущий аккаунт недоступен → затем ошибка на
 * сервере → не загружено первичное состояние → NeedVerification → выборка SIP-аккаунтов → журнал звонков.
 */
@Stable
sealed interface MainUiState {

    /** Текущий аккаунт неактивен и отсутствует. */
    data object InactiveAccount : MainUiState

    /** Ошибка на сервере: общие данные не получены. */
    data object ServerError : MainUiState

    /** Первая загрузка common-данных (ещё не было успешной загрузки и инициализация не в состоянии INIT). */
    data object Loading : MainUiState

    /** Аккаунт не подтверждён (статусы BLOCKED/CREATED/UNKNOWN). */
    data object NeedVerification : MainUiState

    /** Нет включённых SIP-аккаунтов, но есть SIP-аккаунты другого типа использования. */
    data object NoMobileSipAccounts : MainUiState

    /** SIP-аккаунты отсутствуют вообще. */
    data object NoSipAccounts : MainUiState

    /** Есть SIP-аккаунты, но все они выключены (isEnabled == false). */
    data object NoEnabledSipAccounts : MainUiState

    /**
     *  Присутствуют активные логины, но список звонков пуст.
     *
     * @param isVerificationAlert показать баннер про верификацию — статус верификации аккаунта
     * [com.norravan.softphone.core.model.contragent.VerificationStatuses.DRAFT] или
     * [com.norravan.softphone.core.model.contragent.VerificationStatuses.DRAFT_AGAIN].
     */
    @Immutable
    data class NoCallLogs(val isVerificationAlert: Boolean) : MainUiState

    /** Типовое состояние: присутствуют активные логины и есть данные про звонки пользователя.*/
    data object Content : MainUiState
}
