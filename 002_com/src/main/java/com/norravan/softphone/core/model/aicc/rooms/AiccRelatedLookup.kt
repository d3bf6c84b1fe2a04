package com.norravan.softphone.core.model.aicc.rooms

/** Результат поиска связанных контактов. */
sealed interface AiccRelatedLookup {
  /**
   * Found with a total below 2 still keeps the block hidden.
   */
  data class Found(val related: AiccRelatedFound) : AiccRelatedLookup

  /** Связанных контактов нет. */
  data object None : AiccRelatedLookup

  /** Данные недоступны. */
  data object Unavailable : AiccRelatedLookup
}
