/*
 * Adapts the view model into a callback that takes a session notice and passes it straight to the
 * open call.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import com.norravan.softphone.core.model.aicc.rooms.AiccSessionNotice

/** Function reference to [AiccRoomsVM.openSessionNotice]. */
internal class OpenSessionNoticeRef(
    private val vm: AiccRoomsVM,
) : (AiccSessionNotice) -> Unit {
    override fun invoke(notice: AiccSessionNotice) = vm.openSessionNotice(notice)
}
