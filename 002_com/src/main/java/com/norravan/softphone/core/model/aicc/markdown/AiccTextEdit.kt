package com.norravan.softphone.core.model.aicc.markdown

/** Replaces [remove] chars at [at] with [insert]. */
data class AiccTextEdit(val at: Int, val remove: Int, val insert: String)
