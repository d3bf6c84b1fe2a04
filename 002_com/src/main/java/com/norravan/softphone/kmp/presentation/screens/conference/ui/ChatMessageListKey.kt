package com.norravan.softphone.kmp.presentation.screens.conference.ui

import com.norravan.softphone.core.model.conference.ConferenceChatMessage

/**
 * Clé d'un message de chat : délègue à `key` avec l'index et le message
 * correspondant.
 */
internal class ChatMessageListKey(
		private val key: (Int, Any) -> Any,
		private val items: List<ConferenceChatMessage>,
) : (Int) -> Any {
	/**
	 * The index must be within items, and the key returned for each message must be unique in the
	 * list, as lazy lists require.
	 */
	override fun invoke(index: Int): Any = key(index, items[index])
}
