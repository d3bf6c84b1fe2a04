package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

/** Where a tray item's upload stands; failure is representable here. */
enum class AiccTrayStatus { UPLOADING, READY, FAILED }
