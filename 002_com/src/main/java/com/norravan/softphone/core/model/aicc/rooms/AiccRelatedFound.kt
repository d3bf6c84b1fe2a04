package com.norravan.softphone.core.model.aicc.rooms

/**
 * rest() gives total minus parties.size, floored at zero: 5 and 3 give 2.
 */
data class AiccRelatedFound(
  val channel: AiccRelatedChannel,
  /** Всего связанных; может быть больше, чем [parties]. */
  val total: Int,
  val sessions: Int,
  val parties: List<AiccRelatedParty>,
)
