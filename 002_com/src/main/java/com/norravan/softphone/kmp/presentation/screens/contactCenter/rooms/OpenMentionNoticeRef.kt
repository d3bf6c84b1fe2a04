/*
 * Adapts the view model into a callback that takes a mention notice and passes it straight to the
 * open call.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import com.norravan.softphone.core.model.aicc.rooms.AiccMentionNotice

/** Function reference to [AiccRoomsVM.openMentionNotice]. */
internal class OpenMentionNoticeRef(
    private val vm: AiccRoomsVM,
) : (AiccMentionNotice) -> Unit {
    override fun invoke(notice: AiccMentionNotice) = vm.openMentionNotice(notice)
}
