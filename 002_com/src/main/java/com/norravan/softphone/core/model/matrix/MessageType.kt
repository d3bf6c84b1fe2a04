/*
 * Kinds of Matrix message content, including three call-signalling event kinds.
 */
package com.norravan.softphone.core.model.matrix

enum class MessageType { TEXT, NOTICE, IMAGE, VIDEO, AUDIO, FILE, STICKER, LOCATION, CALL_INVITE, CALL_ANSWER, CALL_HANGUP }
