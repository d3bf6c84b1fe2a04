package com.norravan.softphone.core.model.aicc.rooms

/**
 * Исход перепривязки; [ok] — успешен ли он.
 */
enum class AiccRelatedNotice(val ok: Boolean) {
  /**
   * Only MADE_MAIN, MOVED and REASSIGNED report ok; all other notices are failures.
   */
  MADE_MAIN(true),
  MOVED(true),
  REASSIGNED(true),
  CALL_BUSY(false),
  REJECTED(false),
  UNAVAILABLE(false),
  NOT_CANDIDATE(false),
  SAME_ROOM(false),
  FAILED(false),
}
