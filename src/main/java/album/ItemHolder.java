/*
 * Caches the views of one grid cell, looked up once per holder. PhotoSection toggles selectIcon
 * and checkBox to show selection, and shows videoIcon for non-photo items.
 */
package album;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class ItemHolder extends RecyclerView.ViewHolder {
    ImageView thumb;
    TextView checkBox;
    ImageView selectIcon;
    RelativeLayout container;
    ImageView videoIcon;

    public ItemHolder(View v) {
        super(v);
        container = v.findViewById(2131363962);
        thumb = v.findViewById(2131362909);
        checkBox = v.findViewById(2131364718);
        videoIcon = v.findViewById(2131363164);
        selectIcon = v.findViewById(2131363204);
    }
}
