/*
 * The three things a knowledge window can show: browsing, one entry by id, or an editor for a
 * target.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

sealed interface KnowledgeView {
  data object Browse : KnowledgeView

  data class Entry(val entryId: String) : KnowledgeView

  data class Editor(val target: KnowledgeEditorTarget) : KnowledgeView
}
