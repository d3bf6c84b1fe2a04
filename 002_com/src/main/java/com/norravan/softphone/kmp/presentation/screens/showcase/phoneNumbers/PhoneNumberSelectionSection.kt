package com.norravan.softphone.kmp.presentation.screens.showcase.phoneNumbers

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.norravan.softphone.core.model.showcase.ShowcaseCity
import com.norravan.softphone.core.model.showcase.ShowcasePhoneNumber
import com.norravan.softphone.core_ui.views.clickables.DefaultOutlineButton

/**
 * Sample number whose upstreamId is displayPhone without the plus sign and spaces, so "+375 00 555
 * 01 23" gives 375005550123.
 */
private val mockPhoneNumber = ShowcasePhoneNumber(
    displayPhone = "+375 00 555 01 23",
    upstreamId = 375005550123,
    price = 100.0,
    currency = "$",
    regionId = 1
)
private val mockCity = ShowcaseCity(645, "Нормандия")

// Outline button for bottom sheets, always filling the available width.
@Composable
fun BottomSheetButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit
) = DefaultOutlineButton(
    modifier = modifier,
    enabled = enabled,
    fillWidth = true,
    onClick = onClick,
    content = content
)
