/*
 * Lists contacts grouped by letter, with a header letter above the first row of each group and a
 * name on every row. A row's section is the upper-cased first char of its sort letters, used as an
 * int. getPositionForSection scans from the start for the first row with that char. getView
 * compares that result with the row's own position to decide whether to show the header, so the
 * list must already be grouped by letter for each header to appear once.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.prinero.auvilink.R;
import com.prinero.auvilink.bean.SortModel;

import java.util.List;

public class SortedContactAdapter extends BaseAdapter implements SectionIndexer {
    private Context context;
    private List<SortModel> models;

    static final class ContactViewHolder {
        TextView letterText;
        TextView nameText;

        private ContactViewHolder() {
        }
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    public SortedContactAdapter(Context context, List<SortModel> models) {
        this.context = context;
        this.models = models;
    }

    /**
     * Replaces the list reference and redraws. Header positions are worked out again in every
     * getView call, so there is no index to rebuild.
     */
    public void setModels(List<SortModel> models) {
        this.models = models;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.models.size();
    }

    @Override
    public Object getItem(int position) {
        return this.models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan that returns -1 when no row starts with the char, such as section 'Z' in a
        // list with no Z entries. Because getView calls it for each row, each header check costs a
        // pass over the list.
        for (int position = 0; position < getCount(); position++) {
            // An empty sort-letters string throws StringIndexOutOfBoundsException at charAt(0).
            if (this.models.get(position).getSortLetters().toUpperCase().charAt(0) == section) {
                return position;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The char is upper-cased here, as in getPositionForSection, so the two agree for either
        // case.
        return this.models.get(position).getSortLetters().toUpperCase().charAt(0);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        SortModel sortModel = this.models.get(position);
        ContactViewHolder contactViewHolder;
        if (view == null) {
            contactViewHolder = new ContactViewHolder();
            view = LayoutInflater.from(this.context).inflate(2131558867, null);
            contactViewHolder.nameText = view.findViewById(R.id.title);
            contactViewHolder.letterText = view.findViewById(R.id.catalog);
            view.setTag(contactViewHolder);
        } else {
            contactViewHolder = (ContactViewHolder) view.getTag();
        }
        // The header letter shows only on the first row of its section. Later rows use GONE so the
        // header takes no space.
        if (position == getPositionForSection(getSectionForPosition(position))) {
            contactViewHolder.letterText.setVisibility(View.VISIBLE);
            contactViewHolder.letterText.setText(sortModel.getSortLetters());
        } else {
            contactViewHolder.letterText.setVisibility(View.GONE);
        }
        contactViewHolder.nameText.setText(this.models.get(position).getName());
        return view;
    }
}
