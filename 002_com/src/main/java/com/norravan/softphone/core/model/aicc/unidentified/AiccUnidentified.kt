package com.norravan.softphone.core.model.aicc.unidentified

import com.norravan.softphone.core.model.aicc.AiccServerNames
import com.norravan.softphone.core.model.aicc.rooms.AiccBindOutcome
import com.norravan.softphone.core.model.aicc.rooms.AiccChannels
import com.norravan.softphone.core.model.aicc.rooms.AiccClientContacts
import com.norravan.softphone.core.model.aicc.rooms.AiccContactQuery
import com.norravan.softphone.core.model.aicc.rooms.AiccRebindOutcome
import com.norravan.softphone.core.model.aicc.rooms.AiccRelatedChannel
import com.norravan.softphone.core.model.aicc.rooms.AiccRoom

object AiccUnidentified {

    /**
     * groupMoves filters this list, so the move menu keeps this order.
     */
    val GROUPS = listOf(
        AiccUnidentifiedGroup.HOT,
        AiccUnidentifiedGroup.NORMAL,
        AiccUnidentifiedGroup.SPAM,
    )

    /** Maximum length of a contact's display name. */
    const val NAME_MAX: Int = 200

    /** Input cap for the name in the create dialog. */
    const val CREATE_NAME_MAX: Int = 400

    /** The contragent picker searches only queries of at least this many characters. */
    const val SEARCH_MIN: Int = 3

    /** The candidate card shows at most this many accounts. */
    const val CANDIDATE_ACCOUNTS_SHOWN: Int = 3

    /**
     * Participant keys that can be bound: an email address, or a phone number of
     * at least 7 digits with an optional leading `+`.
     */
    private val BINDABLE = Regex("^(email:[^@\\s]+@[^@\\s]+|phone:\\+?\\d{7,})$")

    /** A bare phone number of 11–15 digits without `+`. */
    private val BASE_PHONE = Regex("^\\d{11,15}$")

    /** Owner refusal reason for a structurally invalid phone number. */
    private const val PHONE_IS_INVALID = "phone_is_invalid"

    /** Participant key prefix of a chat-widget visitor. */
    private const val WIDGET_PREFIX = "widget:"

    /** Placeholder for a missing value. */
    private const val NO_VALUE = "—"

    /** Contact row title: name, else default name, else address. */
    fun contactTitle(c: AiccUnidentifiedContact): String =
        c.name ?: c.defaultName ?: c.address

    /** Second line under the title; null where the title already is the address. */
    fun contactAddressShown(c: AiccUnidentifiedContact): String? =
        if (contactTitle(c) == c.address) null else c.address

    /** Client-side search (see [AiccContactQuery]): the title and the address, plus phone digits for phone contacts. */
    fun matches(c: AiccUnidentifiedContact, query: AiccContactQuery): Boolean =
        listOf(contactTitle(c), c.address).any {
            // A contact matches when query.text occurs in the folded title or the folded address.
            // The digit match is tried only for phone keys and only when the query has digits.
            query.text in AiccClientContacts.fold(it)
        } || query.digits != null &&
            c.participantKey.startsWith("phone:") &&
            AiccClientContacts.phoneMatches(c.address, query.digits)

    /** Whether the server reported more results than were loaded. */
    fun searchPartial(total: Int?, loaded: Int): Boolean =
        loaded > 0 && total != null && total > loaded

    /** The group move menu: every group except the current one. */
    fun groupMoves(group: AiccUnidentifiedGroup): List<AiccUnidentifiedGroup> =
        GROUPS.filter { it != group }

    /**
     * The spam-mark scopes: an address for every contact, a domain only for an
     * email contact outside a public domain.
     */
    fun spamScopes(c: AiccUnidentifiedContact): List<AiccSpamScope> =
        if (c.participantKey.startsWith("email:") && !c.publicDomain) {
            // Email contacts on a public domain get the address scope only, the same as phone and
            // other keys.
            listOf(AiccSpamScope.ADDRESS, AiccSpamScope.DOMAIN)
        } else {
            listOf(AiccSpamScope.ADDRESS)
        }

    /** Whether the domain spam mark can be removed: only for a SPAM contact whose domain is marked. */
    fun canUnmarkDomain(c: AiccUnidentifiedContact): Boolean =
        c.group == AiccUnidentifiedGroup.SPAM && c.domainMarked

    /** The room with the given client key; null when the key or the rooms are missing or nothing matches. */
    fun roomOf(
        rooms: List<AiccUnidentifiedRoom>?,
        clientKey: String?,
    ): AiccUnidentifiedRoom? {
        // A null key returns before the rooms are searched. With duplicate client keys, the first
        // room wins.
        clientKey ?: return null
        return rooms?.firstOrNull { it.clientKey == clientKey }
    }

    /** A successful outcome leaves no notice (see [AiccUnidentifiedOutcome]). */
    fun notice(outcome: AiccUnidentifiedOutcome): AiccUnidentifiedNotice? = when (outcome) {
        // DONE is the only outcome without a notice. UNRECOGNIZED maps to the generic FAILED
        // notice.
        AiccUnidentifiedOutcome.DONE -> null
        AiccUnidentifiedOutcome.UNKNOWN_CONTACT -> AiccUnidentifiedNotice.UNKNOWN_CONTACT
        AiccUnidentifiedOutcome.PUBLIC_DOMAIN -> AiccUnidentifiedNotice.PUBLIC_DOMAIN
        AiccUnidentifiedOutcome.NOT_EMAIL -> AiccUnidentifiedNotice.NOT_EMAIL
        AiccUnidentifiedOutcome.NO_MARK -> AiccUnidentifiedNotice.NO_MARK
        AiccUnidentifiedOutcome.UNAVAILABLE -> AiccUnidentifiedNotice.UNAVAILABLE
        AiccUnidentifiedOutcome.UNRECOGNIZED -> AiccUnidentifiedNotice.FAILED
    }

    /** The name as it is sent: trimmed input. */
    fun nameBody(input: String): String = input.trim()

    /**
     * Whether the edited name differs from where editing started. Clearing the
     * name counts only when the contact has a saved name.
     */
    fun nameChanged(input: String, startedFrom: String, c: AiccUnidentifiedContact): Boolean {
        val name = nameBody(input)
        val before = nameBody(startedFrom)
        // Both sides are trimmed before comparing, so "  Ann " edited from "Ann" is unchanged.
        // Clearing a name that was never saved is also not a change: input "" started from a
        // default name, with c.name null, gives false.
        return name != before && (name.isNotEmpty() || c.name != null)
    }

    /** Whether the participant key is a phone or email key that can be bound (see [BINDABLE]). */
    fun canBind(participantKey: String): Boolean =
        BINDABLE.matches(participantKey)

    /** Whether the participant is a chat-widget visitor. */
    fun isWidgetVisitor(participantKey: String): Boolean =
        participantKey.startsWith(WIDGET_PREFIX)

    /** A dialog contact from an unidentified contact row. */
    fun dialogContactOf(c: AiccUnidentifiedContact): AiccDialogContact =
        AiccDialogContact(c.participantKey, c.name, c.defaultName)

    /**
     * A dialog contact from a session: the session name is kept only when it is
     * non-empty and not a server fallback name ([AiccServerNames.isFallback]).
     */
    fun sessionDialogContact(participantKey: String, name: String?): AiccDialogContact =
        AiccDialogContact(
            participantKey,
            name?.takeIf { it.isNotEmpty() && !AiccServerNames.isFallback(it) },
        )

    /**
     * A dialog contact for an anonymous room. An `anon:` room yields its own key;
     * a lead room yields its single distinct phone/email channel key. Either key
     * must pass [canBind], otherwise there is no contact.
     */
    fun anonContactOf(room: AiccRoom): AiccDialogContact? {
        val key = room.clientKey
        // An anon: room never falls through to the lead-room path. If the key after the prefix is
        // not bindable, the result is null.
        if (key.startsWith("anon:")) {
            // Only the first "anon:" is removed. The rest must match the bindable email or phone
            // form.
            val participantKey = key.removePrefix("anon:")
            return if (canBind(participantKey)) AiccDialogContact(participantKey) else null
        }
        // A room that is neither anon: nor a lead room has no anonymous contact.
        if (!AiccChannels.isLeadKey(key)) return null
        val keys = room.channels
            .map { it.participantKey }
            .filter { it.startsWith("phone:") || it.startsWith("email:") }
            .toSet()
        // Duplicate channel keys were already merged by toSet. No phone/email channel, or two or
        // more distinct ones, gives no contact. For example, two channels both keyed
        // "phone:+79001234567" count as one key.
        val only = keys.singleOrNull() ?: return null
        return if (canBind(only)) AiccDialogContact(only) else null
    }

    /** [anonContactOf], shown only when there are unidentified rooms. */
    fun anonContactShown(
        rooms: List<AiccUnidentifiedRoom>?,
        room: AiccRoom,
    ): AiccDialogContact? =
        if (rooms.isNullOrEmpty()) null else anonContactOf(room)

    /** Whether the contragent picker searches the query: at least [SEARCH_MIN] characters after trimming. */
    fun searchesContragents(query: String): Boolean =
        query.trim().length >= SEARCH_MIN

    /**
     * The candidate card details: contragent, INN and up to
     * [CANDIDATE_ACCOUNTS_SHOWN] accounts, each marked when the match was by it.
     */
    fun candidateDetails(c: AiccContragentCandidate): List<AiccCandidateDetail> = buildList {
        // The contragent row is added only when the candidate has a name, and its value is the
        // contragent id.
        if (c.name != null) add(
            AiccCandidateDetail(
                AiccCandidateDetailKind.CONTRAGENT,
                c.contragentId,
                matched = c.matchedBy == AiccContragentMatch.CONTRAGENT,
            ),
        )
        val inn = c.inn
        // A null or empty INN adds no INN row.
        if (!inn.isNullOrEmpty()) add(
            AiccCandidateDetail(
                AiccCandidateDetailKind.INN,
                inn,
                matched = c.matchedBy == AiccContragentMatch.INN,
            ),
        )
        if (c.accounts.isNotEmpty()) {
            val shown = c.accounts.take(CANDIDATE_ACCOUNTS_SHOWN).joinToString(", ")
            // more is zero or negative when there are at most three accounts, and then no suffix
            // is added. For example, five accounts a..e show as "a, b, c +2".
            val more = c.accounts.size - CANDIDATE_ACCOUNTS_SHOWN
            add(
                AiccCandidateDetail(
                    AiccCandidateDetailKind.ACCOUNTS,
                    if (more > 0) "$shown +$more" else shown,
                    matched = c.matchedBy == AiccContragentMatch.ACCOUNT,
                ),
            )
        }
    }

    /** The notice and follow-up of a rebind attempt. */
    fun rebindAttempt(outcome: AiccRebindOutcome): AiccRebindAttempt {
        val notice = when (outcome) {
            AiccRebindOutcome.REBOUND -> AiccRebindNotice.MOVED
            AiccRebindOutcome.REASSIGNED -> AiccRebindNotice.REASSIGNED
            AiccRebindOutcome.SAME_ROOM -> AiccRebindNotice.SAME_ROOM
            AiccRebindOutcome.NOT_CANDIDATE -> AiccRebindNotice.NOT_CANDIDATE
            AiccRebindOutcome.CALL_BUSY -> AiccRebindNotice.CALL_BUSY
            AiccRebindOutcome.REFUSED -> AiccRebindNotice.REJECTED
            AiccRebindOutcome.UNAVAILABLE -> AiccRebindNotice.UNAVAILABLE
            AiccRebindOutcome.NOT_SERVED -> AiccRebindNotice.NOT_SERVED
            // An unknown session and an unrecognized outcome both end in the generic FAILED
            // notice.
            AiccRebindOutcome.UNKNOWN_SESSION, AiccRebindOutcome.UNRECOGNIZED ->
                AiccRebindNotice.FAILED
        }
        // SAME_ROOM counts as success along with REBOUND and REASSIGNED. Every other outcome,
        // including NOT_SERVED and CALL_BUSY, does not.
        val succeeded = outcome == AiccRebindOutcome.REBOUND ||
            outcome == AiccRebindOutcome.REASSIGNED ||
            outcome == AiccRebindOutcome.SAME_ROOM
        // The first and third arguments are both the success flag. The last one is true only for
        // REBOUND.
        return AiccRebindAttempt(succeeded, notice, succeeded, outcome == AiccRebindOutcome.REBOUND)
    }

    /** The client key of a contragent: `cp:<contragent-id>`. */
    fun bindClientKey(contragentId: String): String = "cp:$contragentId"

    /** The notice of an identify-again request; only a move opens the client card. */
    fun identifyAgainNotice(result: AiccIdentifyAgainResult): AiccIdentifyAgainNotice =
        when (result.outcome) {
            AiccIdentifyAgainOutcome.MOVED -> AiccIdentifyAgainNotice(
                kind = AiccIdentifyAgainNoticeKind.MOVED,
                ok = true,
                name = result.clientName ?: result.clientKey.orEmpty(),
            )
            AiccIdentifyAgainOutcome.NOT_FOUND -> AiccIdentifyAgainNotice(
                kind = AiccIdentifyAgainNoticeKind.NOT_FOUND,
                ok = false,
            )
            AiccIdentifyAgainOutcome.UNAVAILABLE -> AiccIdentifyAgainNotice(
                kind = AiccIdentifyAgainNoticeKind.CENTRAL_DOWN,
                ok = false,
            )
            // An unknown contact is not reported on its own here; it shares FAILED with
            // unrecognized outcomes.
            AiccIdentifyAgainOutcome.UNKNOWN_CONTACT,
            AiccIdentifyAgainOutcome.UNRECOGNIZED -> AiccIdentifyAgainNotice(
                kind = AiccIdentifyAgainNoticeKind.FAILED,
                ok = false,
            )
        }

    /** The notice of a bind attempt; a successful bind leaves none. */
    fun bindNotice(outcome: AiccBindOutcome): AiccUnidentifiedBindNotice? = when (outcome) {
        AiccBindOutcome.BOUND -> null
        AiccBindOutcome.NOT_ANON -> AiccUnidentifiedBindNotice.MOVED
        AiccBindOutcome.REFUSED -> AiccUnidentifiedBindNotice.REJECTED
        AiccBindOutcome.UNAVAILABLE -> AiccUnidentifiedBindNotice.UNAVAILABLE
        AiccBindOutcome.NOT_SERVED -> AiccUnidentifiedBindNotice.NOT_SERVED
        AiccBindOutcome.NOT_CANDIDATE -> AiccUnidentifiedBindNotice.NOT_CANDIDATE
        AiccBindOutcome.UNKNOWN_ROOM -> AiccUnidentifiedBindNotice.UNKNOWN_ROOM
        // Only BOUND leaves no notice. Unrecognized outcomes get FAILED.
        AiccBindOutcome.UNRECOGNIZED -> AiccUnidentifiedBindNotice.FAILED
    }

    /** `participantKey → name` of the loaded contacts; missing or empty names are left out. */
    fun contactNames(contacts: List<AiccUnidentifiedContact>): Map<String, String> =
        contacts.mapNotNull { c ->
            (c.name ?: c.defaultName)?.takeIf { it.isNotEmpty() }?.let { c.participantKey to it }
        }.toMap()

    /** The channel of a new contragent: email for an email key, phone otherwise. */
    fun createChannel(participantKey: String): AiccRelatedChannel =
        if (participantKey.startsWith("email:")) AiccRelatedChannel.EMAIL
        else AiccRelatedChannel.PHONE

    /** The prefilled name: the contact's name, for the email channel also its default name. */
    fun createDefaultName(c: AiccDialogContact, channel: AiccRelatedChannel): String =
        c.name
            ?: (if (channel == AiccRelatedChannel.EMAIL) c.defaultName else null)
            ?: ""

    /** The trimmed name, or null when it is empty. */
    fun createName(name: String): String? = name.trim().ifEmpty { null }

    /** The owner's name, sent only for a legal entity. */
    fun createOwnerName(legalType: AiccLegalType, ownerName: String): String? =
        if (legalType == AiccLegalType.LEGAL) createName(ownerName) else null

    /** Whether an owner is created with the contragent: a legal entity with a bindable key. */
    fun createWithOwner(legalType: AiccLegalType, participantKey: String): Boolean =
        legalType == AiccLegalType.LEGAL && canBind(participantKey)

    /** Whether the creation is blank: an unbindable key and no name. */
    fun createBlank(participantKey: String, name: String): Boolean =
        !canBind(participantKey) && name.isBlank()

    /** A bare 11–15 digit number is shown with a leading `+`; anything else as is. */
    fun ownerPhoneLabel(address: String): String =
        if (address.matches(BASE_PHONE)) "+$address" else address

    /**
     * The owner notice of a contragent creation; only a CREATED outcome with
     * owner info gives one. A refusal for an invalid phone comes first, then a
     * conflict with another owner, otherwise the refusal reason.
     */
    fun ownerNotice(result: AiccCreateContragentResult, participantKey: String): AiccOwnerNotice? {
        // Only a result that carries owner info and has the CREATED outcome gives an owner notice;
        // any other result gives null.
        val owner = result.owner ?: return null
        if (result.outcome != AiccCreateContragentOutcome.CREATED) return null
        // The address is everything after the first colon. For example, "phone:79001234567" gives
        // "79001234567", which has 11 digits and so is labelled "+79001234567". A key without a
        // colon is used whole.
        val address = participantKey.substringAfter(':')
        return when (owner.status) {
            AiccContragentOwnerStatus.REFUSED -> {
                val conflict = owner.conflict
                // The invalid-phone reason is checked before the conflict, so an invalid phone
                // gets PhoneInvalid even when the server also reports a conflicting owner.
                if (owner.reason == PHONE_IS_INVALID) {
                    AiccOwnerNotice.PhoneInvalid(phone = ownerPhoneLabel(address))
                } else if (conflict == null) {
                    AiccOwnerNotice.Refused(owner.reason?.takeIf { it.isNotEmpty() } ?: NO_VALUE)
                } else {
                    AiccOwnerNotice.Taken(
                        address = ownerPhoneLabel(address),
                        user = conflict.fullName ?: conflict.userId?.let { "#$it" } ?: NO_VALUE,
                        contragent = conflict.contragentId ?: NO_VALUE,
                        account = conflict.accountId ?: NO_VALUE,
                    )
                }
            }

            AiccContragentOwnerStatus.CREATED,
            AiccContragentOwnerStatus.EXISTS,
            -> if (owner.technicalLogin) {
                // A technical login is shown as the phone label instead of the login itself.
                AiccOwnerNotice.CreatedPhone(phone = ownerPhoneLabel(address))
            } else {
                // Without a login, the address from the participant key is shown.
                AiccOwnerNotice.Created(login = owner.login ?: address)
            }

            // An unrecognized owner status gives no owner notice, even for a CREATED contragent.
            AiccContragentOwnerStatus.UNRECOGNIZED -> null
        }
    }

    /**
     * The notice of a contragent creation. Widget visitors get session notices
     * for an unknown contact or an existing contragent; an anonymous creation
     * with an unknown contact is reported as moved.
     */
    fun createNotice(
        result: AiccCreateContragentResult,
        anonymous: Boolean = false,
        participantKey: String = "",
    ): AiccCreateNotice {
        // Widget visitors are handled first. For them, UNKNOWN_CONTACT gives SESSION_UNKNOWN even
        // when the creation is anonymous. An EXISTING outcome without a contragent id falls
        // through to the general notices.
        if (isWidgetVisitor(participantKey)) {
            val existing = result.contragentId
                ?.takeIf { result.outcome == AiccCreateContragentOutcome.EXISTING }
            if (result.outcome == AiccCreateContragentOutcome.UNKNOWN_CONTACT) {
                return AiccCreateNotice(
                    kind = AiccCreateNoticeKind.SESSION_UNKNOWN,
                    ok = false,
                )
            }
            if (existing != null) {
                return AiccCreateNotice(
                    kind = AiccCreateNoticeKind.SESSION_EXISTING,
                    ok = false,
                    id = existing,
                )
            }
        }
        // An anonymous creation that comes back with UNKNOWN_CONTACT is reported as MOVED instead
        // of UNKNOWN_CONTACT. Every other case goes through createNoticeOf.
        return if (anonymous && result.outcome == AiccCreateContragentOutcome.UNKNOWN_CONTACT) {
            AiccCreateNotice(
                kind = AiccCreateNoticeKind.MOVED,
                ok = false,
            )
        } else {
            createNoticeOf(result)
        }
    }

    /**
     * This is reached only from createNotice, after the widget and anonymous cases have been
     * handled.
     */
    private fun createNoticeOf(result: AiccCreateContragentResult): AiccCreateNotice = when (result.outcome) {
        // A missing bind state is taken as bound.
        AiccCreateContragentOutcome.CREATED -> when (result.binding ?: AiccCentralBindState.BOUND) {
            AiccCentralBindState.PENDING -> AiccCreateNotice(
                kind = AiccCreateNoticeKind.CREATED_BIND_PENDING,
                ok = true,
            )
            AiccCentralBindState.REFUSED -> AiccCreateNotice(
                kind = AiccCreateNoticeKind.CREATED_BIND_REFUSED,
                ok = false,
            )
            AiccCentralBindState.BOUND, AiccCentralBindState.UNRECOGNIZED -> AiccCreateNotice(
                kind = AiccCreateNoticeKind.CREATED,
                ok = true,
            )
        }
        AiccCreateContragentOutcome.REFUSED -> AiccCreateNotice(
            kind = AiccCreateNoticeKind.CREATE_REFUSED,
            ok = false,
            reason = result.reason.orEmpty(),
        )
        // EXISTING with a contragent id names that contragent. Without an id, it gets the notice
        // for several existing contragents.
        AiccCreateContragentOutcome.EXISTING -> result.contragentId?.let { id ->
            AiccCreateNotice(
                kind = AiccCreateNoticeKind.CREATE_EXISTING,
                ok = false,
                id = id,
            )
        } ?: AiccCreateNotice(
            kind = AiccCreateNoticeKind.CREATE_EXISTING_MANY,
            ok = false,
        )
        AiccCreateContragentOutcome.PENDING -> AiccCreateNotice(
            kind = AiccCreateNoticeKind.CREATE_PENDING,
            ok = true,
        )
        AiccCreateContragentOutcome.UNAVAILABLE -> AiccCreateNotice(
            kind = AiccCreateNoticeKind.CREATE_UNAVAILABLE,
            ok = false,
        )
        AiccCreateContragentOutcome.NOT_CANDIDATE -> AiccCreateNotice(
            kind = AiccCreateNoticeKind.CREATE_NOT_CANDIDATE,
            ok = false,
        )
        AiccCreateContragentOutcome.UNKNOWN_CONTACT -> AiccCreateNotice(
            kind = AiccCreateNoticeKind.UNKNOWN_CONTACT,
            ok = false,
        )
        AiccCreateContragentOutcome.UNRECOGNIZED -> AiccCreateNotice(
            kind = AiccCreateNoticeKind.FAILED,
            ok = false,
        )
    }

    /** The create dialog closes only after a created or pending contragent. */
    fun createCloses(result: AiccCreateContragentResult): Boolean =
        result.outcome == AiccCreateContragentOutcome.CREATED ||
            result.outcome == AiccCreateContragentOutcome.PENDING
}
