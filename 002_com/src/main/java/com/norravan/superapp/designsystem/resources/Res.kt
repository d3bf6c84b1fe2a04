@file:OptIn(InternalResourceApi::class)

package com.norravan.superapp.designsystem.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.getResourceUri
import org.jetbrains.compose.resources.readResourceBytes

object Res {
  /**
   * The path is appended with no separator added, so pass e.g. "drawable/ic_ds_close.xml" without a
   * leading slash.
   */
  suspend fun readBytes(path: String): ByteArray =
      readResourceBytes("composeResources/com.norravan.superapp.designsystem.resources/" + path)

  fun getUri(path: String): String =
      getResourceUri("composeResources/com.norravan.superapp.designsystem.resources/" + path)

  public object drawable

  public object string

  public object array

  public object plurals

  public object font
}
