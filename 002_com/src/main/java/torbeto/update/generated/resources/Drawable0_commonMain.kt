/*
 * Registers the single drawable under the key ic_app_not_allow and defines it lazily as a
 * DrawableResource whose one item path joins the MD prefix with its drawable file.
 */
package torbeto.update.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

private const val MD: String = "composeResources/torbeto.update.generated.resources/"

@InternalResourceApi
internal fun _collectCommonMainDrawable0Resources(map: MutableMap<String, DrawableResource>) {
  // Reading Res.drawable.ic_app_not_allow here triggers its lazy creation, so collecting the
  // resources also builds this object.
  map.put("ic_app_not_allow", Res.drawable.ic_app_not_allow)
}

@OptIn(InternalResourceApi::class)
internal val Res.drawable.ic_app_not_allow: DrawableResource by lazy {
  DrawableResource(
    "drawable:ic_app_not_allow",
    setOf(
      ResourceItem(
        emptySet(),
        "${MD}drawable/ic_app_not_allow.xml",
        -1,
        -1,
      ),
    ),
  )
}
