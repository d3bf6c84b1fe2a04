/*
 * Decides whether a Matrix room can offer its knowledge base, and draws the two-entry chooser
 * opened from the room header. The visibility check combines the knowledge view model's account id
 * with a lookup of the room in the Matrix state's room and catalog lists. The menu only reports
 * which entry was tapped, leaving navigation and closing to the caller's callbacks.
 */
package com.norravan.softphone.kmp.presentation.screens.matrix.knowledge

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.norravan.softphone.core.model.knowledge.RoomKnowledgeAccess
import com.norravan.softphone.kmp.presentation.screens.matrix.MatrixVM
import com.norravan.superapp.designsystem.SuperAppTheme
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.backoffice_knowledge_tab
import torbeto.composeapp.generated.resources.sa_cf_settings

/**
 * Whether the room has a knowledge base this account may see: the room resolves to a catalog
 * room and the account passes the knowledge rollout.
 */
@Composable
fun rememberRoomKnowledgeAvailable(chatManager: MatrixVM, roomId: String): Boolean {
    // koinViewModel resolves the view model from the current view-model store owner rather than
    // building one per call.
    val knowledgeVm: RoomKnowledgeVM = koinViewModel()
    val knowledge by knowledgeVm.state.collectAsState()
    val matrix by chatManager.state.collectAsState()
    // The lookup reruns only when the room id or one of the three room lists changes, not on other
    // Matrix state updates. resolveKnowledgeRoom still receives the whole state.
    val ref = remember(roomId, matrix.rooms, matrix.backofficeRooms, matrix.backofficeArchive) {
        resolveKnowledgeRoom(matrix, roomId)
    }
    // Whether the room resolved is the only fact about the room passed on; the account id and
    // RoomKnowledgeAccess decide the rest.
    return RoomKnowledgeAccess.isVisible(knowledge.accountId, ref != null)
}

/** Chooser of a room's header button: the room settings or its knowledge base. */
@Composable
fun KnowledgeRoomMenu(
    onOpenRoomSettings: () -> Unit,
    onOpenKnowledge: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Tapping outside or pressing back calls onDismiss. Picking an entry calls only that entry's
    // callback.
    Dialog(onDismissRequest = onDismiss) {
        Column(
            Modifier.width(280.dp).clip(RoundedCornerShape(12.dp)).background(SuperAppTheme.colors.background).padding(vertical = 8.dp),
        ) {
            MenuEntry(stringResource(Res.string.sa_cf_settings), onOpenRoomSettings)
            MenuEntry(stringResource(Res.string.backoffice_knowledge_tab), onOpenKnowledge)
        }
    }
}

/**
 * One tappable line of the menu. Clickable wraps the 20 dp padding, so each hit area is 240 + 2 ×
 * 20 = 280 dp wide, the full width of the column.
 */
@Composable
private fun MenuEntry(label: String, onClick: () -> Unit) {
    Text(
        label,
        modifier = Modifier.clickable(onClick = onClick).padding(horizontal = 20.dp, vertical = 14.dp).width(240.dp),
        color = SuperAppTheme.colors.textPrimary,
        fontSize = 15.sp,
    )
}
