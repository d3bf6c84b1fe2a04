/*
 * Maps a path relative to this module's fixed composeResources directory onto either the file's
 * bytes or its URI.
 */
package torbeto.core_data.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.getResourceUri
import org.jetbrains.compose.resources.readResourceBytes

/**
 * The opt-in is required because both readResourceBytes and getResourceUri are marked
 * InternalResourceApi.
 */
@OptIn(InternalResourceApi::class)
object Res {
  /**
   * The path is appended after a slash unchecked, so "img/a.png" reads
   * composeResources/torbeto.core_data.generated.resources/img/a.png.
   */
  suspend fun readBytes(path: String): ByteArray = readResourceBytes("composeResources/torbeto.core_data.generated.resources/$path")

  fun getUri(path: String): String = getResourceUri("composeResources/torbeto.core_data.generated.resources/$path")

  // Holders for the generated resource accessors of each kind
  object drawable

  object string

  object array

  object plurals

  object font
}
