package com.norravan.softphone.kmp.presentation.screens.contactCenter.groups

import androidx.compose.runtime.Immutable
import com.norravan.softphone.core.model.aicc.groups.AiccGroupNameError
import com.norravan.softphone.core.model.aicc.groups.AiccGroupSaveError
import com.norravan.softphone.core.model.aicc.groups.AiccGroupsLib
import com.norravan.softphone.core.model.aicc.groups.AiccOperatorGroup

/**
 * Состояние формы создания/переименования группы.
 */
@Immutable
data class AiccGroupEditorState(
    /** null — создание, иначе — переименование этой группы. */
    val group: AiccOperatorGroup?,
    val name: String,
    /** Набор отмеченных сотрудников. */
    val selected: Set<Long>,
    /** Локальный поиск по сотрудникам формы. */
    val memberQuery: String = "",
    val touched: Boolean = false,
    /** Запрос сохранения в полёте. */
    val pending: Boolean = false,
    /** Провал последнего сабмита. */
    val failure: AiccGroupSaveError? = null,
) {
    /** Ошибка валидации текущего имени. */
    val nameError: AiccGroupNameError?
        get() = AiccGroupsLib.validateName(name)
}
