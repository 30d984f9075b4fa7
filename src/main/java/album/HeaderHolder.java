/*
 * Holds the title view of a section header row, looked up once.
 */
package album;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class HeaderHolder extends RecyclerView.ViewHolder {
    TextView title;

    public HeaderHolder(View v) {
        super(v);
        title = v.findViewById(2131364705);
    }
}
