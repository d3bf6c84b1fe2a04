/*
 * Shows a header icon button that opens a dropdown of back-office management sections, and
 * composes whichever full section page was chosen. Two remembered values drive this: expanded
 * controls the dropdown and page selects the section page. Every menu item closes the dropdown
 * first. The Users and AI Agents items set page, while the Knowledge Base item hands its URL to
 * the platform instead. Each page's close callback resets page to null, which removes that page
 * from composition.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.management

import androidx.compose.foundation.layout.Box
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Apps
import androidx.compose.material.icons.rounded.Book
import androidx.compose.material.icons.rounded.Group
import androidx.compose.material.icons.rounded.SmartToy
import androidx.compose.material3.DropdownMenu
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalUriHandler
import com.norravan.softphone.core.model.matrix.resolveBackOfficeTabs
import com.norravan.softphone.core.service.remoteConfig.RemoteConfig
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeMenuItem
import com.norravan.softphone.kmp.presentation.screens.matrix.BackofficeTooltip
import com.norravan.softphone.kmp.presentation.screens.matrix.agents.BackofficeAiAgentsPage
import com.norravan.softphone.kmp.presentation.screens.matrix.agents.BackofficeAiAgentsVM
import com.norravan.softphone.kmp.presentation.screens.matrix.users.BackofficeUsersPage
import com.norravan.softphone.kmp.presentation.screens.matrix.users.BackofficeUsersVM
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.cardSurface
import com.norravan.superapp.designsystem.components.HeaderIconButton
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.bo_mgmt_ai_agents
import torbeto.composeapp.generated.resources.bo_mgmt_knowledge_base
import torbeto.composeapp.generated.resources.bo_mgmt_menu
import torbeto.composeapp.generated.resources.bo_mgmt_users
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

/**
 * Header management dropdown (apps icon): Users, AI Agents and — when the
 * `matrix` endpoint yields a knowledge-base URL — Knowledge Base.
 * Tapping a section opens its own page. The Knowledge Base item opens
 * the URL through the platform [LocalUriHandler].
 */
@Composable
fun BackofficeManagementMenu(
    ownMatrixUserId: String?,
    nameOf: (matrixId: String, fallback: String) -> String,
    onOpenEvent: (roomId: String, roomName: String, eventId: String) -> Unit,
) {
    // Starts false and becomes true only when the header button is clicked; dismissing the menu or
    // choosing any item sets it back to false.
    var expanded by remember { mutableStateOf(false) }
    // Null means no section page is shown. Because this uses remember, the choice survives
    // recomposition but is lost when this composable leaves composition.
    var page by remember { mutableStateOf<BackofficeManagementPage?>(null) }

    val remoteConfig = koinInject<RemoteConfig>()
    // Keyed on the injected RemoteConfig instance, so the config is read once per instance, and
    // later changes inside the same instance are not picked up here.
    val knowledgeBaseUrl = remember(remoteConfig) {
        // Only matrixEndpoint is read from the result, so the build is taken as the full one.
        val matrixEndpoint = resolveBackOfficeTabs(
            isKompaas = false,
            remoteConfig = remoteConfig.getConfig(),
        ).matrixEndpoint
        // Whenever the result is null, the Knowledge Base item below is left out of the menu.
        backofficeKnowledgeBaseUrl(matrixEndpoint?.baseUrl)
    }
    // Read during composition because a CompositionLocal cannot be read inside the click lambda
    // that uses it.
    val uriHandler = LocalUriHandler.current

    // The same resolved string serves as both the tooltip text and the button's accessibility
    // description.
    val label = stringResource(Res.string.bo_mgmt_menu)
    // The Box anchors the DropdownMenu to the header button so the menu opens from the button's
    // position.
    Box(contentAlignment = Alignment.TopStart) {
        BackofficeTooltip(label) {
            HeaderIconButton(
                icon = Icons.Rounded.Apps,
                contentDescription = label,
                onClick = { expanded = true },
            )
        }
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            containerColor = SuperAppTheme.cardSurface,
        ) {
            BackofficeMenuItem(
                icon = Icons.Rounded.Group,
                label = stringResource(Res.string.bo_mgmt_users),
                onClick = {
                    expanded = false
                    page = BackofficeManagementPage.USERS
                },
            )
            BackofficeMenuItem(
                icon = Icons.Rounded.SmartToy,
                label = stringResource(Res.string.bo_mgmt_ai_agents),
                onClick = {
                    expanded = false
                    page = BackofficeManagementPage.AI_AGENTS
                },
            )
            // knowledgeBaseUrl is a local val, so inside this branch it is smart-cast to a
            // non-null String for openUri.
            if (knowledgeBaseUrl != null) {
                BackofficeMenuItem(
                    icon = Icons.Rounded.Book,
                    label = stringResource(Res.string.bo_mgmt_knowledge_base),
                    onClick = {
                        expanded = false
                        runCatching { uriHandler.openUri(knowledgeBaseUrl) }
                    },
                )
            }
        }
    }

    // Section pages are composed after the Box as siblings of the header button, not inside the
    // dropdown.
    when (page) {
        BackofficeManagementPage.USERS -> {
            val vm = koinViewModel<BackofficeUsersVM>()
            BackofficeUsersPage(
                vm = vm,
                nameOf = nameOf,
                onOpenEvent = { roomId, roomName, eventId ->
                    page = null
                    onOpenEvent(roomId, roomName, eventId)
                },
                onClose = { page = null },
            )
        }
        BackofficeManagementPage.AI_AGENTS -> {
            val vm = koinViewModel<BackofficeAiAgentsVM>()
            BackofficeAiAgentsPage(
                vm = vm,
                ownMatrixUserId = ownMatrixUserId,
                onClose = { page = null },
            )
        }
        // Nothing is shown while no section is selected.
        null -> Unit
    }
}
