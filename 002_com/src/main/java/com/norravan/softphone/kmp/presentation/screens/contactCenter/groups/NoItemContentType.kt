/*
 * A per-item content-type function that returns null for every item.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.groups

private object NoItemContentType : (Any) -> Any? {
    override fun invoke(item: Any) = null
}
