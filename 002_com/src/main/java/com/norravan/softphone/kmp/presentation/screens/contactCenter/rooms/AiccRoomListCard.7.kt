package com.norravan.softphone.kmp.presentation.screens.contactCenter.rooms

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.norravan.superapp.designsystem.SuperAppTheme
import com.norravan.superapp.designsystem.kitBorderDefault

// ── Loading ghost card ────────────────────────────────────────────────────────

@Composable
fun AiccRoomCardGhost(modifier: Modifier = Modifier) {
    // Every placeholder shape shares this one fill color.
    val ghost = SuperAppTheme.colors.chipContainer
    // The minimum height wins here: two 20dp rows with 9dp spacing make 49dp, plus 7dp top and
    // bottom padding gives 63dp, so the card is raised to 65dp.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .border(1.dp, SuperAppTheme.kitBorderDefault, RoundedCornerShape(12.dp))
            .defaultMinSize(minHeight = 65.dp)
            .padding(horizontal = 0.dp, vertical = 7.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // A fixed 64dp leading column centers the 40dp circle, and the 4.5dp top inset lowers it
        // slightly.
        Box(
            modifier = Modifier
                .width(64.dp)
                .padding(start = 0.dp, top = 4.5.dp, end = 0.dp, bottom = 0.dp),
            contentAlignment = Alignment.TopCenter,
        ) {
            Box(modifier = Modifier.size(40.dp).clip(CircleShape).background(ghost))
        }
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = 0.dp, top = 0.dp, end = 11.dp, bottom = 0.dp),
            verticalArrangement = Arrangement.spacedBy(9.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The fraction is measured against the row's full width, not what remains after
                // the trailing circle, so 0.55 and 0.7 give two bars of different lengths.
                Box(
                    modifier = Modifier
                        .fillMaxWidth(0.55f)
                        .height(12.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(ghost),
                )
                // Takes the leftover width so the 20dp circle sits at the trailing edge.
                Spacer(Modifier.weight(1f))
                Box(modifier = Modifier.size(20.dp).clip(CircleShape).background(ghost))
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth(0.7f)
                        .height(12.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(ghost),
                )
                Spacer(Modifier.weight(1f))
                Box(modifier = Modifier.size(20.dp).clip(CircleShape).background(ghost))
            }
        }
    }
}
