package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.AiccChannelGlyph
import com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.AiccLetterAvatar
import com.norravan.softphone.core.model.aicc.rooms.AiccLetterAvatar as AiccLetters

/**
 * A message author's avatar, [size] dp: the client ([customer]) writing from a known [channel] is
 * shown by that channel's glyph; anyone else by the initials of [name] (the [sender] id when there
 * is no name) on a colour picked from [sender].
 */
@Composable
internal fun AiccAuthorAvatar(sender: String, name: String?, channel: String?, size: Int, customer: Boolean = false) {
    if (customer && channel != null) {
        AiccChannelGlyph(channel = channel, size = size.dp)
    } else {
        val label = name?.takeIf { it.isNotBlank() } ?: sender
        AiccLetterAvatar(AiccLetters.initials(label), AiccLetters.color(sender), guest = false, size = size.dp)
    }
}
