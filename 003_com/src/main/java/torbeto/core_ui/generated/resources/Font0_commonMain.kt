/*
 * Declares the Roboto regular, bold and medium TrueType fonts as lazy properties on Res.font. A
 * collector registers them by bare name. Each font has the id "font:<name>" and one unqualified
 * item under the font folder. The collector fills the font map in the collectors file, so a font
 * left out of it cannot be found by name.
 */
@file:OptIn(InternalResourceApi::class)

package torbeto.core_ui.generated.resources

import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

private const val MD: String = "composeResources/torbeto.core_ui.generated.resources/"

internal val Res.font.roboto: FontResource by lazy {
      FontResource("font:roboto", setOf(
        ResourceItem(setOf(), "${MD}font/roboto.ttf", -1, -1),
      ))
    }

internal val Res.font.roboto_bold: FontResource by lazy {
      FontResource("font:roboto_bold", setOf(
        ResourceItem(setOf(), "${MD}font/roboto_bold.ttf", -1, -1),
      ))
    }

internal val Res.font.roboto_medium: FontResource by lazy {
      FontResource("font:roboto_medium", setOf(
        ResourceItem(setOf(), "${MD}font/roboto_medium.ttf", -1, -1),
      ))
    }

@InternalResourceApi
internal fun _collectCommonMainFont0Resources(map: MutableMap<String, FontResource>) {
  // For example, the key "roboto_bold" leads to the resource whose file is font/roboto_bold.ttf.
  map.put("roboto", Res.font.roboto)
  map.put("roboto_bold", Res.font.roboto_bold)
  map.put("roboto_medium", Res.font.roboto_medium)
}
