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

/**
 * ListView adapter over SortModel rows grouped by the first char of their sort letters. Section
 * numbers are char codes, not indexes.
 */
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

    public SortedContactAdapter(Context context2, List<SortModel> list) {
        this.context = context2;
        this.models = list;
    }

    public void setModels(List<SortModel> list) {
        this.models = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.models.size();
    }

    @Override
    public Object getItem(int i) {
        return this.models.get(i);
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public int getPositionForSection(int i) {
        // Finds the first row whose upper-cased first sort letter equals the section code, e.g. 65
        // matches rows starting "a" or "A". Returns -1 when none match, after a linear scan of the
        // list.
        for (int i2 = 0; i2 < getCount(); i2++) {
            // Each row's sort letters must be non-empty, or charAt(0) throws.
            if (((SortModel) this.models.get(i2)).getSortLetters().toUpperCase().charAt(0) == i) {
                return i2;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int i) {
        // The char is upper-cased here, as in getPositionForSection, so the two agree for either
        // case.
        return ((SortModel) this.models.get(i)).getSortLetters().toUpperCase().charAt(0);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        SortModel sortModel = (SortModel) this.models.get(i);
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
        // The header letter shows only on the first row of its section. Later rows use GONE (8) so
        // the header takes no space.
        if (i == getPositionForSection(getSectionForPosition(i))) {
            contactViewHolder.letterText.setVisibility(0);
            contactViewHolder.letterText.setText(sortModel.getSortLetters());
        } else {
            contactViewHolder.letterText.setVisibility(8);
        }
        contactViewHolder.nameText.setText(((SortModel) this.models.get(i)).getName());
        return view;
    }
}
