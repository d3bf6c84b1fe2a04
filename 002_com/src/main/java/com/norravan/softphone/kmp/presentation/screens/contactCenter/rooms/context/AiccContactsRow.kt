/*
 * Models the three kinds of contact-list row behind one sealed interface, and each kind exposes a
 * string key.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import com.norravan.softphone.core.model.aicc.rooms.AiccClientContact
import com.norravan.softphone.core.model.aicc.rooms.AiccContactGroup
import com.norravan.softphone.core.model.aicc.rooms.AiccContactRelation

internal sealed interface AiccContactsRow {
  val key: String

  data class Relations(val relations: List<AiccContactRelation>) : AiccContactsRow {
    /**
     * This key is fixed, so any two Relations rows share the same key.
     */
    override val key: String
      get() = "relations"
  }

  /**
   * The caller supplies the key.
   */
  data class Note(override val key: String, val kind: NoteKind) : AiccContactsRow

  data class Contact(
      override val key: String,
      val contact: AiccClientContact,
      val group: AiccContactGroup,
  ) : AiccContactsRow
}
