/*
 * Declares the fixed content of a design-system gallery as a single top-level list of groups. Each
 * GalleryGroup names a component, states what a viewer should check on it, and holds GalleryCase
 * entries. Each case pairs a short state label with a prebuilt composable value from
 * ComposableSingletonsGalleryCases. Neither the list nor its cases is rebuilt per call, since the
 * list is a top-level value.
 */
package com.norravan.superapp.gallery

private const val LONG_TITLE = "Перенос номера от другого оператора с сохранением тарифного плана и услуг"

/**
 * Five groups with 5, 5, 2, 4 and 1 cases, 17 cases in all. Groups and cases stay in the order
 * written here, because listOf keeps insertion order. A new state of a component goes into that
 * component's cases list as another GalleryCase. A new component needs its own GalleryGroup with a
 * watchFor hint. Each group's watchFor text names exactly the states its cases cover, such as the
 * busy and disabled SecondaryButton cases.
 */
val designSystemGroups: List<GalleryGroup> = listOf(
    GalleryGroup(
        component = "ListCell",
        watchFor = "выравнивание заголовка с подзаголовком и то, что длинный текст не режется",
        cases = listOf(
            GalleryCase("только заголовок", ComposableSingletonsGalleryCases.myNumbersItem),
            GalleryCase("с подзаголовком и шевроном", ComposableSingletonsGalleryCases.tariffPlanItem),
            GalleryCase("со значением справа", ComposableSingletonsGalleryCases.balanceItem),
            GalleryCase("с иконкой и разделителем", ComposableSingletonsGalleryCases.notificationsOffItem),
            GalleryCase("длинный заголовок", ComposableSingletonsGalleryCases.numberTransferItem),
        ),
    ),
    GalleryGroup(
        component = "ActionCard",
        watchFor = "состояние выбора, статус-точку и то, что бейдж не наезжает на шеврон",
        cases = listOf(
            GalleryCase("невыбранная, радио", ComposableSingletonsGalleryCases.defaultActionCard),
            GalleryCase("выбранная", ComposableSingletonsGalleryCases.defaultActionCardEnabled),
            GalleryCase("шеврон и бейдж непрочитанных", ComposableSingletonsGalleryCases.conferencesActionCard),
            GalleryCase("статус-точка: отказ", ComposableSingletonsGalleryCases.simOrderNegativeCard),
            GalleryCase("статус-точка: принято", ComposableSingletonsGalleryCases.simOrderPositiveCard),
        ),
    ),
    GalleryGroup(
        component = "EmptyState",
        watchFor = "вертикальный центр и что кнопка появляется только когда есть действие",
        cases = listOf(
            GalleryCase("с действием", ComposableSingletonsGalleryCases.emptySearchState),
            GalleryCase("без действия", ComposableSingletonsGalleryCases.emptyProtocolsState),
        ),
    ),
    GalleryGroup(
        component = "SecondaryButton",
        watchFor = "занятость со спиннером внутри кнопки и неактивное состояние",
        cases = listOf(
            GalleryCase("обычная", ComposableSingletonsGalleryCases.nextSecondaryButton),
            GalleryCase("занята", ComposableSingletonsGalleryCases.nextFullWidthButton),
            GalleryCase("неактивна", ComposableSingletonsGalleryCases.nextFullWidthButtonOutlined),
            GalleryCase("компактная с иконкой", ComposableSingletonsGalleryCases.sendButton),
        ),
    ),
    GalleryGroup(
        component = "Spinner",
        watchFor = "толщину линии и цвет на фоне карточки",
        cases = listOf(
            GalleryCase("по умолчанию", ComposableSingletonsGalleryCases.loadingSpinner),
        ),
    ),
)

private const val EMPTY_STATE_HEIGHT_DP = 280
