package com.norravan.softphone.core.model.aicc.connectors

/**
 * Pure-логика поля групп на экране детали коннектора.
 */
object AiccConnectorGroupsRules {

    /**
     * Режим поля групп, выведенный из состояний загрузки binding-а и
     * списка групп. `Unsupported` binding-а — не «скелетон» и не
     * «ошибка»: поле просто отсутствует.
     */
    fun fieldView(
        bindingLoading: Boolean,
        bindingUnsupported: Boolean,
        bindingFailed: Boolean,
        groupsLoading: Boolean,
        groupsFailed: Boolean,
    ): AiccGroupsFieldView = when {
        // Checked before failures and loading, so an unsupported binding hides the field even
        // while groups are still loading or have failed.
        bindingUnsupported -> AiccGroupsFieldView.HIDDEN
        // Any failure wins over loading. READY needs both loads finished.
        bindingFailed || groupsFailed -> AiccGroupsFieldView.ERROR
        !bindingLoading && !groupsLoading -> AiccGroupsFieldView.READY
        else -> AiccGroupsFieldView.LOADING
    }

    /**
     * Подмножество [groupIds], которое реально есть в [groups],
     * в порядке [groupIds].
     */
    fun knownGroupIds(
        groupIds: List<String>,
        groups: List<AiccConnectorGroup>,
    ): List<String> {
        val known = groups.mapTo(HashSet()) { it.id }
        return groupIds.filter { it in known }
    }

    /**
     * Новый выбор групп из [draft] (без дублей, отсортированный), если он
     * отличается от сохранённого [saved]. null — нечего слать.
     *
     * Порядок и дубли в выборе не значимы: обе стороны сравниваются
     * после `distinct` и сортировки.
     */
    fun groupIdsChange(
        saved: List<String>,
        draft: List<String>,
    ): List<String>? {
        // Example: saved [a, b] and draft [b, a, b] both become [a, b], so null is returned.
        val next = draft.distinct().sorted()
        val prev = saved.distinct().sorted()
        return next.takeIf { it != prev }
    }

    /**
     * Переключение группы [id] чекбоксом пикера: все вхождения [id]
     * убираются из [selected], при [on] он добавляется в конец.
     */
    fun toggleGroupId(
        selected: List<String>,
        id: String,
        on: Boolean,
    ): List<String> {
        val rest = selected.filterNot { it == id }
        // Example: selected [a, b, a] with id a gives [b, a] when on and [b] when off.
        return if (on) rest + id else rest
    }

    /**
     * Имена для [groupIds] из уже загруженного [groups]: только найденные,
     * в порядке [groupIds].
     */
    fun groupNames(
        groupIds: List<String>,
        groups: List<AiccConnectorGroup>,
    ): List<String> {
        // If groups repeats an id, associate keeps the last name for it.
        val nameById = groups.associate { it.id to it.name }
        return groupIds.mapNotNull { nameById[it] }
    }
}
