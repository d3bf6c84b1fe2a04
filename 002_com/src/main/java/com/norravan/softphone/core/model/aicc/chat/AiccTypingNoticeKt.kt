@file:JvmName("AiccTypingNoticeKt")

package com.norravan.softphone.core.model.aicc.chat

/**
 * 타이핑 통지 보내기 규칙.
 *
 * - [AICC_TYPING_SERVER_TIMEOUT_MS] 30 초: 서버가 on 을 만료로 치는 시간.
 * - [AICC_TYPING_RESEND_MS] 20 초: 입력 중이면 다시 on — 서버 만료 전에 갱신된다.
 * - [AICC_TYPING_IDLE_MS] 6 초: 입력이 멈춘 지 이만큼 지나면 off.
 */
const val AICC_TYPING_SERVER_TIMEOUT_MS = 30_000L

/**
 * Must stay below the server timeout, or on expires mid-typing.
 */
const val AICC_TYPING_RESEND_MS = 20_000L

const val AICC_TYPING_IDLE_MS = 6_000L
