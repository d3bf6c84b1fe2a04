package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

/**
 * Which related-session action a [AiccRelatedConfirm] is guarding.
 */
enum class AiccRelatedActionKind { MAKE_MAIN, MOVE }
