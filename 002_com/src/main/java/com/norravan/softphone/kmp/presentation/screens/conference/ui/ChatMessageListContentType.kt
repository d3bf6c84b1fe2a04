package com.norravan.softphone.kmp.presentation.screens.conference.ui

import com.norravan.softphone.core.model.conference.ConferenceChatMessage

/**
 * `contentType` par index : aucun type distinct, tous les éléments partagent
 * le même type de contenu.
 */
internal class ChatMessageListContentType(private val items: List<ConferenceChatMessage>) :
		(Int) -> Any? {
	override fun invoke(index: Int): Any? {
		// The read is kept so an out-of-range index still throws. Null puts every row in one reuse
		// type.
		items[index]
		return null
	}
}
