/*
 * Holds two optional panel settings, onEscape and expandOffer, both null by default.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

class KnowledgePanelChrome(
    val onEscape: (() -> Boolean)? = null,
    val expandOffer: KnowledgeExpandOffer? = null,
)
