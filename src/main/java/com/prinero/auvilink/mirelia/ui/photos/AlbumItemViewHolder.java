/*
 * Caches the container, thumbnail, title, select and more views of one album item row, looked up
 * once per holder and reused each time the row is recycled.
 */
package com.prinero.auvilink.mirelia.ui.photos;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class AlbumItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * Package-private so that code in this package can bind these views directly.
     */
    ImageView thumbnail, selectIcon, moreIcon;
    TextView titleText;
    RelativeLayout itemContainer;

    public AlbumItemViewHolder(View itemView) {
        super(itemView);
        itemContainer = itemView.findViewById(2131364606);
        thumbnail = itemView.findViewById(2131362950);
        titleText = itemView.findViewById(2131365400);
        selectIcon = itemView.findViewById(2131363243);
        moreIcon = itemView.findViewById(2131363290);
    }
}
