/*
 * Names the room and, if there is one, the session root for an email reply.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.composer

data class AiccEmailReplyRequested(val roomId: String, val sessionRootId: String?)
