/*
 * Declares the module's XML drawable resources as lazily created properties on Res.drawable. A
 * collector registers each one in a map under its bare name. Every resource has an id of the form
 * "drawable:<name>" and exactly one ResourceItem with an empty qualifier set, so there is one file
 * for all configurations. The collector feeds the drawable map in the collectors file. A new
 * drawable therefore needs both a property and a matching map entry, or it will not appear in
 * Res.allDrawableResources.
 */
@file:OptIn(InternalResourceApi::class)

package torbeto.core_ui.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

/**
 * Every item path here starts with this prefix. It is the same prefix that Res.readBytes and
 * Res.getUri put in front of relative paths.
 */
private const val MD: String = "composeResources/torbeto.core_ui.generated.resources/"

/**
 * For example, this item's path becomes
 * composeResources/torbeto.core_ui.generated.resources/drawable/baseline_clear.xml.
 */
internal val Res.drawable.baseline_clear: DrawableResource by lazy {
      DrawableResource("drawable:baseline_clear", setOf(
        ResourceItem(setOf(), "${MD}drawable/baseline_clear.xml", -1, -1),
      ))
    }

internal val Res.drawable.home_settings_from_home_screen_option_button_back_icon: DrawableResource by lazy {
      DrawableResource("drawable:home_settings_from_home_screen_option_button_back_icon", setOf(
        ResourceItem(setOf(), "${MD}drawable/home_settings_from_home_screen_option_button_back_icon.xml", -1, -1),
      ))
    }

internal val Res.drawable.ic_arrow: DrawableResource by lazy {
      DrawableResource("drawable:ic_arrow", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_arrow.xml", -1, -1),
      ))
    }

internal val Res.drawable.ic_check_mark: DrawableResource by lazy {
      DrawableResource("drawable:ic_check_mark", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_check_mark.xml", -1, -1),
      ))
    }

internal val Res.drawable.ic_error: DrawableResource by lazy {
      DrawableResource("drawable:ic_error", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_error.xml", -1, -1),
      ))
    }

internal val Res.drawable.ic_eye: DrawableResource by lazy {
      DrawableResource("drawable:ic_eye", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_eye.xml", -1, -1),
      ))
    }

internal val Res.drawable.ic_outline_autorenew: DrawableResource by lazy {
      DrawableResource("drawable:ic_outline_autorenew", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_outline_autorenew.xml", -1, -1),
      ))
    }

internal val Res.drawable.ic_outline_location_on: DrawableResource by lazy {
      DrawableResource("drawable:ic_outline_location_on", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_outline_location_on.xml", -1, -1),
      ))
    }

internal val Res.drawable.ic_plus: DrawableResource by lazy {
      DrawableResource("drawable:ic_plus", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_plus.xml", -1, -1),
      ))
    }

/**
 * The map keys drop the "drawable:" id prefix. For example, "ic_eye" maps to the resource whose id
 * is "drawable:ic_eye".
 */
@InternalResourceApi
internal fun _collectCommonMainDrawable0Resources(map: MutableMap<String, DrawableResource>) {
  // Reading each property here runs its lazy initializer, so every drawable object is created as
  // soon as the drawable map is first requested.
  map.put("baseline_clear", Res.drawable.baseline_clear)
  map.put("home_settings_from_home_screen_option_button_back_icon", Res.drawable.home_settings_from_home_screen_option_button_back_icon)
  map.put("ic_arrow", Res.drawable.ic_arrow)
  map.put("ic_check_mark", Res.drawable.ic_check_mark)
  map.put("ic_error", Res.drawable.ic_error)
  map.put("ic_eye", Res.drawable.ic_eye)
  map.put("ic_outline_autorenew", Res.drawable.ic_outline_autorenew)
  map.put("ic_outline_location_on", Res.drawable.ic_outline_location_on)
  map.put("ic_plus", Res.drawable.ic_plus)
}
