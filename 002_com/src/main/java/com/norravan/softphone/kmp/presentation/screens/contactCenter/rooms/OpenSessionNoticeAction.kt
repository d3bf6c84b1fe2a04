/*
 * Binds the view model's openSessionNotice as a callback receiving an AiccSessionNotice.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import com.norravan.softphone.core.model.aicc.rooms.AiccSessionNotice

private fun OpenSessionNoticeAction(vm: AiccRoomsVM): (AiccSessionNotice) -> Unit =
    vm::openSessionNotice
