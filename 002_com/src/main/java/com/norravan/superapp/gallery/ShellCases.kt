/*
 * Defines the gallery entries for the app shell: a desktop navigation rail and a list/detail
 * scaffold, collected in shellGroups, where each case is a lambda that renders one demo. The rail
 * demo keeps its selected id in local state and passes it back and forth with the rail through
 * onSelect. The compact scaffold demo draws the shared fakeContacts list and shows the detail for
 * the contact at a given index, or an empty state when no index is given.
 */
package com.norravan.superapp.gallery

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.vectorResource

import com.norravan.superapp.designsystem.adaptive.ListDetailScaffold
import com.norravan.superapp.designsystem.adaptive.RailDestination
import com.norravan.superapp.designsystem.adaptive.SuperAppDesktopRail
import com.norravan.superapp.designsystem.adaptive.ProvideWindowLayout
import com.norravan.superapp.designsystem.components.EmptyState
import com.norravan.superapp.designsystem.components.ListCell
import com.norravan.superapp.designsystem.icons.BackofficeIcons
import com.norravan.superapp.designsystem.icons.LkIcons
import com.norravan.superapp.designsystem.icons.ProfileIcons
import com.norravan.superapp.designsystem.icons.SoftphoneIcons
import com.norravan.superapp.designsystem.resources.ic_settings
import com.norravan.superapp.designsystem.resources.Res

/**
 * Height of the Box around the rail in RailDemo; the rail is laid out within this bound.
 */
private const val RAIL_DEMO_HEIGHT_DP =  520

private const val SCAFFOLD_DEMO_HEIGHT_DP =  420

/**
 * Width and height of the fixed box in CompactScaffoldDemo.
 */
private const val COMPACT_DEMO_WIDTH_DP =  360

private const val COMPACT_DEMO_HEIGHT_DP =  320

// Основные пункты рейла; нижние (Профиль, Настройки) — в superAppSecondaryDestinations.
private val superAppPrimaryDestinations =
    listOf(
        RailDestination(id = "main", label = "Главная", icon = LkIcons.Home, selectedIcon = LkIcons.HomeFill),
        RailDestination(id = "softphone", label = "Софтфон", icon = ProfileIcons.Softphone),
        // Бэкофис — демонстрация бейджа.
        RailDestination(id = "backoffice", label = "Бэкофис", icon = ProfileIcons.Backoffice, badge = 3),
        // Пункты модулей; иконки — из существующих наборов.
        RailDestination(id = "contact_center", label = "КЦ ИИ", icon = ProfileIcons.ContactCenter),
        RailDestination(id = "ai_agent", label = "AI-агент", icon = SoftphoneIcons.HeadsetMic),
    )

/**
 * This is a composable function rather than a top-level val because vectorResource can only be
 * called during composition. The primary entries use plain icon objects, so they can stay a val.
 */
@Composable
private fun superAppSecondaryDestinations(): List<RailDestination> =
    listOf(
        RailDestination(id = "profile", label = "Профиль", icon = SoftphoneIcons.Person),
        RailDestination(id = "settings", label = "Настройки", icon = vectorResource(Res.drawable.ic_settings)),
    )

@Composable
internal fun RailDemo(expanded: Boolean) {
    // Selection starts at "main" and is remembered per RailDemo call, so the expanded and compact
    // cases each track their own choice. onSelect writes the clicked id back, which moves the
    // highlight.
    var selectedKey by remember { mutableStateOf("main") }
    Box(Modifier.height(RAIL_DEMO_HEIGHT_DP.dp)) {
        SuperAppDesktopRail(
            primary = superAppPrimaryDestinations,
            secondary = superAppSecondaryDestinations(),
            selectedId = selectedKey,
            onSelect = { selectedKey = it },
            expanded = expanded,
        )
    }
}

/**
 * Renders every fake contact as a separated, clickable cell in a scrolling column. The cell's
 * position in fakeContacts is passed to onSelect, so the caller can index the same list to find
 * the contact.
 */
@Composable
internal fun FakeContactList(onSelect: (Int) -> Unit) {
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        fakeContacts.forEachIndexed { index, contact ->
            ListCell(
                title = contact.name,
                subtitle = contact.number,
                separator = true,
                onClick = { onSelect(index) },
            )
        }
    }
}

/**
 * A single cell with no separator and no click handler.
 */
@Composable
internal fun FakeContactDetail(contact: FakeContact) {
    ListCell(title = contact.name, subtitle = contact.number)
}

/**
 * Fills the scaffold's emptyDetail slot when nothing is selected.
 */
@Composable
internal fun FakeEmptyDetail() {
    EmptyState(
        BackofficeIcons.Description,
        "Ничего не выбрано",
        null,
    )
}

/** Обёртка фиксированного размера, чтобы ListDetailScaffold показывался в Compact-режиме. */
@Composable
internal fun CompactScaffoldDemo(selectedIndex: Int?) {
    Box(Modifier.width(COMPACT_DEMO_WIDTH_DP.dp).height(COMPACT_DEMO_HEIGHT_DP.dp)) {
        ProvideWindowLayout(Modifier.fillMaxSize()) {
            // showDetail is true only for a non-null index. For example, selectedIndex = 0 shows
            // "Анна Смирнова", while null leaves the detail lambda drawing nothing. The index must
            // be in 0..5. The list's onSelect does nothing, so tapping does not change what the
            // demo shows.
            ListDetailScaffold(
                showDetail = selectedIndex != null,
                list = { FakeContactList(onSelect = {}) },
                detail = { selectedIndex?.let { FakeContactDetail(fakeContacts[it]) } },
                emptyDetail = { FakeEmptyDetail() },
                modifier = Modifier.fillMaxSize(),
            )
        }
    }
}

/**
 * List order fixes the indices used by FakeContactList and CompactScaffoldDemo.
 */
internal val fakeContacts =
    listOf(
        FakeContact("Анна Смирнова", "+7 495 000-00-01"),
        FakeContact("Борис Кузнецов", "+7 495 000-00-02"),
        FakeContact("Вера Иванова", "+7 495 000-00-03"),
        FakeContact("Григорий Попов", "+7 495 000-00-04"),
        FakeContact("Дарья Соколова", "+7 495 000-00-05"),
        FakeContact("Евгений Лебедев", "+7 495 000-00-06"),
    )

/**
 * Two groups: the rail with expanded and compact cases, and the scaffold with three cases. The
 * "240 dp" and "80 dp" labels are text only, because RailDemo sets no width and the width follows
 * from the expanded flag. The first scaffold case passes a prebuilt lambda instead of an inline
 * block.
 */
val shellGroups =
    listOf(
        GalleryGroup(
            component = "SuperAppDesktopRail",
            watchFor = "выбранный пункт в цветах FloatingNavBar, бейдж у «Бэкофис», Профиль и Настройки прижаты к низу, разделитель справа",
            cases =
                listOf(
                    GalleryCase("expanded, 240 dp") { RailDemo(expanded = true) },
                    GalleryCase("compact, 80 dp") { RailDemo(expanded = false) },
                ),
        ),
        GalleryGroup(
            component = "ListDetailScaffold",
            watchFor = "в Medium/Expanded список 360 dp и детали рядом; в Compact — что-то одно",
            cases =
                listOf(
                    GalleryCase("по ширине окна", listDetailScaffoldLambda),
                    GalleryCase("Compact, без выбора") { CompactScaffoldDemo(selectedIndex = null) },
                    GalleryCase("Compact, с выбором") { CompactScaffoldDemo(selectedIndex = 0) },
                ),
        ),
    )
