package com.norravan.softphone.kmp.navigation.rootNavHost

/** Сигналы, на которые реагирует экран ЛК, пока он открыт в RootNavHost. */
sealed interface LkMainEntrySignal {
    /** Сменился режим запуска. */
    data object ModeChangedEffect : LkMainEntrySignal

    /** Сменилось состояние сокета; [mobile] — соединение идёт через мобильную сеть. */
    data class SocketStatusChanged(val mobile: Boolean) : LkMainEntrySignal
}

/** Сигналы, на которые реагирует хост нижней навигации, пока он открыт в RootNavHost. */
sealed interface BottomNavigationEntrySignal {
    /** Сменился режим запуска. */
    data object ModeChangedEffect : BottomNavigationEntrySignal
}

/** Запрос на обновление данных, который RootNavHost передаёт через NavigationManager.fetch. */
sealed interface FetchRequest

/** Обновить статус GSM. */
data object GsmStatusTlsRequest : FetchRequest

/** Обновить баланс. */
data object GetBalancePending : FetchRequest
