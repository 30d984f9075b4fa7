/*
 * Shows a remote image with a close icon centered beneath it. Tapping the image calls onClick and
 * tapping the icon calls onClose, so the caller decides what each does.
 */
package com.prinero.customviews.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.prinero.customviews.R

@Composable
fun ImgDialogCompose(
    img: String,
    onClick: () -> Unit,
    onClose: () -> Unit
) = Column(horizontalAlignment = Alignment.CenterHorizontally) {
    // Coil loads the image from the img string and shows the bundled drawable if loading fails. It
    // fills the width and is scaled to fit without cropping.
    AsyncImage(
        model = img,
        contentDescription = "a photo",
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        error = painterResource(id = R.drawable.n_device_item_bg),
        contentScale = ContentScale.Fit
    )
    // The 36dp close icon sits 18dp below the image, and tapping it calls onClose.
    Image(
        painter = painterResource(id = R.drawable.icon_img_dialog_close),
        contentDescription = "close",
        modifier = Modifier
            .padding(top = 18.dp)
            .size(36.dp)
            .clickable(onClick = onClose)
    )
}
