/*
 * Five knowledge load states, whose ordinals follow declaration order, starting with IDLE at 0.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

enum class KnowledgeLoadStatus { IDLE, LOADING, READY, UNAVAILABLE, ABSENT }
