/*
 * Declares the update flow's localized strings as Compose Multiplatform StringResource values,
 * each pointing at a byte range in a default values file and in a Russian one. init builds one
 * resource from a key and two offset and size pairs. CommonMainString0 holds one lazily built
 * resource per key. The collector copies them into a caller's map by key, and the Res.string
 * extension properties expose the same instances. Nothing is read from the files here; the
 * resource library reads the bytes when a string is requested, picking the item whose qualifiers
 * match the current locale.
 */
@file:OptIn(InternalResourceApi::class)

package torbeto.update.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Same prefix as in Res; every item points into the converted values file, with its
 * Russian twin in values-ru beside it, each at its own byte offset and size.
 */
private const val MD: String = "composeResources/torbeto.update.generated.resources/"

/**
 * The first item has no qualifiers, so it serves any locale the Russian item does not match. The
 * key is passed twice: with the "string:" prefix as the resource id, and bare as the key. Offsets
 * and sizes are passed on unchecked, so a wrong number silently selects the wrong bytes.
 */
private fun init(key: String, offset: Long, size: Long, ruOffset: Long, ruSize: Long): StringResource = StringResource(
    "string:$key", key,
    setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", offset, size),
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", ruOffset, ruSize),
    ),
)

/**
 * Touching the object builds no resource. Each property builds its StringResource on first read
 * through Kotlin's default synchronized lazy and keeps it, so every later read gets the same
 * instance.
 */
private object CommonMainString0 {
    // Entries are packed in key order, and each offset equals the previous offset plus its size
    // plus one in both files. For example, the default file gives 0 + 92 + 1 = 93 and the Russian
    // file gives 0 + 156 + 1 = 157 for app_blocked_title.
    val app_blocked_desc: StringResource by lazy { init("app_blocked_desc", 0, 92, 0, 156) }
    val app_blocked_title: StringResource by lazy { init("app_blocked_title", 93, 41, 157, 89) }
    val app_not_allow_error_desc: StringResource by lazy { init("app_not_allow_error_desc", 135, 88, 247, 148) }
    val app_not_allow_error_title: StringResource by lazy { init("app_not_allow_error_title", 224, 53, 396, 73) }
    val exit: StringResource by lazy { init("exit", 278, 20, 470, 28) }
    val exit_btn: StringResource by lazy { init("exit_btn", 299, 24, 499, 32) }
    val install_btn: StringResource by lazy { init("install_btn", 324, 31, 532, 47) }
    val skip_btn: StringResource by lazy { init("skip_btn", 356, 24, 580, 44) }
    val update_btn: StringResource by lazy { init("update_btn", 381, 26, 625, 42) }
    val update_screen_description: StringResource by lazy { init("update_screen_description", 408, 81, 668, 113) }
    val update_screen_downloaded_description: StringResource by lazy { init("update_screen_downloaded_description", 490, 120, 782, 144) }
    val update_screen_downloaded_title: StringResource by lazy { init("update_screen_downloaded_title", 611, 62, 927, 86) }
    val update_screen_installing_description: StringResource by lazy { init("update_screen_installing_description", 674, 116, 1014, 180) }
    val update_screen_installing_title: StringResource by lazy { init("update_screen_installing_title", 791, 62, 1195, 90) }
    val update_screen_need_update_description: StringResource by lazy { init("update_screen_need_update_description", 854, 129, 1286, 233) }
    val update_screen_need_update_title: StringResource by lazy { init("update_screen_need_update_title", 984, 59, 1520, 91) }
    val update_screen_title: StringResource by lazy { init("update_screen_title", 1044, 35, 1612, 55) }
    val update_screen_update_available_description: StringResource by lazy { init("update_screen_update_available_description", 1080, 102, 1668, 146) }
    val update_screen_update_available_title: StringResource by lazy { init("update_screen_update_available_title", 1183, 68, 1815, 96) }
    val update_screen_update_button_text: StringResource by lazy { init("update_screen_update_button_text", 1252, 48, 1912, 64) }
    // As the last entry in key order, its range ends at byte 1331 in the default file (1301 + 30)
    // and at byte 2015 in the Russian one (1977 + 38).
    val upload_btn: StringResource by lazy { init("upload_btn", 1301, 30, 1977, 38) }
}

/**
 * Reading each property here forces every lazy resource of this set to be built at once. Because
 * put overwrites, an entry already in the map under the same key is replaced.
 */
@InternalResourceApi
internal fun _collectCommonMainString0Resources(map: MutableMap<String, StringResource>) {
    // Each map key must equal the key passed to init for that property, or the resource would be
    // filed under a name other than the one it loads.
    map.put("app_blocked_desc", CommonMainString0.app_blocked_desc)
    map.put("app_blocked_title", CommonMainString0.app_blocked_title)
    map.put("app_not_allow_error_desc", CommonMainString0.app_not_allow_error_desc)
    map.put("app_not_allow_error_title", CommonMainString0.app_not_allow_error_title)
    map.put("exit", CommonMainString0.exit)
    map.put("exit_btn", CommonMainString0.exit_btn)
    map.put("install_btn", CommonMainString0.install_btn)
    map.put("skip_btn", CommonMainString0.skip_btn)
    map.put("update_btn", CommonMainString0.update_btn)
    map.put("update_screen_description", CommonMainString0.update_screen_description)
    map.put("update_screen_downloaded_description", CommonMainString0.update_screen_downloaded_description)
    map.put("update_screen_downloaded_title", CommonMainString0.update_screen_downloaded_title)
    map.put("update_screen_installing_description", CommonMainString0.update_screen_installing_description)
    map.put("update_screen_installing_title", CommonMainString0.update_screen_installing_title)
    map.put("update_screen_need_update_description", CommonMainString0.update_screen_need_update_description)
    map.put("update_screen_need_update_title", CommonMainString0.update_screen_need_update_title)
    map.put("update_screen_title", CommonMainString0.update_screen_title)
    map.put("update_screen_update_available_description", CommonMainString0.update_screen_update_available_description)
    map.put("update_screen_update_available_title", CommonMainString0.update_screen_update_available_title)
    map.put("update_screen_update_button_text", CommonMainString0.update_screen_update_button_text)
    map.put("upload_btn", CommonMainString0.upload_btn)
}

/**
 * These getters return the object's cached instances, so Res.string members and the collected map
 * share the same objects.
 */
internal val Res.string.app_blocked_desc: StringResource
    get() = CommonMainString0.app_blocked_desc

internal val Res.string.app_blocked_title: StringResource
    get() = CommonMainString0.app_blocked_title

internal val Res.string.app_not_allow_error_desc: StringResource
    get() = CommonMainString0.app_not_allow_error_desc

internal val Res.string.app_not_allow_error_title: StringResource
    get() = CommonMainString0.app_not_allow_error_title

internal val Res.string.exit: StringResource
    get() = CommonMainString0.exit

internal val Res.string.exit_btn: StringResource
    get() = CommonMainString0.exit_btn

internal val Res.string.install_btn: StringResource
    get() = CommonMainString0.install_btn

internal val Res.string.skip_btn: StringResource
    get() = CommonMainString0.skip_btn

internal val Res.string.update_btn: StringResource
    get() = CommonMainString0.update_btn

internal val Res.string.update_screen_description: StringResource
    get() = CommonMainString0.update_screen_description

internal val Res.string.update_screen_downloaded_description: StringResource
    get() = CommonMainString0.update_screen_downloaded_description

internal val Res.string.update_screen_downloaded_title: StringResource
    get() = CommonMainString0.update_screen_downloaded_title

internal val Res.string.update_screen_installing_description: StringResource
    get() = CommonMainString0.update_screen_installing_description

internal val Res.string.update_screen_installing_title: StringResource
    get() = CommonMainString0.update_screen_installing_title

internal val Res.string.update_screen_need_update_description: StringResource
    get() = CommonMainString0.update_screen_need_update_description

internal val Res.string.update_screen_need_update_title: StringResource
    get() = CommonMainString0.update_screen_need_update_title

internal val Res.string.update_screen_title: StringResource
    get() = CommonMainString0.update_screen_title

internal val Res.string.update_screen_update_available_description: StringResource
    get() = CommonMainString0.update_screen_update_available_description

internal val Res.string.update_screen_update_available_title: StringResource
    get() = CommonMainString0.update_screen_update_available_title

internal val Res.string.update_screen_update_button_text: StringResource
    get() = CommonMainString0.update_screen_update_button_text

internal val Res.string.upload_btn: StringResource
    get() = CommonMainString0.upload_btn
