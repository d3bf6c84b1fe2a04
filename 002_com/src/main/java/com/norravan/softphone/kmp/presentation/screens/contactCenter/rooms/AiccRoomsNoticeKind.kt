package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

/**
 * Вид сигнала.
 */
enum class AiccRoomsNoticeKind {
    /** Не получилось зайти в выбранную строку. */
    ENTER_FAILED,

    /** Выход по таймеру бездействия. */
    IDLE_EXITED,

}
