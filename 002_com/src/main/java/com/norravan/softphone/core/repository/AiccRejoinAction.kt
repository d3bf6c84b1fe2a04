package com.norravan.softphone.core.repository

/** Что делать на уход из комнаты. */
enum class AiccRejoinAction { OBSERVE, ENTER, NONE }
