/*
 * Declares six string arrays for the torbeto Res, each a lazily built handle into the converted
 * values files with a default slice and a ru slice. A private object holds the lazies, and both
 * the Res.array getters and the collector read from it, so each handle is built once and shared.
 * The collector adds all six to the index under their bare names.
 */
@file:OptIn(InternalResourceApi::class)

package torbeto.composeapp.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringArrayResource

/**
 * Same prefix as in Res; every item points into the converted values file, with its
 * Russian twin in values-ru beside it, each at its own byte offset and size.
 */
private const val MD: String = "composeResources/torbeto.composeapp.generated.resources/"

/**
 * The id gets the array: prefix while the key stays bare. A slice is located only by its offset
 * and size, so a wrong pair reads the wrong bytes.
 */
private fun init(key: String, offset: Long, size: Long, ruOffset: Long, ruSize: Long): StringArrayResource = StringArrayResource(
    "array:$key", key,
    setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", offset, size),
        ResourceItem(setOf(LanguageQualifier("ru")), "${MD}values-ru/strings.commonMain.cvr", ruOffset, ruSize),
    ),
)

private object CommonMainArray0 {
    // Slices sit back to back, one byte apart: 228496 + 173 + 1 = 228670 by default and 315886 +
    // 289 + 1 = 316176 in ru, as the next line shows.
    val showcase_phone_numbers_terms_agreement: StringArrayResource by lazy { init("showcase_phone_numbers_terms_agreement", 228496, 173, 315886, 289) }
    val showcase_sim_terms_agreement: StringArrayResource by lazy { init("showcase_sim_terms_agreement", 228670, 159, 316176, 251) }
    val softphone_screen_no_mobile_sip_accounts_view_desc: StringArrayResource by lazy { init("softphone_screen_no_mobile_sip_accounts_view_desc", 228830, 184, 316428, 272) }
    // The ru text is longer than the default here, 321 bytes against 209, so the two offset chains
    // drift apart and must be kept separately.
    val softphone_screen_no_sip_accounts_view_desc: StringArrayResource by lazy { init("softphone_screen_no_sip_accounts_view_desc", 229015, 209, 316701, 321) }
    // The business and physical entries have equal sizes in both files, 175 and 279, yet each
    // still needs its own offsets.
    val softphone_screen_no_verification_view_text_support_link_business: StringArrayResource by lazy { init("softphone_screen_no_verification_view_text_support_link_business", 229225, 175, 317023, 279) }
    val softphone_screen_no_verification_view_text_support_link_physical: StringArrayResource by lazy { init("softphone_screen_no_verification_view_text_support_link_physical", 229401, 175, 317303, 279) }
}

/**
 * Reading each property forces its lazy, so one call builds all six handles.
 */
@InternalResourceApi
internal fun _collectCommonMainArray0Resources(map: MutableMap<String, StringArrayResource>) {
    map.put("showcase_phone_numbers_terms_agreement", CommonMainArray0.showcase_phone_numbers_terms_agreement)
    map.put("showcase_sim_terms_agreement", CommonMainArray0.showcase_sim_terms_agreement)
    map.put("softphone_screen_no_mobile_sip_accounts_view_desc", CommonMainArray0.softphone_screen_no_mobile_sip_accounts_view_desc)
    map.put("softphone_screen_no_sip_accounts_view_desc", CommonMainArray0.softphone_screen_no_sip_accounts_view_desc)
    map.put("softphone_screen_no_verification_view_text_support_link_business", CommonMainArray0.softphone_screen_no_verification_view_text_support_link_business)
    map.put("softphone_screen_no_verification_view_text_support_link_physical", CommonMainArray0.softphone_screen_no_verification_view_text_support_link_physical)
}

/**
 * The getters return the same instance the collector stored, so identity checks between the two
 * agree.
 */
internal val Res.array.showcase_phone_numbers_terms_agreement: StringArrayResource
    get() = CommonMainArray0.showcase_phone_numbers_terms_agreement

internal val Res.array.showcase_sim_terms_agreement: StringArrayResource
    get() = CommonMainArray0.showcase_sim_terms_agreement

internal val Res.array.softphone_screen_no_mobile_sip_accounts_view_desc: StringArrayResource
    get() = CommonMainArray0.softphone_screen_no_mobile_sip_accounts_view_desc

internal val Res.array.softphone_screen_no_sip_accounts_view_desc: StringArrayResource
    get() = CommonMainArray0.softphone_screen_no_sip_accounts_view_desc

internal val Res.array.softphone_screen_no_verification_view_text_support_link_business: StringArrayResource
    get() = CommonMainArray0.softphone_screen_no_verification_view_text_support_link_business

internal val Res.array.softphone_screen_no_verification_view_text_support_link_physical: StringArrayResource
    get() = CommonMainArray0.softphone_screen_no_verification_view_text_support_link_physical
