package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

/**
 * One inline-parsing rule: claims a span matched by [regex] (if [accept] agrees) and [build]
 * returns the tokens that replace it.
 */
private class InlineMatcher(
    val regex: Regex,
    val accept: (String, MatchResult) -> Boolean = { _, _ -> true },
    val build: (MatchResult, InlineStyle) -> List<KmdInline>,
)
