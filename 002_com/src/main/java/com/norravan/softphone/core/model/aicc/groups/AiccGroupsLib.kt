/*
 * Pure helpers for the operator-group screens. They filter and order groups and employees, match a
 * group's user ids against the loaded employees, and build card avatars and connector labels. They
 * also validate and diff edits and map HTTP failures to save errors. The object holds only
 * constants, so callers pass freshly loaded lists on every call. members feeds cardAvatars, and
 * connectorLabels feeds connectorLinks index by index.
 */
package com.norravan.softphone.core.model.aicc.groups

import com.norravan.softphone.core.model.aicc.AiccFailure

/**
 * Чистая логика групп операторов.
 */
object AiccGroupsLib {

    /**
     * Checked against the trimmed name in validateName.
     */
    const val NAME_MAX = 100
    const val AVATARS_ON_CARD = 8
    /**
     * Prefix length used to label a connector id that is not in the known connector list.
     */
    const val UNKNOWN_CONNECTOR_ID_LENGTH = 8

    /**
     * Must equal failure.reason exactly, together with a 400 code, for saveError to return
     * UnknownUsers; any other text falls through to Other.
     */
    const val UNKNOWN_USERS_REASON = "Этих сотрудников нет в ЛС"

    // Публичный корень аватарок сотрудников: /api/public/api/user/{userId}/avatar.
    const val AVATAR_BASE_URL = "https://base.softphone.example"

    private const val HTTP_BAD_REQUEST = 400
    private const val HTTP_CONFLICT = 409
    private const val HTTP_UNAVAILABLE = 503

    fun avatarUrl(userId: Long): String = "$AVATAR_BASE_URL/api/public/api/user/$userId/avatar"

    /** Состояние списка для секции. */
    fun listView(
        loading: Boolean,
        failure: AiccFailure?,
        total: Int,
        visible: Int,
    ): AiccGroupsListView = when {
        // Order matters: a failure wins over a loading flag that is still set, and a total of 0
        // gives Empty before visible is checked; total=5, visible=0 gives NotFound.
        failure != null -> AiccGroupsListView.Error(failure)
        loading -> AiccGroupsListView.Loading
        total == 0 -> AiccGroupsListView.Empty
        visible == 0 -> AiccGroupsListView.NotFound
        else -> AiccGroupsListView.Content
    }

    /** Поиск по имени; без регистра. */
    fun filter(groups: List<AiccOperatorGroup>, query: String): List<AiccOperatorGroup> {
        val q = query.trim().lowercase()
        // A blank or whitespace-only query returns the input list unchanged.
        if (q.isEmpty()) return groups
        return groups.filter { it.name.lowercase().contains(q) }
    }

    /** Только группы, чьи id есть в mineIds. */
    fun onlyMine(groups: List<AiccOperatorGroup>, mineIds: Set<String>): List<AiccOperatorGroup> =
        groups.filter { it.id in mineIds }

    /** userIds группы: совпали с ЛС или отдельным списком неизвестных. */
    fun members(group: AiccOperatorGroup, employees: List<AiccGroupEmployee>): AiccGroupMembers {
        // known keeps the employees' order, not the group's; missing keeps the group's order.
        // Example: userIds [3,7], employees hold only 3, so the result is known [3] and missing
        // [7].
        val wanted = group.userIds.toSet()
        val known = employees.filter { it.userId in wanted }
        val knownIds = known.mapTo(HashSet()) { it.userId }
        val missing = group.userIds.filter { it !in knownIds }
        return AiccGroupMembers(known, missing)
    }

    /**
     * Порядок подсказок в поиске: участники группы первыми, затем остальные.
     */
    fun membersFirst(
        employees: List<AiccGroupEmployee>,
        memberIds: Collection<Long>,
    ): List<AiccGroupEmployee> {
        // Both halves keep the employees' original order; ids with no matching employee add
        // nothing.
        val members = memberIds.toSet()
        return employees.filter { it.userId in members } +
            employees.filter { it.userId !in members }
    }

    /** Фильтр пикера: подстроки по ФИО, телефону, email и #userId. Без регистра. */
    fun matchEmployees(employees: List<AiccGroupEmployee>, query: String): List<AiccGroupEmployee> {
        val q = query.trim().lowercase()
        if (q.isEmpty()) return employees
        // The fields are joined with spaces, so "#12" matches userId 12 and also 123, and a query
        // can match across the boundary of two adjacent fields.
        return employees.filter { e ->
            listOf(e.name.orEmpty(), e.email.orEmpty(), e.phone.orEmpty(), "#${e.userId}")
                .joinToString(" ").lowercase().contains(q)
        }
    }

    fun validateName(raw: String): AiccGroupNameError? {
        val name = raw.trim()
        return when {
            // A whitespace-only name counts as empty, and the length is measured after trimming.
            name.isEmpty() -> AiccGroupNameError.REQUIRED
            name.length > NAME_MAX -> AiccGroupNameError.TOO_LONG
            else -> null
        }
    }

    /** Изменения относительно сохранённой группы; null — поле не менялось. */
    fun changes(
        saved: AiccOperatorGroup,
        name: String,
        userIds: Collection<Long>,
    ): AiccGroupChanges {
        val nextName = name.trim()
        // The comparison expects saved.userIds to be stored sorted and without duplicates; [2,1]
        // against a saved [1,2] reports no change.
        val nextIds = userIds.distinct().sorted()
        return AiccGroupChanges(
            nextName.takeIf { it != saved.name },
            nextIds.takeIf { it != saved.userIds },
        )
    }

    /**
     * 409 is checked first; a 400 with any other reason becomes Other.
     */
    fun saveError(failure: AiccFailure): AiccGroupSaveError = when {
        failure.httpCode == HTTP_CONFLICT -> AiccGroupSaveError.NameTaken
        failure.httpCode == HTTP_UNAVAILABLE -> AiccGroupSaveError.BaseDown
        failure.httpCode == HTTP_BAD_REQUEST && failure.reason == UNKNOWN_USERS_REASON -> AiccGroupSaveError.UnknownUsers
        else -> AiccGroupSaveError.Other(failure)
    }

    /** Группа привязана к коннектору: ответ 409. */
    fun isGroupBound(failure: AiccFailure): Boolean = failure.httpCode == HTTP_CONFLICT

    /**
     * Lists known members first, then unknown ids flagged true. When there are more than max,
     * max-1 are shown and the rest go to the second list: max 8 with 10 avatars shows 7 and
     * overflows 3. max must be at least 1 when the list is non-empty, because take rejects a
     * negative count.
     */
    fun cardAvatars(
        group: AiccOperatorGroup,
        employees: List<AiccGroupEmployee>,
        max: Int,
    ): AiccCardAvatars {
        val members = members(group, employees)
        val all = members.known.map { AiccCardAvatar(it.userId, it.name, false) } +
            members.missing.map { AiccCardAvatar(it, null, true) }
        if (all.size <= max) return AiccCardAvatars(all, emptyList())
        return AiccCardAvatars(all.take(max - 1), all.drop(max - 1))
    }

    fun connectorLabels(
        ids: List<String>,
        connectors: List<AiccGroupConnectorRef>,
    ): List<AiccConnectorLabel> {
        val byId = connectors.associateBy { it.id }
        return ids.map { id ->
            val connector = byId[id]
            when {
                // An unknown id is cut to its first 8 characters, a blank name gives NoName, and a
                // real name is trimmed.
                connector == null -> AiccConnectorLabel.Unknown(id.take(UNKNOWN_CONNECTOR_ID_LENGTH))
                connector.name.isBlank() -> AiccConnectorLabel.NoName
                else -> AiccConnectorLabel.Named(connector.name.trim())
            }
        }
    }

    /** Кнопки-ссылки карточки: id коннектора вместе с подписью. */
    fun connectorLinks(
        ids: List<String>,
        connectors: List<AiccGroupConnectorRef>,
    ): List<AiccConnectorLink> {
        val labels = connectorLabels(ids, connectors)
        // labels[i] matches ids[i] because connectorLabels maps each id one to one.
        return ids.mapIndexed { i, id -> AiccConnectorLink(id, labels[i]) }
    }

    /** Имена известных групп по их id. Неизвестные выпадают. */
    fun groupNames(
        groupIds: List<String>,
        groups: List<AiccOperatorGroup>,
    ): List<String> {
        // If group ids repeat, the last name wins; the result follows the order of groupIds.
        val byId = groups.associate { it.id to it.name }
        return groupIds.mapNotNull { byId[it] }
    }

    /**
     * Коннекторы группы, которых нет ни в одной другой группе.
     */
    fun connectorsLeftUngrouped(
        group: AiccOperatorGroup,
        groups: List<AiccOperatorGroup>,
    ): List<String> {
        // The group itself is skipped by id, so it may appear in groups; repeated ids within the
        // group stay repeated.
        val elsewhere = groups
            .filter { it.id != group.id }
            .flatMap { it.connectorIds }
            .toSet()
        return group.connectorIds.filter { it !in elsewhere }
    }

    /**
     * Что показывать в блоке групп формы коннектора по состоянию загрузок.
     */
    fun groupsFieldView(
        bindingLoading: Boolean,
        bindingUnsupported: Boolean,
        bindingFailed: Boolean,
        groupsLoading: Boolean,
        groupsFailed: Boolean,
    ): AiccGroupsFieldView = when {
        // Unsupported hides the block even if a load failed, and errors win over loading.
        bindingUnsupported -> AiccGroupsFieldView.HIDDEN
        bindingFailed || groupsFailed -> AiccGroupsFieldView.ERROR
        bindingLoading || groupsLoading -> AiccGroupsFieldView.LOADING
        else -> AiccGroupsFieldView.READY
    }

    /**
     * Оставляет только id групп, которые есть в списке groups.
     */
    fun knownGroupIds(groupIds: List<String>, groups: List<AiccOperatorGroup>): List<String> {
        val known = groups.mapTo(HashSet()) { it.id }
        return groupIds.filter { it in known }
    }

    /**
     * Новый набор id групп без учёта порядка и повторов; null — набор не менялся.
     */
    fun groupIdsChange(saved: List<String>, draft: List<String>): List<String>? {
        // Order and repeats are ignored; when something changed, the result is the draft sorted
        // and without duplicates.
        val next = draft.distinct().sorted()
        val before = saved.distinct().sorted()
        return next.takeIf { it != before }
    }

    /** Переключение группы в черновике чипов. */
    fun toggleGroupId(selected: List<String>, id: String, on: Boolean): List<String> {
        // Removes every copy first, so switching on an id that is already selected moves it to the
        // end.
        val without = selected.filter { it != id }
        return if (on) without + id else without
    }
}
