@file:OptIn(InternalResourceApi::class)

package com.norravan.superapp.designsystem.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.getResourceUri
import org.jetbrains.compose.resources.readResourceBytes

/**
 * Resources of the design system. Files live under composeResources/com.norravan.superapp.designsystem.resources/; the accessors below attach to the
 * empty holders.
 */
object Res {
  suspend fun readBytes(path: String): ByteArray =
      readResourceBytes("composeResources/com.norravan.superapp.designsystem.resources/" + path)

  fun getUri(path: String): String =
      getResourceUri("composeResources/com.norravan.superapp.designsystem.resources/" + path)

  public object drawable

  public object string
}
