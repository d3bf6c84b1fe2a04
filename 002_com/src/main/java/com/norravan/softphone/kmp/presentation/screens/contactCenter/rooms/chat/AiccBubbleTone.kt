package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

/**
 * Тон пузыря сообщения:
 * - [CLIENT] — сообщение клиента.
 * - [STAFF] — сообщение сотрудника.
 * - [AI] — сообщение бота.
 * - [NOTE] — служебное событие.
 */
enum class AiccBubbleTone { CLIENT, STAFF, AI, NOTE }
