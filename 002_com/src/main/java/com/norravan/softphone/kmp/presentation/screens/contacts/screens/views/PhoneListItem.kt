/*
 * Renders one phone entry of a contact as a tappable row, with a call icon, the number's type and
 * the number itself on the left, and a message icon on the far right, all above a thin divider.
 * Tapping the row or the call icon passes the phone string to onPressPhone, and the message icon
 * passes phone and name to onPressMessage. Each click and draw lambda is remembered and keyed on
 * the values it captures, so it is rebuilt only when those inputs change. Colors come partly from
 * the shared Theme and partly from a fixed grey.
 */
package com.norravan.softphone.kmp.presentation.screens.contacts.screens.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.norravan.softphone.core_ui.theme.Theme

import org.jetbrains.compose.resources.painterResource
import torbeto.composeapp.generated.resources.Res
import torbeto.composeapp.generated.resources.ic_messages
import torbeto.composeapp.generated.resources.ic_phone

/**
 * Holds no state of its own, and name is used only for the message action.
 */
@Composable
fun PhoneListItem(
    name: String,
    phone: String,
    type: String,
    onPressPhone: (String) -> Unit,
    onPressMessage: (String, String) -> Unit
) {
    val theme = Theme
    // Read here so the remembered draw lambda below can use it as its key and is rebuilt when the
    // theme's border color changes.
    val dividerColor = theme.colors.borderColorPrimary
    Box(modifier = Modifier.clickable(onClick = remember(onPressPhone, phone) { { onPressPhone(phone) } })) {
        // Bottom divider line drawn along the full width of the row
        val onDrawBehind: DrawScope.() -> Unit = remember(dividerColor) {
            {
                // Drawn at y = size.height, the bottom edge of the Row below its 4.dp bottom
                // padding. strokeWidth turns 1.dp into pixels at the current density, for example
                // 3f at density 3.
                drawLine(
                    color = dividerColor,
                    start = Offset(0f, size.height),
                    end = Offset(size.width, size.height),
                    strokeWidth = 1.dp.toPx()
                )
            }
        }
        // SpaceBetween pushes the left group to the start and the message button to the end of the
        // full width.
        Row(
            modifier = Modifier
                .drawBehind(onDrawBehind)
                .fillMaxWidth()
                .padding(start = 0.dp, top = 8.dp, end = 0.dp, bottom = 4.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                IconButton(onClick = remember(onPressPhone, phone) { { onPressPhone(phone) } }) {
                    Image(
                        painterResource(Res.drawable.ic_phone),
                        contentDescription = "close"
                    )
                }
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Type label above the number, drawn in a fixed grey rather than a theme
                    // color.
                    Text(
                        text = type,
                        style = TextStyle(
                            color = Color(0xFF828282),
                            fontSize = 12.sp,
                            fontWeight = FontWeight(300),
                            lineHeight = 24.sp
                        )
                    )
                    Text(
                        text = phone,
                        style = TextStyle(
                            color = theme.colors.primaryTextColor,
                            fontSize = 16.sp,
                            fontWeight = FontWeight(500),
                            lineHeight = 24.sp
                        )
                    )
                }
            }

            // Keyed on name as well as phone, because the callback receives both.
            IconButton(onClick = remember(onPressMessage, phone, name) { { onPressMessage(phone, name) } }) {
                Image(
                    painterResource(Res.drawable.ic_messages),
                    contentDescription = "close"
                )
            }
        }
    }
}
