package com.norravan.softphone.kmp.presentation.screens.conference.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.norravan.softphone.core.model.conference.ConferenceChatMessage
import com.norravan.softphone.core.model.conference.ConferenceParticipant
import com.norravan.softphone.kmp.presentation.screens.backOffice.ContactCenterDayRow

/**
 * Rend le slot d'un message de chat.
 * Les voisins sont lus avec `getOrNull` dans `messages` ; un message ouvre
 * (ou ferme) un groupe si le voisin manque, est un message système ou vient
 * d'un autre expéditeur. Le lambda `onReply` est remembered sur `onReply` et
 * le message.
 */
internal class ChatMessageListItem(
		private val items: List<ConferenceChatMessage>,
		private val messages: List<ConferenceChatMessage>,
		private val participants: List<ConferenceParticipant>,
		private val onReply: (ConferenceChatMessage) -> Unit,
) {

	@Composable operator fun invoke(scope: LazyItemScope, index: Int) {
		val message = items[index]
		// System messages render as a day row and never join a sender group.
		if (message.isSystem) {
			ContactCenterDayRow(label = message.text)
			return
		}
		// Neighbours come from messages but the row comes from items, so both lists must share
		// indexes. An index past either end gives null, which ends the group.
		val previous = messages.getOrNull(index - 1)
		val next = messages.getOrNull(index + 1)
		val senderName = senderNameOf(message, participants)
		// For A, A, B the first A opens the group, the second closes it, and B is its own group.
		val isFirst = previous == null || previous.isSystem || previous.senderIdentity != message.senderIdentity
		val isLast = next == null || next.isSystem || next.senderIdentity != message.senderIdentity
		// The lambda is rebuilt only when onReply or the message changes.
		val onReplyMessage = remember(onReply, message) { { onReply(message) } }
		ChatMessageRow(
			message = message,
			senderName = senderName,
			isFirst = isFirst,
			isLast = isLast,
			onReply = onReplyMessage,
		)
	}
}
