/*
 * Holds ready-made composable lambdas for gallery demo cases: a contact list, empty detail,
 * expanded and collapsed rails, and list-detail and compact scaffolds. Being top-level values,
 * each case reuses one lambda instance.
 */
package com.norravan.superapp.gallery

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norravan.superapp.designsystem.adaptive.ListDetailScaffold

/**
 * Passes a no-op selection handler, so tapping a contact changes nothing here.
 */
internal val fakeContactListLambda: @Composable () -> Unit = {
    FakeContactList(onSelect = {})
}

internal val fakeEmptyDetailLambda: @Composable () -> Unit = { FakeEmptyDetail() }

internal val railDemoExpandedLambda: @Composable () -> Unit = { RailDemo(expanded = true) }

internal val railDemoCollapsedLambda: @Composable () -> Unit = { RailDemo(expanded = false) }

/**
 * Renders the same content as fakeEmptyDetailLambda; listDetailScaffoldLambda hands this one to
 * the scaffold.
 */
internal val emptyDetailLambda: @Composable () -> Unit = { FakeEmptyDetail() }

/**
 * Picking a contact sets the remembered index, which shows the detail pane and reads fakeContacts
 * at that index, so index 0 shows the first contact.
 */
internal val listDetailScaffoldLambda: @Composable () -> Unit = {
    // Index of the contact picked in the list; null shows the empty detail pane.
    var selectedIndex by remember { mutableStateOf<Int?>(null) }
    ListDetailScaffold(
        showDetail = selectedIndex != null,
        list = {
            FakeContactList(
                onSelect = {
                    selectedIndex = it
                },
            )
        },
        detail = { selectedIndex?.let { FakeContactDetail(fakeContacts[it]) } },
        emptyDetail = emptyDetailLambda,
        modifier = Modifier.fillMaxWidth().height(420.dp),
    )
}

/**
 * This case and the next pass no selection and index 0.
 */
internal val compactScaffoldNullLambda: @Composable () -> Unit = { CompactScaffoldDemo(selectedIndex = null) }

internal val compactScaffoldZeroLambda: @Composable () -> Unit = { CompactScaffoldDemo(selectedIndex = 0) }
