package com.norravan.softphone.core.model.aicc.rooms

/**
 * Итог запроса выписки: найденные строки, справка выключена или справка недоступна.
 */
sealed interface AiccStatementLookup {
    /**
     * Entries may be empty, since nothing here requires at least one.
     */
    data class Found(val entries: List<AiccStatementEntry>) : AiccStatementLookup

    data object Off : AiccStatementLookup

    data object Unavailable : AiccStatementLookup
}
