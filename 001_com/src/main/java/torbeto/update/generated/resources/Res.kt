/*
 * Resolves bundled Compose resources by prefixing a fixed composeResources directory to a relative
 * path, returning either the file's bytes or its URI.
 */
package torbeto.update.generated.resources

import org.jetbrains.compose.resources.getResourceUri
import org.jetbrains.compose.resources.readResourceBytes

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal object Res {
  /**
   * The path is appended without normalization, so a leading slash ends up directly after the
   * prefix's own slash.
   */
  public suspend fun readBytes(path: String): ByteArray =
      readResourceBytes("composeResources/torbeto.update.generated.resources/" + path)

  public fun getUri(path: String): String =
      getResourceUri("composeResources/torbeto.update.generated.resources/" + path)

  public object array

  public object drawable

  public object font

  public object plurals

  public object string
}
