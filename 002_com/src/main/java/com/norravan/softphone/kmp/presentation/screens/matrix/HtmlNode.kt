/*
 * Sealed base type for element children; HtmlElement is one implementation.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

internal sealed interface HtmlNode
