package com.norravan.softphone.kmp.presentation.screens.contacts.views

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object ComposableSingletonsContactList {
  /**
   * Passes title and index unchanged to ContactListTitleView. LazyItemScope is unused.
   */
  @JvmField
  val lambda_1506343230: @Composable LazyItemScope.(String, Int) -> Unit = { title, index ->
        ContactListTitleView(title, index)}
}
