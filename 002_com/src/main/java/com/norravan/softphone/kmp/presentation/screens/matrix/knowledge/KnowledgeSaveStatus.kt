/*
 * Lists the three states a knowledge save can be in: idle, saving or failed.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

enum class KnowledgeSaveStatus {
  IDLE,
  SAVING,
  FAILED,
}
