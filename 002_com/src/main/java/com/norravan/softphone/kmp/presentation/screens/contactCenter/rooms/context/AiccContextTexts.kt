/*
 * Turns room-context model values into localized text for the contact-center side panel, in two
 * layers: plain functions pick a StringResource, and @Composable functions resolve it with
 * stringResource or pass server-supplied text through. Mappings keyed by model types are when
 * expressions with no else branch, so a new constant breaks compilation until it gets a label.
 * String-keyed lookups return null for an unmatched id, and aiccContactLabel then shows the raw
 * id. Only the @Composable functions need a composition. aiccFailureLine tries the server text,
 * then the reason, then a rejection template filled with the HTTP code or a dash.
 */
package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms.context

import androidx.compose.runtime.Composable

import com.norravan.softphone.core.model.aicc.rooms.AiccAccountFlagKind
import com.norravan.softphone.core.model.aicc.rooms.AiccActivity
import com.norravan.softphone.core.model.aicc.rooms.AiccAddressLabel
import com.norravan.softphone.core.model.aicc.rooms.AiccContactStep
import com.norravan.softphone.core.model.aicc.rooms.AiccContactWho
import com.norravan.softphone.core.model.aicc.rooms.AiccContractState
import com.norravan.softphone.core.model.aicc.rooms.AiccCounterpartyField
import com.norravan.softphone.core.model.aicc.rooms.AiccCounterpartyNote
import com.norravan.softphone.core.model.aicc.rooms.AiccCounterpartyStatus
import com.norravan.softphone.core.model.aicc.rooms.AiccCounterpartyType
import com.norravan.softphone.core.model.aicc.rooms.AiccCounterpartyValue
import com.norravan.softphone.core.model.aicc.rooms.AiccDialogStatus
import com.norravan.softphone.core.model.aicc.rooms.AiccEventActor
import com.norravan.softphone.core.model.aicc.rooms.AiccHandlerKind
import com.norravan.softphone.core.model.aicc.rooms.AiccOwnerLabel
import com.norravan.softphone.core.model.aicc.rooms.AiccReidentifyVerdict
import com.norravan.softphone.core.model.aicc.rooms.AiccRelatedNotice
import com.norravan.softphone.core.model.aicc.rooms.AiccRelatedParty
import com.norravan.softphone.core.model.aicc.rooms.AiccRoomLib
import com.norravan.softphone.kmp.presentation.screens.contactCenter.aiccServerName
import com.norravan.softphone.kmp.presentation.screens.contactCenter.aiccServerText

import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.aicc_context_about
import torbeto.composeapp.generated.resources.aicc_context_channels
import torbeto.composeapp.generated.resources.aicc_context_contacts
import torbeto.composeapp.generated.resources.aicc_context_contacts_basis_business_card
import torbeto.composeapp.generated.resources.aicc_context_contacts_basis_contract
import torbeto.composeapp.generated.resources.aicc_context_contacts_basis_conversation
import torbeto.composeapp.generated.resources.aicc_context_contacts_basis_import
import torbeto.composeapp.generated.resources.aicc_context_contacts_basis_letter
import torbeto.composeapp.generated.resources.aicc_context_contacts_basis_lk_user
import torbeto.composeapp.generated.resources.aicc_context_contacts_basis_public_registry
import torbeto.composeapp.generated.resources.aicc_context_contacts_basis_purchased_mcn
import torbeto.composeapp.generated.resources.aicc_context_contacts_basis_third_party
import torbeto.composeapp.generated.resources.aicc_context_contacts_channel_email
import torbeto.composeapp.generated.resources.aicc_context_contacts_channel_phone
import torbeto.composeapp.generated.resources.aicc_context_contacts_channel_telegram
import torbeto.composeapp.generated.resources.aicc_context_contacts_channel_whatsapp
import torbeto.composeapp.generated.resources.aicc_context_contacts_grade_high
import torbeto.composeapp.generated.resources.aicc_context_contacts_grade_low
import torbeto.composeapp.generated.resources.aicc_context_contacts_grade_mid
import torbeto.composeapp.generated.resources.aicc_context_contacts_kind_card
import torbeto.composeapp.generated.resources.aicc_context_contacts_kind_email_invoice
import torbeto.composeapp.generated.resources.aicc_context_contacts_kind_email_rate
import torbeto.composeapp.generated.resources.aicc_context_contacts_kind_email_support
import torbeto.composeapp.generated.resources.aicc_context_contacts_kind_fax
import torbeto.composeapp.generated.resources.aicc_context_contacts_kind_notification_email
import torbeto.composeapp.generated.resources.aicc_context_contacts_kind_reseller_exception
import torbeto.composeapp.generated.resources.aicc_context_contacts_kind_sms
import torbeto.composeapp.generated.resources.aicc_context_contacts_no_name
import torbeto.composeapp.generated.resources.aicc_context_contacts_nobody
import torbeto.composeapp.generated.resources.aicc_context_contacts_source_addressbook
import torbeto.composeapp.generated.resources.aicc_context_contacts_source_base_card
import torbeto.composeapp.generated.resources.aicc_context_contacts_source_base_numbers
import torbeto.composeapp.generated.resources.aicc_context_contacts_source_base_users
import torbeto.composeapp.generated.resources.aicc_context_contacts_source_contact_center
import torbeto.composeapp.generated.resources.aicc_context_contacts_source_stat
import torbeto.composeapp.generated.resources.aicc_context_contacts_role_attorney
import torbeto.composeapp.generated.resources.aicc_context_contacts_role_contact_person
import torbeto.composeapp.generated.resources.aicc_context_contacts_role_executive
import torbeto.composeapp.generated.resources.aicc_context_contacts_step_anonymous
import torbeto.composeapp.generated.resources.aicc_context_contacts_step_more
import torbeto.composeapp.generated.resources.aicc_context_contacts_step_named
import torbeto.composeapp.generated.resources.aicc_context_contacts_unknown
import torbeto.composeapp.generated.resources.aicc_context_contract_active
import torbeto.composeapp.generated.resources.aicc_context_contract_inactive
import torbeto.composeapp.generated.resources.aicc_context_contract_never_activated
import torbeto.composeapp.generated.resources.aicc_context_contract_state_checked_copy
import torbeto.composeapp.generated.resources.aicc_context_contract_state_checked_original
import torbeto.composeapp.generated.resources.aicc_context_contract_state_offer
import torbeto.composeapp.generated.resources.aicc_context_contract_state_unchecked
import torbeto.composeapp.generated.resources.aicc_context_cp_account
import torbeto.composeapp.generated.resources.aicc_context_cp_address
import torbeto.composeapp.generated.resources.aicc_context_cp_base
import torbeto.composeapp.generated.resources.aicc_context_cp_communal
import torbeto.composeapp.generated.resources.aicc_context_cp_contracts
import torbeto.composeapp.generated.resources.aicc_context_cp_contracts_value
import torbeto.composeapp.generated.resources.aicc_context_cp_manager
import torbeto.composeapp.generated.resources.aicc_context_cp_status
import torbeto.composeapp.generated.resources.aicc_context_cp_status_client
import torbeto.composeapp.generated.resources.aicc_context_cp_status_former
import torbeto.composeapp.generated.resources.aicc_context_cp_status_fraud
import torbeto.composeapp.generated.resources.aicc_context_cp_status_lead
import torbeto.composeapp.generated.resources.aicc_context_cp_status_prospect
import torbeto.composeapp.generated.resources.aicc_context_cp_status_repeat_lead
import torbeto.composeapp.generated.resources.aicc_context_cp_status_spam
import torbeto.composeapp.generated.resources.aicc_context_cp_status_suspended
import torbeto.composeapp.generated.resources.aicc_context_cp_type
import torbeto.composeapp.generated.resources.aicc_context_cp_type_entrepreneur
import torbeto.composeapp.generated.resources.aicc_context_cp_type_legal
import torbeto.composeapp.generated.resources.aicc_context_cp_type_person
import torbeto.composeapp.generated.resources.aicc_context_cp_unavailable
import torbeto.composeapp.generated.resources.aicc_context_cp_unknown
import torbeto.composeapp.generated.resources.aicc_context_flag_disabled
import torbeto.composeapp.generated.resources.aicc_context_flag_finance_blocked
import torbeto.composeapp.generated.resources.aicc_context_flag_hidden_in_lk
import torbeto.composeapp.generated.resources.aicc_context_flag_no_lk
import torbeto.composeapp.generated.resources.aicc_context_handler_ai_agent
import torbeto.composeapp.generated.resources.aicc_context_handler_external_agent
import torbeto.composeapp.generated.resources.aicc_context_handler_n8n_flow
import torbeto.composeapp.generated.resources.aicc_context_handler_operator
import torbeto.composeapp.generated.resources.aicc_context_handler_operator_queue
import torbeto.composeapp.generated.resources.aicc_context_handler_scenario_bot
import torbeto.composeapp.generated.resources.aicc_context_actor_ai
import torbeto.composeapp.generated.resources.aicc_context_actor_bridge
import torbeto.composeapp.generated.resources.aicc_context_actor_connector
import torbeto.composeapp.generated.resources.aicc_context_actor_matrix
import torbeto.composeapp.generated.resources.aicc_context_actor_n8n
import torbeto.composeapp.generated.resources.aicc_context_actor_orchestrator
import torbeto.composeapp.generated.resources.aicc_context_actor_relay
import torbeto.composeapp.generated.resources.aicc_context_actor_rts
import torbeto.composeapp.generated.resources.aicc_context_actor_scenario
import torbeto.composeapp.generated.resources.aicc_context_actor_screens
import torbeto.composeapp.generated.resources.aicc_context_actor_system
import torbeto.composeapp.generated.resources.aicc_context_actor_telephony
import torbeto.composeapp.generated.resources.aicc_context_history
import torbeto.composeapp.generated.resources.aicc_context_openpanel
import torbeto.composeapp.generated.resources.aicc_context_owner_none
import torbeto.composeapp.generated.resources.aicc_context_owner_seat
import torbeto.composeapp.generated.resources.aicc_context_reidentify_moved
import torbeto.composeapp.generated.resources.aicc_context_reidentify_same
import torbeto.composeapp.generated.resources.aicc_context_reidentify_unavailable
import torbeto.composeapp.generated.resources.aicc_context_reidentify_unknown
import torbeto.composeapp.generated.resources.aicc_context_related
import torbeto.composeapp.generated.resources.aicc_context_related_call_busy
import torbeto.composeapp.generated.resources.aicc_context_related_failed
import torbeto.composeapp.generated.resources.aicc_context_related_made_main
import torbeto.composeapp.generated.resources.aicc_context_related_moved
import torbeto.composeapp.generated.resources.aicc_context_related_not_candidate
import torbeto.composeapp.generated.resources.aicc_context_related_reassigned
import torbeto.composeapp.generated.resources.aicc_context_related_rejected
import torbeto.composeapp.generated.resources.aicc_context_related_same_room
import torbeto.composeapp.generated.resources.aicc_context_related_unavailable
import torbeto.composeapp.generated.resources.aicc_context_request_rejected
import torbeto.composeapp.generated.resources.aicc_context_status_closed
import torbeto.composeapp.generated.resources.aicc_context_status_escalated
import torbeto.composeapp.generated.resources.aicc_context_status_observed
import torbeto.composeapp.generated.resources.aicc_context_status_routing
import torbeto.composeapp.generated.resources.aicc_context_status_serving
import torbeto.composeapp.generated.resources.aicc_srv_name_widget

import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/** Подпись вкладки боковой панели. */
fun aiccSideViewLabelRes(view: AiccSideView): StringResource = when (view) {
    // Each AiccSideView value gets exactly one resource. Because there is no else branch, a value
    // added to AiccSideView stops compilation here until it is mapped.
    AiccSideView.ABOUT -> Res.string.aicc_context_about
    AiccSideView.CONTACTS -> Res.string.aicc_context_contacts
    AiccSideView.RELATED -> Res.string.aicc_context_related
    AiccSideView.CHANNELS -> Res.string.aicc_context_channels
    AiccSideView.HISTORY -> Res.string.aicc_context_history
    // The function never returns null, so its result can go straight into stringResource without a
    // fallback.
    AiccSideView.OPENPANEL -> Res.string.aicc_context_openpanel
}

/** Текст уведомления о связанной стороне. */
fun aiccRelatedNoticeRes(notice: AiccRelatedNotice): StringResource = when (notice) {
    // Every AiccRelatedNotice has a label, so the result is non-null. This differs from the basis
    // and source lookups used by aiccRelatedNoteParts, which may yield null and fall back to the
    // id.
    AiccRelatedNotice.MADE_MAIN -> Res.string.aicc_context_related_made_main
    AiccRelatedNotice.MOVED -> Res.string.aicc_context_related_moved
    AiccRelatedNotice.REASSIGNED -> Res.string.aicc_context_related_reassigned
    AiccRelatedNotice.CALL_BUSY -> Res.string.aicc_context_related_call_busy
    AiccRelatedNotice.REJECTED -> Res.string.aicc_context_related_rejected
    AiccRelatedNotice.UNAVAILABLE -> Res.string.aicc_context_related_unavailable
    AiccRelatedNotice.NOT_CANDIDATE -> Res.string.aicc_context_related_not_candidate
    AiccRelatedNotice.SAME_ROOM -> Res.string.aicc_context_related_same_room
    // FAILED has its own resource, separate from REJECTED and UNAVAILABLE, so these three outcomes
    // render as different texts.
    AiccRelatedNotice.FAILED -> Res.string.aicc_context_related_failed
}

/**
 * Пары «подпись — id» для оснований и затем источников связанной стороны.
 * Подпись может отсутствовать, если id неизвестен.
 */
fun aiccRelatedNoteParts(party: AiccRelatedParty): List<Pair<StringResource?, String>> =
    party.bases.map { aiccContactBasisRes(it) to it } + party.sources.map { aiccContactSourceRes(it) to it }

/** Локализованная заметка о связанной стороне; части разделены «·». */
@Composable
fun aiccRelatedNote(party: AiccRelatedParty): String =
    aiccRelatedNoteParts(party).map { (res, id) -> aiccContactLabel(res, id) }.joinToString(" \u00b7 ")

/** Подпись канала связи по id или null для неизвестного канала. */
fun aiccContactChannelRes(channel: String): StringResource? = when (channel) {
    "phone" -> Res.string.aicc_context_contacts_channel_phone
    "email" -> Res.string.aicc_context_contacts_channel_email
    "telegram" -> Res.string.aicc_context_contacts_channel_telegram
    "whatsapp" -> Res.string.aicc_context_contacts_channel_whatsapp
    else -> null
}

/** Подпись основания контакта по id. */
fun aiccContactBasisRes(basis: String): StringResource? = when (basis) {
    "purchased_mcn" -> Res.string.aicc_context_contacts_basis_purchased_mcn
    "import" -> Res.string.aicc_context_contacts_basis_import
    "letter" -> Res.string.aicc_context_contacts_basis_letter
    "contract" -> Res.string.aicc_context_contacts_basis_contract
    "lk_user" -> Res.string.aicc_context_contacts_basis_lk_user
    "third_party" -> Res.string.aicc_context_contacts_basis_third_party
    "business_card" -> Res.string.aicc_context_contacts_basis_business_card
    "conversation" -> Res.string.aicc_context_contacts_basis_conversation
    "public_registry" -> Res.string.aicc_context_contacts_basis_public_registry
    else -> null
}

/** Подпись источника контакта по id. */
fun aiccContactSourceRes(source: String): StringResource? = when (source) {
    "base-users" -> Res.string.aicc_context_contacts_source_base_users
    "base-card" -> Res.string.aicc_context_contacts_source_base_card
    "addressbook" -> Res.string.aicc_context_contacts_source_addressbook
    "stat" -> Res.string.aicc_context_contacts_source_stat
    "base-numbers" -> Res.string.aicc_context_contacts_source_base_numbers
    "contact-center" -> Res.string.aicc_context_contacts_source_contact_center
    else -> null
}

/** Подпись вида контакта по id. */
fun aiccContactKindRes(kind: String): StringResource? = when (kind) {
    "sms" -> Res.string.aicc_context_contacts_kind_sms
    "fax" -> Res.string.aicc_context_contacts_kind_fax
    // контактные почта и телефон получают общую подпись карточки
    "contactEmail", "contactPhone" -> Res.string.aicc_context_contacts_kind_card
    "email_rate" -> Res.string.aicc_context_contacts_kind_email_rate
    "email_invoice" -> Res.string.aicc_context_contacts_kind_email_invoice
    "email_support" -> Res.string.aicc_context_contacts_kind_email_support
    "notificationEmail" -> Res.string.aicc_context_contacts_kind_notification_email
    "reseller_exception" -> Res.string.aicc_context_contacts_kind_reseller_exception
    else -> null
}

/** Подпись роли контакта. */
fun aiccContactRoleRes(role: String): StringResource? = when (role) {
    "executive" -> Res.string.aicc_context_contacts_role_executive
    "contact_person" -> Res.string.aicc_context_contacts_role_contact_person
    "attorney" -> Res.string.aicc_context_contacts_role_attorney
    else -> null
}

/** Подпись уровня контакта: низкий/средний/высокий. */
fun aiccContactGradeRes(grade: String): StringResource? = when (grade) {
    "low" -> Res.string.aicc_context_contacts_grade_low
    "mid" -> Res.string.aicc_context_contacts_grade_mid
    "high" -> Res.string.aicc_context_contacts_grade_high
    else -> null
}

/** Подпись ступени контакта. */
fun aiccContactStepRes(step: AiccContactStep): StringResource = when (step) {
    // The string-keyed lookups above compare ids exactly and are case-sensitive. Sources use
    // hyphens ("base-users"), bases use underscores, and some kinds are camelCase
    // ("notificationEmail"). So aiccContactSourceRes("base_users") returns null, and
    // aiccContactLabel would show "base_users" verbatim. Contact steps, by contrast, are keyed by
    // type and always have a label.
    AiccContactStep.ANONYMOUS -> Res.string.aicc_context_contacts_step_anonymous
    // aiccContactLabel resolves a non-null resource and otherwise returns the id. A null from any
    // string-keyed lookup therefore never produces an empty label; it only exposes the raw id.
    AiccContactStep.NAMED -> Res.string.aicc_context_contacts_step_named
    // In aiccRelatedNote, bases come before sources and nothing is deduplicated. Bases
    // ["contract", "xyz"] with sources ["stat"] give three parts: the contract label, then "xyz"
    // unchanged, then the stat label, joined with " · ". A party with no bases and no sources
    // yields an empty string.
    AiccContactStep.MORE -> Res.string.aicc_context_contacts_step_more
}

/** Локализованная подпись; если ресурса нет, возвращается сам id. */
@Composable
fun aiccContactLabel(res: StringResource?, id: String): String =
    res?.let { stringResource(it) } ?: id

/** Имя контакта или подпись для случаев без имени, организации и неизвестного контакта. */
@Composable
fun aiccContactWhoText(who: AiccContactWho): String = when (who) {
    is AiccContactWho.Person -> who.name
    // Only Person carries text of its own, and its name is returned unchanged. NoName,
    // Organization and Unknown are matched as objects, and each resolves one fixed resource.
    AiccContactWho.NoName -> stringResource(Res.string.aicc_context_contacts_no_name)
    // Organization resolves to the contacts_nobody resource rather than to any name, since this
    // case holds no name to display.
    AiccContactWho.Organization -> stringResource(Res.string.aicc_context_contacts_nobody)
    // Unknown has a resource separate from NoName's, so a contact without a name and an
    // unidentified contact read differently.
    AiccContactWho.Unknown -> stringResource(Res.string.aicc_context_contacts_unknown)
}

/** Название поля контрагента. */
fun aiccCounterpartyFieldRes(field: AiccCounterpartyField): StringResource = when (field) {
    // These are field titles only. The values are rendered by aiccCounterpartyValueText, which
    // covers text, status, type and contracts values.
    AiccCounterpartyField.STATUS -> Res.string.aicc_context_cp_status
    AiccCounterpartyField.TYPE -> Res.string.aicc_context_cp_type
    AiccCounterpartyField.BASE -> Res.string.aicc_context_cp_base
    AiccCounterpartyField.ACCOUNT -> Res.string.aicc_context_cp_account
    // aiccCounterpartyValueText fills the contracts value template with active first and total
    // second. For 2 active contracts out of 5, the placeholders receive 2 and then 5. Swapping the
    // arguments would swap the numbers in the text.
    AiccCounterpartyField.CONTRACTS -> Res.string.aicc_context_cp_contracts
    AiccCounterpartyField.MANAGER -> Res.string.aicc_context_cp_manager
    AiccCounterpartyField.ADDRESS -> Res.string.aicc_context_cp_address
}

/** Пояснение к контрагенту. */
fun aiccCounterpartyNoteRes(note: AiccCounterpartyNote): StringResource = when (note) {
    // Each of the three notes resolves to a fixed label that takes no format arguments.
    AiccCounterpartyNote.COMMUNAL -> Res.string.aicc_context_cp_communal
    AiccCounterpartyNote.UNAVAILABLE -> Res.string.aicc_context_cp_unavailable
    AiccCounterpartyNote.UNKNOWN -> Res.string.aicc_context_cp_unknown
}

/** Статус контрагента. */
fun aiccCounterpartyStatusRes(status: AiccCounterpartyStatus): StringResource = when (status) {
    // Status labels are reached through the Status branch of aiccCounterpartyValueText, which
    // wraps this function in stringResource. There is no null case, so every status renders.
    AiccCounterpartyStatus.LEAD -> Res.string.aicc_context_cp_status_lead
    AiccCounterpartyStatus.REPEAT_LEAD -> Res.string.aicc_context_cp_status_repeat_lead
    AiccCounterpartyStatus.PROSPECT -> Res.string.aicc_context_cp_status_prospect
    AiccCounterpartyStatus.CLIENT -> Res.string.aicc_context_cp_status_client
    AiccCounterpartyStatus.FORMER -> Res.string.aicc_context_cp_status_former
    AiccCounterpartyStatus.SUSPENDED -> Res.string.aicc_context_cp_status_suspended
    AiccCounterpartyStatus.SPAM -> Res.string.aicc_context_cp_status_spam
    // FRAUD and SPAM map to plain labels like the other statuses. Nothing in this mapping marks
    // them differently.
    AiccCounterpartyStatus.FRAUD -> Res.string.aicc_context_cp_status_fraud
}

/** Тип контрагента. */
fun aiccCounterpartyTypeRes(type: AiccCounterpartyType): StringResource = when (type) {
    // Type labels feed the Type branch of aiccCounterpartyValueText in the same way, and every
    // type has a label.
    AiccCounterpartyType.LEGAL -> Res.string.aicc_context_cp_type_legal
    AiccCounterpartyType.ENTREPRENEUR -> Res.string.aicc_context_cp_type_entrepreneur
    AiccCounterpartyType.PERSON -> Res.string.aicc_context_cp_type_person
}

/** Активность договора. */
fun aiccActivityRes(activity: AiccActivity): StringResource = when (activity) {
    // Three separate resources keep INACTIVE apart from NEVER, which maps to the never_activated
    // label, so the two states render differently.
    AiccActivity.ACTIVE -> Res.string.aicc_context_contract_active
    AiccActivity.INACTIVE -> Res.string.aicc_context_contract_inactive
    AiccActivity.NEVER -> Res.string.aicc_context_contract_never_activated
}

/** Состояние договора. */
fun aiccContractStateRes(state: AiccContractState): StringResource = when (state) {
    // All four contract states map to a resource and none returns null, so a caller can always
    // render the state.
    AiccContractState.OFFER -> Res.string.aicc_context_contract_state_offer
    AiccContractState.UNCHECKED -> Res.string.aicc_context_contract_state_unchecked
    AiccContractState.CHECKED_COPY -> Res.string.aicc_context_contract_state_checked_copy
    AiccContractState.CHECKED_ORIGINAL -> Res.string.aicc_context_contract_state_checked_original
}

/** Флаг лицевого счёта. */
fun aiccFlagRes(kind: AiccAccountFlagKind): StringResource = when (kind) {
    // Each flag kind maps to one label. The function takes a single kind, so several flags on one
    // account need one call each.
    AiccAccountFlagKind.FINANCE_BLOCKED -> Res.string.aicc_context_flag_finance_blocked
    AiccAccountFlagKind.NO_LK -> Res.string.aicc_context_flag_no_lk
    AiccAccountFlagKind.HIDDEN_IN_LK -> Res.string.aicc_context_flag_hidden_in_lk
    AiccAccountFlagKind.DISABLED -> Res.string.aicc_context_flag_disabled
}

/** Статус диалога; для UNKNOWN подписи нет. */
fun aiccDialogStatusRes(status: AiccDialogStatus): StringResource? = when (status) {
    // The five known statuses map one-to-one. Only UNKNOWN, handled below, breaks the pattern.
    AiccDialogStatus.ROUTING -> Res.string.aicc_context_status_routing
    AiccDialogStatus.SERVING -> Res.string.aicc_context_status_serving
    AiccDialogStatus.ESCALATED -> Res.string.aicc_context_status_escalated
    AiccDialogStatus.OBSERVED -> Res.string.aicc_context_status_observed
    AiccDialogStatus.CLOSED -> Res.string.aicc_context_status_closed
    // UNKNOWN returns null instead of a placeholder resource. A caller has to handle the null
    // before calling stringResource, which needs a non-null resource.
    AiccDialogStatus.UNKNOWN -> null
}

/** Участник события. */
fun aiccActorRes(actor: AiccEventActor): StringResource = when (actor) {
    // All twelve actors have a label and the result is non-null, so event rows can always name
    // their actor.
    AiccEventActor.TELEPHONY -> Res.string.aicc_context_actor_telephony
    AiccEventActor.RTS -> Res.string.aicc_context_actor_rts
    AiccEventActor.CONNECTOR -> Res.string.aicc_context_actor_connector
    AiccEventActor.ORCHESTRATOR -> Res.string.aicc_context_actor_orchestrator
    AiccEventActor.RELAY -> Res.string.aicc_context_actor_relay
    AiccEventActor.SCENARIO -> Res.string.aicc_context_actor_scenario
    // The N8N actor and the N8N_FLOW handler in aiccHandlerRes use different resources, so the
    // same system can be labelled differently as an event actor and as a dialog handler.
    AiccEventActor.N8N -> Res.string.aicc_context_actor_n8n
    AiccEventActor.AI -> Res.string.aicc_context_actor_ai
    AiccEventActor.BRIDGE -> Res.string.aicc_context_actor_bridge
    AiccEventActor.MATRIX -> Res.string.aicc_context_actor_matrix
    AiccEventActor.SCREENS -> Res.string.aicc_context_actor_screens
    AiccEventActor.SYSTEM -> Res.string.aicc_context_actor_system
}

/** Вид обработчика; для UNKNOWN подписи нет. */
fun aiccHandlerRes(kind: AiccHandlerKind): StringResource? = when (kind) {
    // Besides direct use, these labels serve the Handler case of aiccDialogOwnerText.
    AiccHandlerKind.SCENARIO_BOT -> Res.string.aicc_context_handler_scenario_bot
    AiccHandlerKind.OPERATOR -> Res.string.aicc_context_handler_operator
    AiccHandlerKind.OPERATOR_QUEUE -> Res.string.aicc_context_handler_operator_queue
    AiccHandlerKind.N8N_FLOW -> Res.string.aicc_context_handler_n8n_flow
    AiccHandlerKind.AI_AGENT -> Res.string.aicc_context_handler_ai_agent
    AiccHandlerKind.EXTERNAL_AGENT -> Res.string.aicc_context_handler_external_agent
    // For UNKNOWN, aiccDialogOwnerText falls back to the ref it was given. A Handler label of kind
    // UNKNOWN with ref "q-7" therefore displays "q-7".
    AiccHandlerKind.UNKNOWN -> null
}

/** Строка ошибки: текст сервера, иначе причина, иначе «запрос отклонён» с HTTP-кодом. */
@Composable
fun aiccFailureLine(failure: AiccFailureText): String =
    aiccServerText(failure.msg) ?: failure.reason
        ?: stringResource(Res.string.aicc_context_request_rejected, failure.httpCode?.toString() ?: "—")

/** Владелец диалога. */
@Composable
fun aiccDialogOwnerText(kind: AiccHandlerKind, ref: String, name: String?): String =
    when (val label = AiccRoomLib.ownerLabel(kind, ref, name)) {
        // AiccRoomLib.ownerLabel chooses the case from kind, ref and name. This function only
        // renders the chosen case, so which inputs lead to which case is decided there.
        AiccOwnerLabel.None -> stringResource(Res.string.aicc_context_owner_none)
        AiccOwnerLabel.Seat -> stringResource(Res.string.aicc_context_owner_seat)
        // Operator reuses the handler_operator resource, so it reads the same as the OPERATOR
        // label from aiccHandlerRes.
        AiccOwnerLabel.Operator -> stringResource(Res.string.aicc_context_handler_operator)
        is AiccOwnerLabel.Named -> aiccServerName(label.name)
        is AiccOwnerLabel.Handler -> aiccHandlerRes(label.kind)?.let { stringResource(it) } ?: ref
    }

/** Подпись адреса: текст как есть или подпись виджета с его id. */
@Composable
fun aiccAddressLabelText(label: AiccAddressLabel): String = when (label) {
    is AiccAddressLabel.Text -> label.text
    is AiccAddressLabel.Widget -> stringResource(Res.string.aicc_srv_name_widget, label.id)
}

/** Значение поля контрагента; для договоров — шаблон с числом активных и всех договоров. */
@Composable
fun aiccCounterpartyValueText(value: AiccCounterpartyValue): String = when (value) {
    is AiccCounterpartyValue.Text -> value.value
    is AiccCounterpartyValue.Status -> stringResource(aiccCounterpartyStatusRes(value.status))
    is AiccCounterpartyValue.Type -> stringResource(aiccCounterpartyTypeRes(value.type))
    is AiccCounterpartyValue.Contracts -> stringResource(
        Res.string.aicc_context_cp_contracts_value,
        value.active,
        value.total,
    )
}

/** Результат повторной идентификации. */
@Composable
fun aiccReidentifyText(verdict: AiccReidentifyVerdict): String = when (verdict) {
    is AiccReidentifyVerdict.Moved -> stringResource(Res.string.aicc_context_reidentify_moved, aiccServerName(verdict.name))
    // Moved is the only verdict with an argument: its name goes through aiccServerName and fills
    // the moved template. The other three verdicts resolve fixed texts.
    AiccReidentifyVerdict.Same -> stringResource(Res.string.aicc_context_reidentify_same)
    AiccReidentifyVerdict.Unavailable -> stringResource(Res.string.aicc_context_reidentify_unavailable)
    // Unknown has its own resource, separate from Unavailable, so a failed check and an
    // undetermined result read differently.
    AiccReidentifyVerdict.Unknown -> stringResource(Res.string.aicc_context_reidentify_unknown)
}
