package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

/** Подсветка пузыря под ИИ-функцию: «Ответить AI» или «Подсказать». */
internal enum class AiccAiLook { NONE, ANSWER, HINT }
