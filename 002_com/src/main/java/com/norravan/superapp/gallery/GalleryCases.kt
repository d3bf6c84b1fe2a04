package com.norravan.superapp.gallery

/**
 * This title is long enough to wrap, so it is reused wherever the cases check that text is not cut
 * off.
 */
private const val LONG_TITLE = "Перенос номера от другого оператора с сохранением тарифного плана и услуг"

val designSystemGroups: List<GalleryGroup> = listOf(
    GalleryGroup(
        component = "ListCell",
        watchFor = "выравнивание заголовка с подзаголовком и то, что длинный текст не режется",
        cases = listOf(
            GalleryCase("только заголовок") {
                ListCell(title = "Промокоды")
            },
            GalleryCase("с подзаголовком и шевроном") {
                // The long title with a subtitle checks that the two stay aligned while the title
                // wraps.
                ListCell(
                    title = LONG_TITLE,
                    subtitle = "Найти в архиве",
                    onClick = {},
                )
            },
            GalleryCase("со значением справа") {
                ListCell(title = "Тариф", value = "Мой Онлайн")
            },
            GalleryCase("с иконкой и разделителем") {
                ListCell(title = "Антиспам-звонки", icon = AppIcons.Shield, separator = true)
            },
            GalleryCase("длинный заголовок") {
                ListCell(title = LONG_TITLE, onClick = {}, separator = true)
            },
        ),
    ),
    GalleryGroup(
        component = "ActionCard",
        watchFor = "состояние выбора, статус-точку и то, что бейдж не наезжает на шеврон",
        cases = listOf(
            GalleryCase("невыбранная, радио") {
                // The long title, radio selection and unread badge share one card, so wrapping,
                // the selection control and the badge beside the chevron are all checked together.
                ActionCard(
                    title = LONG_TITLE,
                    icon = AppIcons.Bolt,
                    selection = ActionCardSelection.RADIO,
                    onClick = {},
                    trailing = { ActionCardChevron(unread = 2) },
                )
            },
            GalleryCase("выбранная") {
                // Selected with no onClick, so the selected state is shown without a tap handler.
                ActionCard(
                    title = "Документы на оформление",
                    icon = AppIcons.Documents,
                    selection = ActionCardSelection.RADIO,
                    selected = true,
                    trailing = { ActionCardChevron(unread = null) },
                )
            },
            GalleryCase("шеврон и бейдж непрочитанных") {
                ActionCard(
                    title = "Обращения",
                    icon = AppIcons.Chat,
                    onClick = {},
                    trailing = { ActionCardChevron(unread = 2) },
                )
            },
            GalleryCase("статус-точка: отказ") {
                // The status dots use no onClick and no unread count, so only the dot differs
                // between these cases.
                ActionCard(
                    title = "Номер и SIM",
                    icon = AppIcons.Chips,
                    status = RequestStatus.Rejected,
                    trailing = { ActionCardChevron(unread = null) },
                )
            },
            GalleryCase("статус-точка: принято") {
                ActionCard(
                    title = "Документы на оформление",
                    icon = AppIcons.Documents,
                    status = RequestStatus.Success,
                    trailing = { ActionCardChevron(unread = null) },
                )
            },
        ),
    ),
    GalleryGroup(
        component = "EmptyState",
        watchFor = "вертикальный центр и что кнопка появляется только когда есть действие",
        cases = listOf(
            GalleryCase("с действием") {
                // Passes both the label and the handler, which together make the case with an
                // action.
                EmptyState(
                    icon = AppIcons.History,
                    title = "История пуста",
                    subtitle = "Операции появятся здесь после первой оплаты",
                    actionLabel = "Открыть услуги",
                    onAction = {},
                )
            },
            GalleryCase("без действия") {
                // No actionLabel or onAction is passed, so this case checks that no button is
                // drawn when there is no action.
                EmptyState(
                    icon = AppIcons.Search,
                    title = "Ничего не нашлось",
                    subtitle = "Попробуйте изменить запрос",
                )
            },
        ),
    ),
    GalleryGroup(
        component = "SecondaryButton",
        watchFor = "занятость со спиннером внутри кнопки и неактивное состояние",
        cases = listOf(
            GalleryCase("обычная") { SecondaryButton(text = "Применить", onClick = {}) },
            GalleryCase("занята") { SecondaryButton(text = "Применить", onClick = {}, busy = true) },
            GalleryCase("неактивна") { SecondaryButton(text = "Применить", onClick = {}, enabled = false) },
            GalleryCase("компактная с иконкой") {
                // The compact case turns off full width. The icon gets a null contentDescription
                // because the text already labels the button.
                SecondaryButton(
                    text = "Поделиться",
                    onClick = {},
                    leadingIcon = { Icon(AppIcons.Share, contentDescription = null) },
                    fillMaxWidth = false,
                )
            },
        ),
    ),
    GalleryGroup(
        component = "Spinner",
        watchFor = "толщину линии и цвет на фоне карточки",
        cases = listOf(
            GalleryCase("по умолчанию") { Spinner() },
        ),
    ),
)

private const val EMPTY_STATE_HEIGHT_DP = 280
