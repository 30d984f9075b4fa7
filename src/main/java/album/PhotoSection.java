/*
 * Shows one titled group of media as a header plus a four-column grid inside a sectioned
 * RecyclerView adapter, and reports taps to a PhotoActionListener. In normal mode a tap asks the
 * listener to open the item. In select mode a tap toggles the cell's checked look and reports the
 * new state with the position and the section title. Binding reads each PhotoInfo's path to choose
 * photo or video loading, and its isChecked flag to draw the selection mark.
 */
package album;

import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.common.ImageLoader;
import app.gallery.MediaStoreHelper;

import com.prinero.auvilink.mirelia.R;
import com.prinero.auvilink.bean.PhotoInfo;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

import java.io.File;
import java.util.List;

/*
 * 分组显示照片，支持选择
 */
public class PhotoSection extends Section {
    /**
     * Shown in the header and passed to the listener as the day argument, so it tells sections
     * apart in callbacks.
     */
    private String title;


    /**
     * Items are read by position, and the list size is the item count.
     */
    private List photos;
    private PhotoActionListener listener;

    /**
     * Read once per section. On legacy storage thumbnails load from file paths; otherwise they
     * load from each item's stored Uri string.
     */
    private boolean useFileUri = MediaStoreHelper.isLegacyStorage();
    public interface PhotoActionListener {
        public void onItemOpen(int position, String day);

        public void onSelectChanged(int position, String day, boolean selected);
    }

    /**
     * Decides what a tap does and, at bind time, whether the checkbox shows. Cells already bound
     * only show a change after a rebind.
     */
    private boolean selectMode = false;

    public PhotoSection(List photos, String title) {
        super(SectionParameters.builder()
                .headerResourceId(2131558916)
                .itemResourceId(2131559087)
                .build());
        this.photos = photos;
        this.title = title;
    }

    /**
     * In select mode the checkBox's selected state drives the toggle. The listener hears first,
     * then the icon and checkbox are updated in place without a rebind.
     */
    private void onItemClick(int position, ItemHolder holder, View view) {
        if (!selectMode) {
            if (listener != null) {
                listener.onItemOpen(position, title);
            }
        } else {
            boolean selected = holder.checkBox.isSelected();
            if (!selected) {
                if (listener != null) {
                    listener.onSelectChanged(position, title, true);
                }
                holder.selectIcon.setVisibility(View.VISIBLE);
                holder.selectIcon.setImageResource(2131233064);
                holder.checkBox.setSelected(true);
            } else {
                if (listener != null) {
                    listener.onSelectChanged(position, title, false);
                }
                holder.selectIcon.setImageResource(R.color.transparent);
                holder.selectIcon.setVisibility(View.GONE);
                holder.checkBox.setSelected(false);
            }
        }
    }

    /**
     * Returns the value just assigned.
     */
    public boolean setSelectMode(boolean selectMode) {
        return this.selectMode = selectMode;
    }

    public void setListener(PhotoActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getContentItemsTotal() {
        return photos.size();
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new HeaderHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new ItemHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        super.onBindHeaderViewHolder(holder);
        HeaderHolder headerHolder = (HeaderHolder) holder;
        headerHolder.title.setText(title);

    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemHolder itemHolder = (ItemHolder) holder;
        // Spacing in pixels for a four-wide grid. Example: positions 0–3 get no top gap; position
        // 4 → top 10, left 0; position 5 → top 10, left 10.
        int marginTop = position >= 4 ? 10 : 0;
        int marginLeft = position % 4 == 0 ? 0 : 10;
        itemHolder.container.setPadding(marginLeft, marginTop, 0, 0);
        String path = ((PhotoInfo) photos.get(position)).getPath();
        // Only a lowercase ".jpg" suffix counts as a photo. Any other path, ".JPG" included, gets
        // the video icon and a transformed thumbnail.
        if (path.endsWith(".jpg")) {
            itemHolder.videoIcon.setVisibility(View.GONE);
            if (useFileUri) {
                ImageLoader.loadPathImage(path, itemHolder.thumb);
            } else {
                ImageLoader.loadUriImage(Uri.parse(((PhotoInfo) photos.get(position)).getUriString()), itemHolder.thumb);
            }

        } else {
            itemHolder.videoIcon.setVisibility(View.VISIBLE);
            Uri realUri = null;
            if (useFileUri) {
                File file = new File(path);
                // getUriForFile needs this authority to match a FileProvider declared for the app,
                // and the file must sit under one of its configured paths.
                realUri = FileProvider.getUriForFile(itemHolder.thumb.getContext(), "com.prinero.auvilink.mirelia.fileProvider", file);
            } else {
                realUri = Uri.parse(((PhotoInfo) photos.get(position)).getUriString());
            }
            ImageLoader.loadTransformedUri(realUri, itemHolder.thumb);
        }

        // The mark follows isChecked in either mode. onItemClick only changes the views, so a
        // rebind redraws from isChecked.
        if (((PhotoInfo) photos.get(position)).isChecked) {
            itemHolder.selectIcon.setVisibility(View.VISIBLE);
            itemHolder.selectIcon.setImageResource(2131233064);
        } else {
            itemHolder.selectIcon.setVisibility(View.GONE);
            itemHolder.selectIcon.setImageResource(R.color.transparent);
        }

        if (selectMode) {
            itemHolder.checkBox.setVisibility(View.VISIBLE);
            itemHolder.checkBox.setSelected(((PhotoInfo) photos.get(position)).isChecked);
        } else {
            itemHolder.checkBox.setVisibility(View.GONE);
        }

        // The listener captures the position from this bind and the holder, so a tap updates this
        // cell directly.
        itemHolder.thumb.setOnClickListener(v -> {
            onItemClick(position, itemHolder, v);

        });




    }

}
