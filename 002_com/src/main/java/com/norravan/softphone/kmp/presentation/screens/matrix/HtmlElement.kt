/*
 * Element node holding a tag, its attributes, and children appended after construction.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix

import java.util.ArrayList

internal class HtmlElement(
    val tag: String,
    val attrs: Map<String, String>,
) : HtmlNode {
    val children: ArrayList<HtmlNode> = ArrayList()
}
