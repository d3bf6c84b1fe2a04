/*
 * Joins a relative path onto one fixed composeResources prefix, then either reads its bytes in a
 * suspending call or returns its URI; the nested objects group resource kinds.
 */
package torbeto.core.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.readResourceBytes
import org.jetbrains.compose.resources.getResourceUri

internal object Res {
  @OptIn(InternalResourceApi::class)
  public suspend fun readBytes(path: String): ByteArray = readResourceBytes("composeResources/torbeto.core.generated.resources/$path")

  @OptIn(InternalResourceApi::class)
  public fun getUri(path: String): String = getResourceUri("composeResources/torbeto.core.generated.resources/$path")

  internal object drawable

  internal object string

  internal object array

  internal object plurals

  internal object font
}
