/*
 * Declares the app's vector drawables as lazily built handles on the torbeto Res, each pointing at
 * one xml file in the package's drawable folder with no qualifiers. Every handle is built on its
 * first read and reused after that. The collector at the end reads each handle and puts it into a
 * map under its bare name, which is how the all-drawables index in the collectors file gets
 * filled. Dark and light looks, and selected and unselected looks, are separate resources, so
 * choosing between them is left to the caller.
 */
@file:OptIn(InternalResourceApi::class)

package torbeto.composeapp.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

/**
 * Same prefix as in Res. Each drawable is one whole vector file, so offset and size are -1.
 */
private const val MD: String = "composeResources/torbeto.composeapp.generated.resources/"

/**
 * The same name appears in three places that must agree: the property, the id after drawable:, and
 * the xml file name in the path. A wrong path still compiles and fails only when the file is read.
 */
internal val Res.drawable.add_number: DrawableResource by lazy {
      DrawableResource("drawable:add_number", setOf(
        ResourceItem(setOf(), "${MD}drawable/add_number.xml", -1, -1),
      ))
    }

/**
 * First of the aicc_channel_ group. Each member is a separate file and a separate handle, so
 * adding one means a declaration here and a matching put in the collector below.
 */
internal val Res.drawable.aicc_channel_call: DrawableResource by lazy {
      DrawableResource("drawable:aicc_channel_call", setOf(
        ResourceItem(setOf(), "${MD}drawable/aicc_channel_call.xml", -1, -1),
      ))
    }

/**
 * With an empty qualifier set, this single item matches every locale and theme. Language- or
 * theme-specific art would need a second ResourceItem carrying its qualifier.
 */
internal val Res.drawable.aicc_channel_email: DrawableResource by lazy {
      DrawableResource("drawable:aicc_channel_email", setOf(
        ResourceItem(setOf(), "${MD}drawable/aicc_channel_email.xml", -1, -1),
      ))
    }

/**
 * Still one fixed file like its siblings; nothing in this code picks it as a fallback for other
 * channels.
 */
internal val Res.drawable.aicc_channel_other: DrawableResource by lazy {
      DrawableResource("drawable:aicc_channel_other", setOf(
        ResourceItem(setOf(), "${MD}drawable/aicc_channel_other.xml", -1, -1),
      ))
    }

/**
 * It is built on first read by Kotlin's default synchronized lazy, so two threads reading it at
 * once still get one instance.
 */
internal val Res.drawable.aicc_channel_telegram: DrawableResource by lazy {
      DrawableResource("drawable:aicc_channel_telegram", setOf(
        ResourceItem(setOf(), "${MD}drawable/aicc_channel_telegram.xml", -1, -1),
      ))
    }

/**
 * A different file from ic_widget further down, though the names overlap.
 */
internal val Res.drawable.aicc_channel_widget: DrawableResource by lazy {
      DrawableResource("drawable:aicc_channel_widget", setOf(
        ResourceItem(setOf(), "${MD}drawable/aicc_channel_widget.xml", -1, -1),
      ))
    }

/**
 * Not the same resource as ic_bot or ic_outline_smart_toy further down. Each points at its own
 * file, so changing one drawing leaves the others as they are.
 */
internal val Res.drawable.aicc_mode_bot: DrawableResource by lazy {
      DrawableResource("drawable:aicc_mode_bot", setOf(
        ResourceItem(setOf(), "${MD}drawable/aicc_mode_bot.xml", -1, -1),
      ))
    }

/**
 * The three aicc_queue_ handles are independent lazies. Reading one builds only that one, unless
 * the collector runs and builds them all.
 */
internal val Res.drawable.aicc_queue_filter: DrawableResource by lazy {
      DrawableResource("drawable:aicc_queue_filter", setOf(
        ResourceItem(setOf(), "${MD}drawable/aicc_queue_filter.xml", -1, -1),
      ))
    }

internal val Res.drawable.aicc_queue_params: DrawableResource by lazy {
      DrawableResource("drawable:aicc_queue_params", setOf(
        ResourceItem(setOf(), "${MD}drawable/aicc_queue_params.xml", -1, -1),
      ))
    }

internal val Res.drawable.aicc_queue_rooms: DrawableResource by lazy {
      DrawableResource("drawable:aicc_queue_rooms", setOf(
        ResourceItem(setOf(), "${MD}drawable/aicc_queue_rooms.xml", -1, -1),
      ))
    }

/**
 * The aicc_session_ entries are three files and three handles. Their ids keep the drawable:
 * prefix, while the collector's keys drop it.
 */
internal val Res.drawable.aicc_session_finish: DrawableResource by lazy {
      DrawableResource("drawable:aicc_session_finish", setOf(
        ResourceItem(setOf(), "${MD}drawable/aicc_session_finish.xml", -1, -1),
      ))
    }

/**
 * The id is drawable:aicc_session_no_reply but the collector keys it as aicc_session_no_reply, so
 * lookups by name use the bare form.
 */
internal val Res.drawable.aicc_session_no_reply: DrawableResource by lazy {
      DrawableResource("drawable:aicc_session_no_reply", setOf(
        ResourceItem(setOf(), "${MD}drawable/aicc_session_no_reply.xml", -1, -1),
      ))
    }

internal val Res.drawable.aicc_session_work: DrawableResource by lazy {
      DrawableResource("drawable:aicc_session_work", setOf(
        ResourceItem(setOf(), "${MD}drawable/aicc_session_work.xml", -1, -1),
      ))
    }

/**
 * A separate file from ic_close and sa_sp_ic_cancel below, so the three can differ in drawing.
 */
internal val Res.drawable.baseline_clear: DrawableResource by lazy {
      DrawableResource("drawable:baseline_clear", setOf(
        ResourceItem(setOf(), "${MD}drawable/baseline_clear.xml", -1, -1),
      ))
    }

/**
 * Pairs with bottom_nav_bar_call_selected. The selected look is a second file rather than a
 * qualifier on this one, so the caller picks between them.
 */
internal val Res.drawable.bottom_nav_bar_call: DrawableResource by lazy {
      DrawableResource("drawable:bottom_nav_bar_call", setOf(
        ResourceItem(setOf(), "${MD}drawable/bottom_nav_bar_call.xml", -1, -1),
      ))
    }

/**
 * Built independently of the unselected handle; reading one does not build the other.
 */
internal val Res.drawable.bottom_nav_bar_call_selected: DrawableResource by lazy {
      DrawableResource("drawable:bottom_nav_bar_call_selected", setOf(
        ResourceItem(setOf(), "${MD}drawable/bottom_nav_bar_call_selected.xml", -1, -1),
      ))
    }

/**
 * The same unselected and selected split as the call entry, with one file each.
 */
internal val Res.drawable.bottom_nav_bar_contacts: DrawableResource by lazy {
      DrawableResource("drawable:bottom_nav_bar_contacts", setOf(
        ResourceItem(setOf(), "${MD}drawable/bottom_nav_bar_contacts.xml", -1, -1),
      ))
    }

internal val Res.drawable.bottom_nav_bar_contacts_selected: DrawableResource by lazy {
      DrawableResource("drawable:bottom_nav_bar_contacts_selected", setOf(
        ResourceItem(setOf(), "${MD}drawable/bottom_nav_bar_contacts_selected.xml", -1, -1),
      ))
    }

/**
 * Has no _selected partner, unlike the call, contacts and sms entries around it, so only one file
 * backs it.
 */
internal val Res.drawable.bottom_nav_bar_more: DrawableResource by lazy {
      DrawableResource("drawable:bottom_nav_bar_more", setOf(
        ResourceItem(setOf(), "${MD}drawable/bottom_nav_bar_more.xml", -1, -1),
      ))
    }

/**
 * The sms pair follows the same rule: two unqualified files, chosen by the caller.
 */
internal val Res.drawable.bottom_nav_bar_sms: DrawableResource by lazy {
      DrawableResource("drawable:bottom_nav_bar_sms", setOf(
        ResourceItem(setOf(), "${MD}drawable/bottom_nav_bar_sms.xml", -1, -1),
      ))
    }

internal val Res.drawable.bottom_nav_bar_sms_selected: DrawableResource by lazy {
      DrawableResource("drawable:bottom_nav_bar_sms_selected", setOf(
        ResourceItem(setOf(), "${MD}drawable/bottom_nav_bar_sms_selected.xml", -1, -1),
      ))
    }

/**
 * Distinct from sa_sp_ic_backspace further down; the two load different files.
 */
internal val Res.drawable.call_backspace: DrawableResource by lazy {
      DrawableResource("drawable:call_backspace", setOf(
        ResourceItem(setOf(), "${MD}drawable/call_backspace.xml", -1, -1),
      ))
    }

/**
 * Named in step with add_number at the top; both are plain single-file handles with no variants.
 */
internal val Res.drawable.delete_number: DrawableResource by lazy {
      DrawableResource("drawable:delete_number", setOf(
        ResourceItem(setOf(), "${MD}drawable/delete_number.xml", -1, -1),
      ))
    }

internal val Res.drawable.forwarding_icon: DrawableResource by lazy {
      DrawableResource("drawable:forwarding_icon", setOf(
        ResourceItem(setOf(), "${MD}drawable/forwarding_icon.xml", -1, -1),
      ))
    }

/**
 * Separate from the headset icon in SoftphoneIcons. This one is an xml file read through the
 * resource library, not a Material vector.
 */
internal val Res.drawable.ic_active_call_headset: DrawableResource by lazy {
      DrawableResource("drawable:ic_active_call_headset", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_active_call_headset.xml", -1, -1),
      ))
    }

/**
 * The ic_aicc_ spelling puts it among the ic_ names rather than beside the aicc_ group, which
 * matters only for where to look in this list.
 */
internal val Res.drawable.ic_aicc_chevron_down: DrawableResource by lazy {
      DrawableResource("drawable:ic_aicc_chevron_down", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_aicc_chevron_down.xml", -1, -1),
      ))
    }

internal val Res.drawable.ic_android: DrawableResource by lazy {
      DrawableResource("drawable:ic_android", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_android.xml", -1, -1),
      ))
    }

/**
 * Sorts before ic_apple because the underscore comes before l in character order; the list follows
 * that order throughout.
 */
internal val Res.drawable.ic_app_not_allow: DrawableResource by lazy {
      DrawableResource("drawable:ic_app_not_allow", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_app_not_allow.xml", -1, -1),
      ))
    }

internal val Res.drawable.ic_apple: DrawableResource by lazy {
      DrawableResource("drawable:ic_apple", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_apple.xml", -1, -1),
      ))
    }

/**
 * Shares its name with ic_arrow in the design-system Res. The prefix here points at this package's
 * folder, so the two ids match while the files differ.
 */
internal val Res.drawable.ic_arrow: DrawableResource by lazy {
      DrawableResource("drawable:ic_arrow", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_arrow.xml", -1, -1),
      ))
    }

internal val Res.drawable.ic_bot: DrawableResource by lazy {
      DrawableResource("drawable:ic_bot", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_bot.xml", -1, -1),
      ))
    }

/**
 * ic_call, ic_phone, ic_outline_phone and ic_round_phone are four different files, and each handle
 * loads only its own.
 */
internal val Res.drawable.ic_call: DrawableResource by lazy {
      DrawableResource("drawable:ic_call", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_call.xml", -1, -1),
      ))
    }

/**
 * The ic_call_ names run aborted, direction, missed, in the sorted order the whole list keeps.
 * Order has no effect on lookups, which go by key.
 */
internal val Res.drawable.ic_call_aborted: DrawableResource by lazy {
      DrawableResource("drawable:ic_call_aborted", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_call_aborted.xml", -1, -1),
      ))
    }

internal val Res.drawable.ic_call_direction: DrawableResource by lazy {
      DrawableResource("drawable:ic_call_direction", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_call_direction.xml", -1, -1),
      ))
    }

/**
 * Not the Material call-missed vector used in SoftphoneIcons; this handle reads an xml file from
 * the package's resources.
 */
internal val Res.drawable.ic_call_missed: DrawableResource by lazy {
      DrawableResource("drawable:ic_call_missed", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_call_missed.xml", -1, -1),
      ))
    }

/**
 * Separate from sa_sp_ic_cancel; the two names load two files.
 */
internal val Res.drawable.ic_cancel_attachment: DrawableResource by lazy {
      DrawableResource("drawable:ic_cancel_attachment", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_cancel_attachment.xml", -1, -1),
      ))
    }

/**
 * Separate from sa_sp_ic_check_circle and ic_success; all three are single unqualified files.
 */
internal val Res.drawable.ic_check_mark: DrawableResource by lazy {
      DrawableResource("drawable:ic_check_mark", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_check_mark.xml", -1, -1),
      ))
    }

internal val Res.drawable.ic_clock: DrawableResource by lazy {
      DrawableResource("drawable:ic_clock", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_clock.xml", -1, -1),
      ))
    }

/**
 * ic_close here and ic_ds_close in the design-system Res differ in both name and folder.
 */
internal val Res.drawable.ic_close: DrawableResource by lazy {
      DrawableResource("drawable:ic_close", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_close.xml", -1, -1),
      ))
    }

/**
 * The _dark and _light avatars are two resources with no link in code. Neither carries a theme
 * qualifier, so the caller chooses by theme.
 */
internal val Res.drawable.ic_contact_avatar_dark: DrawableResource by lazy {
      DrawableResource("drawable:ic_contact_avatar_dark", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_contact_avatar_dark.xml", -1, -1),
      ))
    }

/**
 * The light half of the avatar pair. A theme switch in the caller changes which handle is passed,
 * not the file behind it.
 */
internal val Res.drawable.ic_contact_avatar_light: DrawableResource by lazy {
      DrawableResource("drawable:ic_contact_avatar_light", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_contact_avatar_light.xml", -1, -1),
      ))
    }

/**
 * Distinct from SoftphoneIcons.contentCopy, which is a Material vector rather than a file read
 * through Res.
 */
internal val Res.drawable.ic_copy: DrawableResource by lazy {
      DrawableResource("drawable:ic_copy", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_copy.xml", -1, -1),
      ))
    }

/**
 * ic_delete, delete_number and SoftphoneIcons.delete are three separate images, and only the first
 * two come from files.
 */
internal val Res.drawable.ic_delete: DrawableResource by lazy {
      DrawableResource("drawable:ic_delete", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_delete.xml", -1, -1),
      ))
    }

/**
 * Built only when first read or when the collector runs, since the lazy defers building the
 * handle.
 */
internal val Res.drawable.ic_denied: DrawableResource by lazy {
      DrawableResource("drawable:ic_denied", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_denied.xml", -1, -1),
      ))
    }

/**
 * Not the aicc_channel_email handle; the two names point at two files.
 */
internal val Res.drawable.ic_email: DrawableResource by lazy {
      DrawableResource("drawable:ic_email", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_email.xml", -1, -1),
      ))
    }

internal val Res.drawable.ic_esia_logo: DrawableResource by lazy {
      DrawableResource("drawable:ic_esia_logo", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_esia_logo.xml", -1, -1),
      ))
    }

/**
 * ic_esim and ic_sim are separate files, as is sa_ic_simesim_sim_card near the end.
 */
internal val Res.drawable.ic_esim: DrawableResource by lazy {
      DrawableResource("drawable:ic_esim", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_esim.xml", -1, -1),
      ))
    }

/**
 * The two ic_flag_ handles are the only flag names here; any other flag would need its own file
 * and entry.
 */
internal val Res.drawable.ic_flag_eu: DrawableResource by lazy {
      DrawableResource("drawable:ic_flag_eu", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_flag_eu.xml", -1, -1),
      ))
    }

internal val Res.drawable.ic_flag_world: DrawableResource by lazy {
      DrawableResource("drawable:ic_flag_world", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_flag_world.xml", -1, -1),
      ))
    }

internal val Res.drawable.ic_linux: DrawableResource by lazy {
      DrawableResource("drawable:ic_linux", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_linux.xml", -1, -1),
      ))
    }

/**
 * ic_messages is a different file from both new-message handles further down.
 */
internal val Res.drawable.ic_messages: DrawableResource by lazy {
      DrawableResource("drawable:ic_messages", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_messages.xml", -1, -1),
      ))
    }

internal val Res.drawable.ic_microphone_on: DrawableResource by lazy {
      DrawableResource("drawable:ic_microphone_on", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_microphone_on.xml", -1, -1),
      ))
    }

/**
 * Opens the ic_more_screen_ block of fifteen entries, one file each.
 */
internal val Res.drawable.ic_more_screen_about: DrawableResource by lazy {
      DrawableResource("drawable:ic_more_screen_about", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_more_screen_about.xml", -1, -1),
      ))
    }

internal val Res.drawable.ic_more_screen_experimental: DrawableResource by lazy {
      DrawableResource("drawable:ic_more_screen_experimental", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_more_screen_experimental.xml", -1, -1),
      ))
    }

/**
 * The only ic_more_screen_ name with item_ in it; its key in the collector must repeat it exactly.
 */
internal val Res.drawable.ic_more_screen_item_my_mcn: DrawableResource by lazy {
      DrawableResource("drawable:ic_more_screen_item_my_mcn", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_more_screen_item_my_mcn.xml", -1, -1),
      ))
    }

/**
 * ic_more_screen_logout and ic_more_screen_quit are two files, and nothing in this code ties them
 * together.
 */
internal val Res.drawable.ic_more_screen_logout: DrawableResource by lazy {
      DrawableResource("drawable:ic_more_screen_logout", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_more_screen_logout.xml", -1, -1),
      ))
    }

internal val Res.drawable.ic_more_screen_permissions: DrawableResource by lazy {
      DrawableResource("drawable:ic_more_screen_permissions", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_more_screen_permissions.xml", -1, -1),
      ))
    }

internal val Res.drawable.ic_more_screen_personalization: DrawableResource by lazy {
      DrawableResource("drawable:ic_more_screen_personalization", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_more_screen_personalization.xml", -1, -1),
      ))
    }

internal val Res.drawable.ic_more_screen_quit: DrawableResource by lazy {
      DrawableResource("drawable:ic_more_screen_quit", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_more_screen_quit.xml", -1, -1),
      ))
    }

internal val Res.drawable.ic_more_screen_redirection: DrawableResource by lazy {
      DrawableResource("drawable:ic_more_screen_redirection", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_more_screen_redirection.xml", -1, -1),
      ))
    }

/**
 * Separate from sa_ic_roaming_calc_sort_arrow near the end, which has its own file.
 */
internal val Res.drawable.ic_more_screen_roaming_calc: DrawableResource by lazy {
      DrawableResource("drawable:ic_more_screen_roaming_calc", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_more_screen_roaming_calc.xml", -1, -1),
      ))
    }

internal val Res.drawable.ic_more_screen_showcase: DrawableResource by lazy {
      DrawableResource("drawable:ic_more_screen_showcase", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_more_screen_showcase.xml", -1, -1),
      ))
    }

internal val Res.drawable.ic_more_screen_sim_esim_settings: DrawableResource by lazy {
      DrawableResource("drawable:ic_more_screen_sim_esim_settings", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_more_screen_sim_esim_settings.xml", -1, -1),
      ))
    }

internal val Res.drawable.ic_more_screen_telecom_mode_settings: DrawableResource by lazy {
      DrawableResource("drawable:ic_more_screen_telecom_mode_settings", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_more_screen_telecom_mode_settings.xml", -1, -1),
      ))
    }

internal val Res.drawable.ic_more_screen_telephony: DrawableResource by lazy {
      DrawableResource("drawable:ic_more_screen_telephony", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_more_screen_telephony.xml", -1, -1),
      ))
    }

internal val Res.drawable.ic_more_screen_tickets: DrawableResource by lazy {
      DrawableResource("drawable:ic_more_screen_tickets", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_more_screen_tickets.xml", -1, -1),
      ))
    }

/**
 * Last of the ic_more_screen_ block. Its key in the collector must use the same spelling as this
 * property and file.
 */
internal val Res.drawable.ic_more_screen_voice_assistent: DrawableResource by lazy {
      DrawableResource("drawable:ic_more_screen_voice_assistent", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_more_screen_voice_assistent.xml", -1, -1),
      ))
    }

/**
 * ic_new_message and sa_sp_ic_new_message are separate files, so a change to one drawing does not
 * reach the other.
 */
internal val Res.drawable.ic_new_message: DrawableResource by lazy {
      DrawableResource("drawable:ic_new_message", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_new_message.xml", -1, -1),
      ))
    }

internal val Res.drawable.ic_no_history: DrawableResource by lazy {
      DrawableResource("drawable:ic_no_history", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_no_history.xml", -1, -1),
      ))
    }

/**
 * The same split as the new-message pair: ic_no_sms here and sa_sp_ic_no_sms near the end.
 */
internal val Res.drawable.ic_no_sms: DrawableResource by lazy {
      DrawableResource("drawable:ic_no_sms", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_no_sms.xml", -1, -1),
      ))
    }

internal val Res.drawable.ic_operator: DrawableResource by lazy {
      DrawableResource("drawable:ic_operator", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_operator.xml", -1, -1),
      ))
    }

/**
 * Opens the six ic_outline_ entries. The prefix is only part of the name and sets no style in
 * code.
 */
internal val Res.drawable.ic_outline_city_phone: DrawableResource by lazy {
      DrawableResource("drawable:ic_outline_city_phone", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_outline_city_phone.xml", -1, -1),
      ))
    }

internal val Res.drawable.ic_outline_lock_open: DrawableResource by lazy {
      DrawableResource("drawable:ic_outline_lock_open", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_outline_lock_open.xml", -1, -1),
      ))
    }

internal val Res.drawable.ic_outline_mobile: DrawableResource by lazy {
      DrawableResource("drawable:ic_outline_mobile", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_outline_mobile.xml", -1, -1),
      ))
    }

/**
 * Not related in code to ic_sim or ic_esim; each is its own file.
 */
internal val Res.drawable.ic_outline_no_sim: DrawableResource by lazy {
      DrawableResource("drawable:ic_outline_no_sim", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_outline_no_sim.xml", -1, -1),
      ))
    }

internal val Res.drawable.ic_outline_phone: DrawableResource by lazy {
      DrawableResource("drawable:ic_outline_phone", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_outline_phone.xml", -1, -1),
      ))
    }

internal val Res.drawable.ic_outline_smart_toy: DrawableResource by lazy {
      DrawableResource("drawable:ic_outline_smart_toy", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_outline_smart_toy.xml", -1, -1),
      ))
    }

/**
 * Opens the payment buttons: seven codes (chf, eur, gbp, huf, rub, unknown and usd), each with a
 * _dark and a _light file, fourteen handles in all.
 */
internal val Res.drawable.ic_payment_btn_chf_dark: DrawableResource by lazy {
      DrawableResource("drawable:ic_payment_btn_chf_dark", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_payment_btn_chf_dark.xml", -1, -1),
      ))
    }

internal val Res.drawable.ic_payment_btn_chf_light: DrawableResource by lazy {
      DrawableResource("drawable:ic_payment_btn_chf_light", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_payment_btn_chf_light.xml", -1, -1),
      ))
    }

/**
 * CurrencyIcons.forCode has Material glyphs only for RUB, USD, EUR and GBP. These payment files
 * also cover chf and huf, and are reached by name, not through that lookup.
 */
internal val Res.drawable.ic_payment_btn_eur_dark: DrawableResource by lazy {
      DrawableResource("drawable:ic_payment_btn_eur_dark", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_payment_btn_eur_dark.xml", -1, -1),
      ))
    }

internal val Res.drawable.ic_payment_btn_eur_light: DrawableResource by lazy {
      DrawableResource("drawable:ic_payment_btn_eur_light", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_payment_btn_eur_light.xml", -1, -1),
      ))
    }

/**
 * Each pair is two independent lazies, so building the dark one leaves the light one unbuilt.
 */
internal val Res.drawable.ic_payment_btn_gbp_dark: DrawableResource by lazy {
      DrawableResource("drawable:ic_payment_btn_gbp_dark", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_payment_btn_gbp_dark.xml", -1, -1),
      ))
    }

internal val Res.drawable.ic_payment_btn_gbp_light: DrawableResource by lazy {
      DrawableResource("drawable:ic_payment_btn_gbp_light", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_payment_btn_gbp_light.xml", -1, -1),
      ))
    }

/**
 * No theme qualifier ties _dark to a dark theme. The name is the only link, so the caller picks
 * the file.
 */
internal val Res.drawable.ic_payment_btn_huf_dark: DrawableResource by lazy {
      DrawableResource("drawable:ic_payment_btn_huf_dark", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_payment_btn_huf_dark.xml", -1, -1),
      ))
    }

internal val Res.drawable.ic_payment_btn_huf_light: DrawableResource by lazy {
      DrawableResource("drawable:ic_payment_btn_huf_light", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_payment_btn_huf_light.xml", -1, -1),
      ))
    }

/**
 * rub also has a Material glyph in CurrencyIcons and MainScreenIcons.ruble; those are vectors,
 * while these are files.
 */
internal val Res.drawable.ic_payment_btn_rub_dark: DrawableResource by lazy {
      DrawableResource("drawable:ic_payment_btn_rub_dark", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_payment_btn_rub_dark.xml", -1, -1),
      ))
    }

internal val Res.drawable.ic_payment_btn_rub_light: DrawableResource by lazy {
      DrawableResource("drawable:ic_payment_btn_rub_light", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_payment_btn_rub_light.xml", -1, -1),
      ))
    }

/**
 * The unknown pair is a name like the others; nothing here maps a currency code to it.
 */
internal val Res.drawable.ic_payment_btn_unknown_dark: DrawableResource by lazy {
      DrawableResource("drawable:ic_payment_btn_unknown_dark", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_payment_btn_unknown_dark.xml", -1, -1),
      ))
    }

internal val Res.drawable.ic_payment_btn_unknown_light: DrawableResource by lazy {
      DrawableResource("drawable:ic_payment_btn_unknown_light", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_payment_btn_unknown_light.xml", -1, -1),
      ))
    }

/**
 * The last pair of the payment group; dark comes before light in each pair by name order.
 */
internal val Res.drawable.ic_payment_btn_usd_dark: DrawableResource by lazy {
      DrawableResource("drawable:ic_payment_btn_usd_dark", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_payment_btn_usd_dark.xml", -1, -1),
      ))
    }

internal val Res.drawable.ic_payment_btn_usd_light: DrawableResource by lazy {
      DrawableResource("drawable:ic_payment_btn_usd_light", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_payment_btn_usd_light.xml", -1, -1),
      ))
    }

/**
 * Distinct from SoftphoneIcons.personAdd, a Material vector; this one loads an xml file.
 */
internal val Res.drawable.ic_person_add: DrawableResource by lazy {
      DrawableResource("drawable:ic_person_add", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_person_add.xml", -1, -1),
      ))
    }

internal val Res.drawable.ic_phone: DrawableResource by lazy {
      DrawableResource("drawable:ic_phone", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_phone.xml", -1, -1),
      ))
    }

internal val Res.drawable.ic_porting: DrawableResource by lazy {
      DrawableResource("drawable:ic_porting", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_porting.xml", -1, -1),
      ))
    }

/**
 * One of several call-related files, alongside ic_call, ic_call_aborted and
 * ic_active_call_headset, and each loads separately.
 */
internal val Res.drawable.ic_ringing_call: DrawableResource by lazy {
      DrawableResource("drawable:ic_ringing_call", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_ringing_call.xml", -1, -1),
      ))
    }

internal val Res.drawable.ic_round_phone: DrawableResource by lazy {
      DrawableResource("drawable:ic_round_phone", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_round_phone.xml", -1, -1),
      ))
    }

internal val Res.drawable.ic_shopping_cart: DrawableResource by lazy {
      DrawableResource("drawable:ic_shopping_cart", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_shopping_cart.xml", -1, -1),
      ))
    }

/**
 * The two ic_showcase_ handles are independent; reading one leaves the other unbuilt.
 */
internal val Res.drawable.ic_showcase_beauty_levels: DrawableResource by lazy {
      DrawableResource("drawable:ic_showcase_beauty_levels", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_showcase_beauty_levels.xml", -1, -1),
      ))
    }

internal val Res.drawable.ic_showcase_beauty_platinum: DrawableResource by lazy {
      DrawableResource("drawable:ic_showcase_beauty_platinum", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_showcase_beauty_platinum.xml", -1, -1),
      ))
    }

internal val Res.drawable.ic_sim: DrawableResource by lazy {
      DrawableResource("drawable:ic_sim", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_sim.xml", -1, -1),
      ))
    }

/**
 * ic_star_filled and ic_star_outline are two files, so switching between them swaps handles rather
 * than tinting one.
 */
internal val Res.drawable.ic_star_filled: DrawableResource by lazy {
      DrawableResource("drawable:ic_star_filled", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_star_filled.xml", -1, -1),
      ))
    }

internal val Res.drawable.ic_star_outline: DrawableResource by lazy {
      DrawableResource("drawable:ic_star_outline", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_star_outline.xml", -1, -1),
      ))
    }

internal val Res.drawable.ic_success: DrawableResource by lazy {
      DrawableResource("drawable:ic_success", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_success.xml", -1, -1),
      ))
    }

/**
 * A plain unqualified handle like the rest, so the same file serves every locale.
 */
internal val Res.drawable.ic_superapp_wordmark: DrawableResource by lazy {
      DrawableResource("drawable:ic_superapp_wordmark", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_superapp_wordmark.xml", -1, -1),
      ))
    }

/**
 * ic_user, person_contact and the ic_contact_avatar_ pair are four different files.
 */
internal val Res.drawable.ic_user: DrawableResource by lazy {
      DrawableResource("drawable:ic_user", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_user.xml", -1, -1),
      ))
    }

internal val Res.drawable.ic_web: DrawableResource by lazy {
      DrawableResource("drawable:ic_web", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_web.xml", -1, -1),
      ))
    }

internal val Res.drawable.ic_widget: DrawableResource by lazy {
      DrawableResource("drawable:ic_widget", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_widget.xml", -1, -1),
      ))
    }

internal val Res.drawable.ic_windows: DrawableResource by lazy {
      DrawableResource("drawable:ic_windows", setOf(
        ResourceItem(setOf(), "${MD}drawable/ic_windows.xml", -1, -1),
      ))
    }

/**
 * im_ccc has only a _dark partner and no _light one.
 */
internal val Res.drawable.im_ccc: DrawableResource by lazy {
      DrawableResource("drawable:im_ccc", setOf(
        ResourceItem(setOf(), "${MD}drawable/im_ccc.xml", -1, -1),
      ))
    }

/**
 * Chosen over im_ccc only by the caller; the handle itself knows nothing of the current theme.
 */
internal val Res.drawable.im_ccc_dark: DrawableResource by lazy {
      DrawableResource("drawable:im_ccc_dark", setOf(
        ResourceItem(setOf(), "${MD}drawable/im_ccc_dark.xml", -1, -1),
      ))
    }

/**
 * person_contact follows the same pattern as im_ccc: an unsuffixed file plus a _dark one.
 */
internal val Res.drawable.person_contact: DrawableResource by lazy {
      DrawableResource("drawable:person_contact", setOf(
        ResourceItem(setOf(), "${MD}drawable/person_contact.xml", -1, -1),
      ))
    }

internal val Res.drawable.person_contact_dark: DrawableResource by lazy {
      DrawableResource("drawable:person_contact_dark", setOf(
        ResourceItem(setOf(), "${MD}drawable/person_contact_dark.xml", -1, -1),
      ))
    }

/**
 * The sa_ic_ and sa_sp_ic_ names at the end are ordinary handles like the rest; the prefixes only
 * affect where they sort.
 */
internal val Res.drawable.sa_ic_roaming_calc_sort_arrow: DrawableResource by lazy {
      DrawableResource("drawable:sa_ic_roaming_calc_sort_arrow", setOf(
        ResourceItem(setOf(), "${MD}drawable/sa_ic_roaming_calc_sort_arrow.xml", -1, -1),
      ))
    }

/**
 * A third SIM-named file alongside ic_sim and ic_esim, each loaded separately.
 */
internal val Res.drawable.sa_ic_simesim_sim_card: DrawableResource by lazy {
      DrawableResource("drawable:sa_ic_simesim_sim_card", setOf(
        ResourceItem(setOf(), "${MD}drawable/sa_ic_simesim_sim_card.xml", -1, -1),
      ))
    }

/**
 * A second backspace file, separate from call_backspace near the top.
 */
internal val Res.drawable.sa_sp_ic_backspace: DrawableResource by lazy {
      DrawableResource("drawable:sa_sp_ic_backspace", setOf(
        ResourceItem(setOf(), "${MD}drawable/sa_sp_ic_backspace.xml", -1, -1),
      ))
    }

internal val Res.drawable.sa_sp_ic_calendar: DrawableResource by lazy {
      DrawableResource("drawable:sa_sp_ic_calendar", setOf(
        ResourceItem(setOf(), "${MD}drawable/sa_sp_ic_calendar.xml", -1, -1),
      ))
    }

internal val Res.drawable.sa_sp_ic_cancel: DrawableResource by lazy {
      DrawableResource("drawable:sa_sp_ic_cancel", setOf(
        ResourceItem(setOf(), "${MD}drawable/sa_sp_ic_cancel.xml", -1, -1),
      ))
    }

internal val Res.drawable.sa_sp_ic_check_circle: DrawableResource by lazy {
      DrawableResource("drawable:sa_sp_ic_check_circle", setOf(
        ResourceItem(setOf(), "${MD}drawable/sa_sp_ic_check_circle.xml", -1, -1),
      ))
    }

internal val Res.drawable.sa_sp_ic_new_message: DrawableResource by lazy {
      DrawableResource("drawable:sa_sp_ic_new_message", setOf(
        ResourceItem(setOf(), "${MD}drawable/sa_sp_ic_new_message.xml", -1, -1),
      ))
    }

internal val Res.drawable.sa_sp_ic_no_sms: DrawableResource by lazy {
      DrawableResource("drawable:sa_sp_ic_no_sms", setOf(
        ResourceItem(setOf(), "${MD}drawable/sa_sp_ic_no_sms.xml", -1, -1),
      ))
    }

/**
 * sa_sp_ic_send has no ic_ counterpart here, unlike the new_message and no_sms entries.
 */
internal val Res.drawable.sa_sp_ic_send: DrawableResource by lazy {
      DrawableResource("drawable:sa_sp_ic_send", setOf(
        ResourceItem(setOf(), "${MD}drawable/sa_sp_ic_send.xml", -1, -1),
      ))
    }

/**
 * The last declaration. The collector's list below must cover it as well, or the name index will
 * not find it.
 */
internal val Res.drawable.stroke_icons: DrawableResource by lazy {
      DrawableResource("drawable:stroke_icons", setOf(
        ResourceItem(setOf(), "${MD}drawable/stroke_icons.xml", -1, -1),
      ))
    }

/**
 * Internal and marked with the library's internal API annotation, so only code that opts in can
 * call it. The collectors file calls it once, inside the lazy that builds the drawable map.
 */
@InternalResourceApi
internal fun _collectCommonMainDrawable0Resources(map: MutableMap<String, DrawableResource>) {
  // Key, property and file share one name. The key is a plain string, so a typo here hides the
  // drawable from lookup by name while Res.drawable.add_number keeps working.
  map.put("add_number", Res.drawable.add_number)
  map.put("aicc_channel_call", Res.drawable.aicc_channel_call)
  map.put("aicc_channel_email", Res.drawable.aicc_channel_email)
  map.put("aicc_channel_other", Res.drawable.aicc_channel_other)
  map.put("aicc_channel_telegram", Res.drawable.aicc_channel_telegram)
  map.put("aicc_channel_widget", Res.drawable.aicc_channel_widget)
  map.put("aicc_mode_bot", Res.drawable.aicc_mode_bot)
  map.put("aicc_queue_filter", Res.drawable.aicc_queue_filter)
  map.put("aicc_queue_params", Res.drawable.aicc_queue_params)
  map.put("aicc_queue_rooms", Res.drawable.aicc_queue_rooms)
  map.put("aicc_session_finish", Res.drawable.aicc_session_finish)
  map.put("aicc_session_no_reply", Res.drawable.aicc_session_no_reply)
  map.put("aicc_session_work", Res.drawable.aicc_session_work)
  map.put("baseline_clear", Res.drawable.baseline_clear)
  // Reading Res.drawable.bottom_nav_bar_call here forces its lazy, so by the end of this call
  // every handle in this file exists.
  map.put("bottom_nav_bar_call", Res.drawable.bottom_nav_bar_call)
  map.put("bottom_nav_bar_call_selected", Res.drawable.bottom_nav_bar_call_selected)
  map.put("bottom_nav_bar_contacts", Res.drawable.bottom_nav_bar_contacts)
  map.put("bottom_nav_bar_contacts_selected", Res.drawable.bottom_nav_bar_contacts_selected)
  map.put("bottom_nav_bar_more", Res.drawable.bottom_nav_bar_more)
  map.put("bottom_nav_bar_sms", Res.drawable.bottom_nav_bar_sms)
  map.put("bottom_nav_bar_sms_selected", Res.drawable.bottom_nav_bar_sms_selected)
  // call_backspace is keyed by its own name, not grouped with sa_sp_ic_backspace, and each appears
  // once in the index.
  map.put("call_backspace", Res.drawable.call_backspace)
  map.put("delete_number", Res.drawable.delete_number)
  map.put("forwarding_icon", Res.drawable.forwarding_icon)
  map.put("ic_active_call_headset", Res.drawable.ic_active_call_headset)
  map.put("ic_aicc_chevron_down", Res.drawable.ic_aicc_chevron_down)
  map.put("ic_android", Res.drawable.ic_android)
  map.put("ic_app_not_allow", Res.drawable.ic_app_not_allow)
  map.put("ic_apple", Res.drawable.ic_apple)
  // This ic_arrow key lives only in this package's map; the design-system drawable of the same
  // name is not collected here.
  map.put("ic_arrow", Res.drawable.ic_arrow)
  map.put("ic_bot", Res.drawable.ic_bot)
  map.put("ic_call", Res.drawable.ic_call)
  map.put("ic_call_aborted", Res.drawable.ic_call_aborted)
  map.put("ic_call_direction", Res.drawable.ic_call_direction)
  map.put("ic_call_missed", Res.drawable.ic_call_missed)
  map.put("ic_cancel_attachment", Res.drawable.ic_cancel_attachment)
  map.put("ic_check_mark", Res.drawable.ic_check_mark)
  map.put("ic_clock", Res.drawable.ic_clock)
  map.put("ic_close", Res.drawable.ic_close)
  map.put("ic_contact_avatar_dark", Res.drawable.ic_contact_avatar_dark)
  map.put("ic_contact_avatar_light", Res.drawable.ic_contact_avatar_light)
  map.put("ic_copy", Res.drawable.ic_copy)
  map.put("ic_delete", Res.drawable.ic_delete)
  map.put("ic_denied", Res.drawable.ic_denied)
  map.put("ic_email", Res.drawable.ic_email)
  map.put("ic_esia_logo", Res.drawable.ic_esia_logo)
  map.put("ic_esim", Res.drawable.ic_esim)
  map.put("ic_flag_eu", Res.drawable.ic_flag_eu)
  map.put("ic_flag_world", Res.drawable.ic_flag_world)
  map.put("ic_linux", Res.drawable.ic_linux)
  map.put("ic_messages", Res.drawable.ic_messages)
  map.put("ic_microphone_on", Res.drawable.ic_microphone_on)
  // Each put reads the property rather than building a new DrawableResource, so the map holds the
  // very instance that Res.drawable.ic_more_screen_about returns.
  map.put("ic_more_screen_about", Res.drawable.ic_more_screen_about)
  map.put("ic_more_screen_experimental", Res.drawable.ic_more_screen_experimental)
  map.put("ic_more_screen_item_my_mcn", Res.drawable.ic_more_screen_item_my_mcn)
  map.put("ic_more_screen_logout", Res.drawable.ic_more_screen_logout)
  map.put("ic_more_screen_permissions", Res.drawable.ic_more_screen_permissions)
  map.put("ic_more_screen_personalization", Res.drawable.ic_more_screen_personalization)
  map.put("ic_more_screen_quit", Res.drawable.ic_more_screen_quit)
  map.put("ic_more_screen_redirection", Res.drawable.ic_more_screen_redirection)
  map.put("ic_more_screen_roaming_calc", Res.drawable.ic_more_screen_roaming_calc)
  // map.put replaces an existing key's value, so a repeated key would keep only the later handle
  // and drop the earlier one from the index.
  map.put("ic_more_screen_showcase", Res.drawable.ic_more_screen_showcase)
  map.put("ic_more_screen_sim_esim_settings", Res.drawable.ic_more_screen_sim_esim_settings)
  map.put("ic_more_screen_telecom_mode_settings", Res.drawable.ic_more_screen_telecom_mode_settings)
  map.put("ic_more_screen_telephony", Res.drawable.ic_more_screen_telephony)
  map.put("ic_more_screen_tickets", Res.drawable.ic_more_screen_tickets)
  map.put("ic_more_screen_voice_assistent", Res.drawable.ic_more_screen_voice_assistent)
  map.put("ic_new_message", Res.drawable.ic_new_message)
  map.put("ic_no_history", Res.drawable.ic_no_history)
  // ic_no_sms and sa_sp_ic_no_sms get separate keys, so both can be found by name.
  map.put("ic_no_sms", Res.drawable.ic_no_sms)
  map.put("ic_operator", Res.drawable.ic_operator)
  map.put("ic_outline_city_phone", Res.drawable.ic_outline_city_phone)
  map.put("ic_outline_lock_open", Res.drawable.ic_outline_lock_open)
  map.put("ic_outline_mobile", Res.drawable.ic_outline_mobile)
  map.put("ic_outline_no_sim", Res.drawable.ic_outline_no_sim)
  map.put("ic_outline_phone", Res.drawable.ic_outline_phone)
  map.put("ic_outline_smart_toy", Res.drawable.ic_outline_smart_toy)
  map.put("ic_payment_btn_chf_dark", Res.drawable.ic_payment_btn_chf_dark)
  map.put("ic_payment_btn_chf_light", Res.drawable.ic_payment_btn_chf_light)
  map.put("ic_payment_btn_eur_dark", Res.drawable.ic_payment_btn_eur_dark)
  map.put("ic_payment_btn_eur_light", Res.drawable.ic_payment_btn_eur_light)
  map.put("ic_payment_btn_gbp_dark", Res.drawable.ic_payment_btn_gbp_dark)
  map.put("ic_payment_btn_gbp_light", Res.drawable.ic_payment_btn_gbp_light)
  map.put("ic_payment_btn_huf_dark", Res.drawable.ic_payment_btn_huf_dark)
  map.put("ic_payment_btn_huf_light", Res.drawable.ic_payment_btn_huf_light)
  // Payment button keys go dark then light for each code, matching the declarations; order affects
  // only reading, not lookup.
  map.put("ic_payment_btn_rub_dark", Res.drawable.ic_payment_btn_rub_dark)
  map.put("ic_payment_btn_rub_light", Res.drawable.ic_payment_btn_rub_light)
  map.put("ic_payment_btn_unknown_dark", Res.drawable.ic_payment_btn_unknown_dark)
  map.put("ic_payment_btn_unknown_light", Res.drawable.ic_payment_btn_unknown_light)
  map.put("ic_payment_btn_usd_dark", Res.drawable.ic_payment_btn_usd_dark)
  map.put("ic_payment_btn_usd_light", Res.drawable.ic_payment_btn_usd_light)
  map.put("ic_person_add", Res.drawable.ic_person_add)
  map.put("ic_phone", Res.drawable.ic_phone)
  map.put("ic_porting", Res.drawable.ic_porting)
  map.put("ic_ringing_call", Res.drawable.ic_ringing_call)
  map.put("ic_round_phone", Res.drawable.ic_round_phone)
  map.put("ic_shopping_cart", Res.drawable.ic_shopping_cart)
  map.put("ic_showcase_beauty_levels", Res.drawable.ic_showcase_beauty_levels)
  map.put("ic_showcase_beauty_platinum", Res.drawable.ic_showcase_beauty_platinum)
  map.put("ic_sim", Res.drawable.ic_sim)
  map.put("ic_star_filled", Res.drawable.ic_star_filled)
  map.put("ic_star_outline", Res.drawable.ic_star_outline)
  map.put("ic_success", Res.drawable.ic_success)
  map.put("ic_superapp_wordmark", Res.drawable.ic_superapp_wordmark)
  map.put("ic_user", Res.drawable.ic_user)
  map.put("ic_web", Res.drawable.ic_web)
  map.put("ic_widget", Res.drawable.ic_widget)
  map.put("ic_windows", Res.drawable.ic_windows)
  // Both halves of the im_ccc pair are keyed separately, and the index holds no grouping of dark
  // and light.
  map.put("im_ccc", Res.drawable.im_ccc)
  map.put("im_ccc_dark", Res.drawable.im_ccc_dark)
  map.put("person_contact", Res.drawable.person_contact)
  map.put("person_contact_dark", Res.drawable.person_contact_dark)
  map.put("sa_ic_roaming_calc_sort_arrow", Res.drawable.sa_ic_roaming_calc_sort_arrow)
  map.put("sa_ic_simesim_sim_card", Res.drawable.sa_ic_simesim_sim_card)
  // Reading a handle here is cheap after the first time, since the lazy returns the stored
  // instance.
  map.put("sa_sp_ic_backspace", Res.drawable.sa_sp_ic_backspace)
  map.put("sa_sp_ic_calendar", Res.drawable.sa_sp_ic_calendar)
  map.put("sa_sp_ic_cancel", Res.drawable.sa_sp_ic_cancel)
  map.put("sa_sp_ic_check_circle", Res.drawable.sa_sp_ic_check_circle)
  map.put("sa_sp_ic_new_message", Res.drawable.sa_sp_ic_new_message)
  map.put("sa_sp_ic_no_sms", Res.drawable.sa_sp_ic_no_sms)
  map.put("sa_sp_ic_send", Res.drawable.sa_sp_ic_send)
  // The last of 122 puts, one per declaration above. A new drawable needs a line here too, or the
  // index will not list it.
  map.put("stroke_icons", Res.drawable.stroke_icons)
}
