package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

/**
 * An offer to expand the panel: [expand] does it, [dismissed] holds the keys already
 * dismissed, and [dismiss] dismisses one.
 */
class KnowledgeExpandOffer(
    val expand: () -> Unit,
    val dismissed: Set<String>,
    val dismiss: (String) -> Unit,
)
