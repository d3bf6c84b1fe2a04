package com.norravan.softphone.kmp.presentation.screens.contacts.views

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.norravan.softphone.kmp.presentation.screens.contacts.ContactSectionHeader


internal object ComposableSingletonsContactList {
  /**
   * Draws the section title; the first section (index 0) gets no top gap. LazyItemScope is unused.
   */
  @JvmField
  val lambda_1506343230: @Composable LazyItemScope.(String, Int) -> Unit = { title, index ->
        ContactSectionHeader(title, index == 0)}
}
