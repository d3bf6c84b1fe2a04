/*
 * An item function that returns null for any item it receives.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

private object AiccContactsListNoKey : (Any?) -> Any? {
  override fun invoke(item: Any?): Any? = null
}
