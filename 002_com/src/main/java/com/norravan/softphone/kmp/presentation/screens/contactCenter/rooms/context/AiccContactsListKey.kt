/*
 * Adapts a per-item key function into an index lookup, and its keys are never null.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

private class AiccContactsListKey(
  private val key: (Any?) -> Any,
  private val items: List<Any?>,
) : (Int) -> Any {
  override fun invoke(index: Int): Any = key(items[index])
}
