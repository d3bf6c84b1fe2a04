package com.norravan.softphone.kmp.presentation.screens.matrix.catalog

/** Whether placing topics into a group moves them or adds them. */
enum class TopicPlaceMode { MOVE, ADD }
