/*
 * Notice kind: CALL for call threads, TEXT for all others.
 */
package com.norravan.softphone.core.model.aicc.rooms

enum class AiccSessionNoticeKind { CALL, TEXT }
