/*
 * Lays out dialog content for sharing a QR code. A message, a uid line and the QR bitmap are
 * stacked and centered, followed by a confirm button and a cancel action. It keeps no state and
 * only forwards taps to onCommit and onCancel. The surrounding DialogSurface receives 20dp
 * horizontal and 15dp vertical padding.
 */
package com.prinero.customviews.compose

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prinero.customviews.compose.components.AppButton
import com.prinero.customviews.compose.components.AppText
import com.prinero.customviews.compose.components.DialogSurface

@Composable
fun SaveQrCodeView(
    content: String,
    uid: String,
    qrCode: Bitmap,
    commitStr: String,
    onCommit: () -> Unit,
    cancelStr: String,
    onCancel: () -> Unit,
) {
    DialogSurface(horizontalPadding = 20.dp, verticalPadding = 15.dp) {
        Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
            AppText(text = content)
            Spacer(modifier = Modifier.height(20.dp))
            Text(text = uid, color = Color.DarkGray, fontSize = 20.sp)
            // FillBounds stretches the bitmap to exactly 220dp by 220dp, so a bitmap that is not
            // square is scaled unevenly. The string "QRCode" is passed as the content description.
            Image(
                bitmap = qrCode.asImageBitmap(),
                "QRCode",
                modifier = Modifier.size(220.dp),
                contentScale = ContentScale.FillBounds
            )
            AppButton(commitStr, onCommit)
            Spacer(modifier = Modifier.height(10.dp))
            // Cancel is drawn as clickable text rather than a button, so its tap target is only
            // the text's own bounds.
            AppText(
                text = cancelStr, modifier = Modifier.clickable(onClick = onCancel)
            )
        }
    }
}
