/*
 * Caches the title TextView of an album header row so binding can set its text without another
 * lookup.
 */
package com.prinero.auvilink.mirelia.ui.photos;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class AlbumHeaderViewHolder extends RecyclerView.ViewHolder {
    TextView headerTitle;

    public AlbumHeaderViewHolder(View itemView) {
        super(itemView);
        headerTitle = itemView.findViewById(2131365386);
    }
}
