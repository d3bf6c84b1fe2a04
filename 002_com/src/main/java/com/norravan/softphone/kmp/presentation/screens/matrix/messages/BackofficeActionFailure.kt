package com.norravan.softphone.kmp.presentation.screens.matrix.messages

/** Why a message action failed: refused by the server, no connection, or anything else. */
enum class BackofficeActionFailure { FORBIDDEN, OFFLINE, OTHER }
