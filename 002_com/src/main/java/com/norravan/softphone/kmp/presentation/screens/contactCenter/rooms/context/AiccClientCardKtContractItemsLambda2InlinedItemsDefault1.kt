/*
 * A shared singleton function that takes any argument, including null, ignores it and returns
 * null.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import kotlin.jvm.functions.Function1

internal object AiccClientCardKtContractItemsLambda2InlinedItemsDefault1 : Function1<Any?, Void?> {
  /**
   * The argument is never read.
   */
  override fun invoke(it: Any?): Void? = null
}
