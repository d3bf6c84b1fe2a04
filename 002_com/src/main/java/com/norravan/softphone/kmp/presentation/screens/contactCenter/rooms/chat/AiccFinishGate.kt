package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

/**
 * State of the finish action:
 *  - [shown]    whether the finish action is offered.
 *  - [blocked]  whether finishing is currently blocked.
 */
data class AiccFinishGate(val shown: Boolean, val blocked: Boolean)
