package com.norravan.softphone.kmp.presentation.screens.contactCenter.email

import com.norravan.softphone.core.model.aicc.email.AiccEmailReplyMode

/** Target of an email being composed. */
sealed interface AiccEmailTarget {
  /** A new email. */
  data object New : AiccEmailTarget

  /** A reply to [emailId] in [mode], within the thread [threadRoot]. */
  data class Reply(
    val emailId: String,
    val mode: AiccEmailReplyMode,
    val threadRoot: String,
  ) : AiccEmailTarget
}
