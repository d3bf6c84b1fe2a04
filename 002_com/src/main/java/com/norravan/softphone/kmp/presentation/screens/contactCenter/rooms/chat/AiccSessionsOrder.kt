package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.chat

/**
 * 사이드바 대화 목록 정렬 기준.
 * - START  : 대화 시작 시각 기준
 * - LATEST : 마지막 메시지 시각 기준 (최신순)
 */
enum class AiccSessionsOrder { START, LATEST }
