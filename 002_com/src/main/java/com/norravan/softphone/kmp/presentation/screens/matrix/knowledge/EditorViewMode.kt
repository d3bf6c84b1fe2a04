/*
 * Names the three modes the editor can display content in: edit, live and preview.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

enum class EditorViewMode { EDIT, LIVE, PREVIEW }
