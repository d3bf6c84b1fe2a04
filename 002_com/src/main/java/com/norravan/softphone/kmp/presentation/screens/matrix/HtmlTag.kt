package com.norravan.softphone.kmp.presentation.screens.matrix

/**
 * Scanning of the source can resume at end, after this tag.
 */
internal class HtmlTag(
    val name: String,
    val closing: Boolean,
    val selfClosing: Boolean,
    val attrs: Map<String, String>,
    /** Position in the source where the tag ends. */
    val end: Int,
)
