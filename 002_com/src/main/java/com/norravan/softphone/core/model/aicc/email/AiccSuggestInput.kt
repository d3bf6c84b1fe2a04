package com.norravan.softphone.core.model.aicc.email

/**
 * 자동완성이 열려있는 동안 가로채는 키보드 입력.
 */
enum class AiccSuggestInput { ESCAPE, ARROW_DOWN, ARROW_UP, ENTER, TAB }
