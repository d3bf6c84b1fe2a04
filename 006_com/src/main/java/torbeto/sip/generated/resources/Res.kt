/*
 * Resolves paths under one fixed composeResources folder, either loading the file's bytes in a
 * coroutine or returning its URI; the nested objects declare no members.
 */
@file:OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)

package torbeto.sip.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi

import org.jetbrains.compose.resources.getResourceUri
import org.jetbrains.compose.resources.readResourceBytes

public object Res {

  public object drawable

  public object string

  public object array

  public object plurals

  public object font

  @OptIn(InternalResourceApi::class)
  public suspend fun readBytes(path: String): ByteArray =
      readResourceBytes("composeResources/torbeto.sip.generated.resources/$path")

  /**
   * Uses the same prefix as readBytes, so any path that works there gives the matching URI here.
   */
  @OptIn(InternalResourceApi::class)
  public fun getUri(path: String): String =
      getResourceUri("composeResources/torbeto.sip.generated.resources/$path")
}
