package com.norravan.superapp.gallery

/** Размер ведущей иконки в dp. */
private const val LEADING_ICON_DP = 24

/** Канонические состояния контролов дизайн-системы для галереи. */
val dsCanonGroups: List<GalleryGroup> = listOf(

    GalleryGroup(
        component = "ButtonPrimary",
        watchFor = "форму капсулы и высоту 48 dp; Cancel — это РОЛЬ (деструктивное действие), " +
                "а не ошибка ввода. В последнем кейсе старая кнопка лежит прямо над новой",
        cases = listOf(
            GalleryCase("Active", ComposableSingletons.primaryContinueButton),
            GalleryCase("Disabled", ComposableSingletons.primaryContinueButtonAlt),
            GalleryCase("Cancel", ComposableSingletons.primaryCancelButton),
            GalleryCase("isLoading (состояния нет в макете)", ComposableSingletons.primaryContinueButtonHighlighted),
            GalleryCase("старая PrimaryButton рядом с новой ButtonPrimary", ComposableSingletons.primaryButtonColumn),
        ),
    ),

    GalleryGroup(
        component = "ButtonSecondary",
        watchFor = "обводку вместо тональной заливки; то, что у Disabled гаснет ТОЛЬКО подпись, " +
                "а рамка остаётся прежней; и то, что марка Госуслуг НЕ перекрашивается темой — " +
                "у неё свои фирменные цвета в обеих темах",
        cases = listOf(
            GalleryCase("Default", ComposableSingletons.secondaryQrLoginButton),
            GalleryCase("Disabled", ComposableSingletons.secondaryQrLoginButtonAlt),
            GalleryCase("Cancel (в ките — State3)", ComposableSingletons.secondaryCancelLoginButton),
            GalleryCase("Default + глиф", ComposableSingletons.secondaryQrLoginButtonWithIcon),
            GalleryCase("Default + марка Госуслуг", ComposableSingletons.secondaryGosuslugiLoginButton),
        ),
    ),

    GalleryGroup(
        component = "TextInput",
        watchFor = "Active и Full — производные состояния, а не параметры: кликните по полю, чтобы " +
                "увидеть акцентную обводку и крестик очистки. В Cancel красное всё: обводка, " +
                "заливка и строка описания. В «Телефон» набирайте цифры — маска ставит " +
                "разделители сама, каретка должна идти за цифрой, а не прыгать через разделитель; " +
                "8 в начале остаётся восьмёркой и в +7 НЕ превращается",
        cases = listOf(
            GalleryCase("Default", ComposableSingletons.textInputLabel),
            GalleryCase("Active", ComposableSingletons.stateTextInput),
            GalleryCase("Full", ComposableSingletons.textInput),
            GalleryCase("Cancel", ComposableSingletons.textInputWithDescription),
            GalleryCase("isPassword", ComposableSingletons.passwordTextInput),
            GalleryCase("Телефон (маска)", ComposableSingletons.phoneTextInput),
            GalleryCase("Слот слева", ComposableSingletons.searchTextInput),
            GalleryCase("Слоты с обеих сторон", ComposableSingletons.searchTextInputWithIcons),
        ),
    ),

    GalleryGroup(
        component = "OtpInput",
        watchFor = "в Cancel ячейки краснеют — ошибка говорится на самих ячейках, а не тостом " +
                "поверх экрана, как её показывал атом ввода кода поколения 1 (OtpCodeField, " +
                "удалён 2026-09-23); тик-haptic при ошибке остался, а код через 700 мс стирается " +
                "сам. Кейс «Шесть ячеек» — код аутентификатора: ячейки уже и зазор меньше, и " +
                "выбирает это сам компонент по длине ряда, а не вызывающий. Высота ряда при этом " +
                "та же, что у четырёх, — положите кейсы рядом",
        cases = listOf(
            GalleryCase("Default", ComposableSingletons.otpInput),
            GalleryCase("Active", ComposableSingletons.otpInputState),
            GalleryCase("Full", ComposableSingletons.otpInputPrefilled),
            GalleryCase("Cancel", ComposableSingletons.otpInputSecret),
            GalleryCase("Шесть ячеек", ComposableSingletons.otpInputNumeric),
        ),
    ),
)
