/*
 * Lists the given account strings inside a rounded card, building each row lazily. Tapping a row
 * passes that row's string to the event callback. An empty array leaves only the card's padding
 * visible.
 */
package com.prinero.customviews.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import theme.CardBackground

@Composable
fun ShareAccountView(accounts: Array<String>,event:(account:String)->Unit) {
    Box(modifier = Modifier
        .background(CardBackground, shape = RoundedCornerShape(10.dp))
        .padding(horizontal = 10.dp, vertical = 5.dp)
    ) {
        LazyColumn {
            // The index is ignored, so duplicate strings produce identical rows that report the
            // same value.
            itemsIndexed(accounts) { _, account ->
                Box(contentAlignment = Alignment.Center,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 10.dp, vertical = 5.dp)
                        .background(Color.LightGray, shape = RoundedCornerShape(5.dp))
                        .clickable {
                            // The outer padding acts as a margin outside the gray chip, and
                            // clickable sits after the background, so only the chip area responds
                            // to taps. The inner padding then spaces the text within the chip.
                            event.invoke(account)
                        }
                        .padding(horizontal = 10.dp, vertical = 5.dp)){
                    Text(text = account)
                }
            }
        }
    }
}
