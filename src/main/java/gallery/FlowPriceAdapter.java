/*
 * Shows a list of FlowPriceBean.Item rows in a RecyclerView, each row displaying an item's flow
 * and price strings. onCreateViewHolder inflates a row, and the holder looks up its two text views
 * once; onBindViewHolder passes each position to bindItem, which copies that item into them.
 */
package gallery;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinero.auvilink.R;
import com.prinero.auvilink.bean.FlowPriceBean;

import java.util.List;

public class FlowPriceAdapter extends RecyclerView.Adapter<FlowPriceAdapter.FlowPriceViewHolder> {
    /**
     * The caller's list is kept by reference, not copied, so getItemCount and bindItem always read
     * its current contents.
     */
    private final List<FlowPriceBean.Item> items;

    public FlowPriceAdapter(List<FlowPriceBean.Item> items) {
        this.items = items;
    }

    public void bindItem(FlowPriceViewHolder viewHolder, int pos) {
        // Storing the item on the holder lets code that has only the holder reach the bound data.
        viewHolder.item = items.get(pos);
        viewHolder.flowText.setText(items.get(pos).flow);
        viewHolder.priceText.setText(items.get(pos).price);
    }

    @Override
    public FlowPriceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FlowPriceViewHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(2131558887, parent, false));
    }

    @Override
    public void onBindViewHolder(FlowPriceViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class FlowPriceViewHolder extends RecyclerView.ViewHolder {
        public final TextView priceText;
        public final TextView flowText;
        public FlowPriceBean.Item item;

        public FlowPriceViewHolder(View view) {
            super(view);
            flowText = view.findViewById(R.id.item_flow_ts);
            priceText = view.findViewById(R.id.item_flow_price);
        }

        @Override
        public String toString() {
            // Adds the shown price text, in quotes, to the default holder description.
            return super.toString() + " '" + priceText.getText() + "'";
        }
    }
}
