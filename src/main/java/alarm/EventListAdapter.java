/*
 * Binds a list of event records to rows of two kinds. Event rows show a time, title, description,
 * thumbnail, optional status icon and label, and a video badge. Guide rows show text built from
 * three colored strings. Each item reports its own view type, onCreateViewHolder inflates a layout
 * for it, and onBindViewHolder picks the binding by holder class. Selection is kept both in
 * selectedPosition and in each item's isChecked flag, and it drives the text colors and the
 * divider background. Taps are throttled and passed to ItemClickListener with the position stored
 * in the row's tag.
 */
package alarm;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.prinero.auvilink.mirelia.R;

import app.codec.DurationFormatter;

import com.bumptech.glide.Glide;
import com.prinero.auvilink.bean.HttpEventListBean;

import java.util.List;

import com.bumptech.glide.signature.ObjectKey;

public class EventListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Time of the last tap that onClick let through, in milliseconds since the epoch. It starts at
     * 0, so the first tap passes.
     */
    private long lastClickTime = 0;
    private ItemClickListener itemClickListener;
    private Context context;
    /**
     * Index of the checked row, or -1 for none. setSelected keeps it matched with the items'
     * isChecked flags.
     */
    private int selectedPosition = -1;
    /**
     * Goes into every thumbnail's HalfCropTransform. It is an empty string until setDeviceType is
     * called.
     */
    private String deviceType = "";

    private final List<HttpEventListBean> items;

    public EventListAdapter(List<HttpEventListBean> items) {
        this.items = items;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the item itself. onCreateViewHolder treats 0 as an event row
        // and any other value as a guide row.
        return items.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setSelected(int position) {
        // Clearing unchecks every item, resets the index and redraws all rows. The list may have
        // been cleared or shortened already, so the old index is not used.
        if (position == -1) {
            for (HttpEventListBean item : items) {
                item.isChecked = false;
            }
            selectedPosition = -1;
            notifyDataSetChanged();
            return;
        }
        // Selecting a new row unchecks the previous one and redraws just those two rows. For
        // example, going from 2 to 5 rebinds rows 2 and 5 and stores 5. Selecting the current row
        // again changes nothing.
        if (position != selectedPosition) {
            if (selectedPosition != -1) {
                items.get(selectedPosition).isChecked = false;
                notifyItemChanged(selectedPosition);
            }
            items.get(position).isChecked = true;
            notifyItemChanged(position);
            selectedPosition = position;
        }
    }

    /**
     * Sets the text only when it differs from what the view shows after trimming, which skips
     * redundant updates on rebinds. For example, a view showing " abc " is left alone when the new
     * text is "abc".
     */
    private void setTextIfChanged(TextView textView, String text) {
        if (!textView.getText().toString().trim().trim().equals(text)) {
            textView.setText(text);
        }
    }

    /**
     * Changes visibility only when it differs from the current value, so a repeated bind doesn't
     * set the same value again.
     */
    private void setVisibilityIfChanged(View view, int visibility) {
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    private void loadThumbnail(ImageView imageView, HttpEventListBean item) {
        // Splitting at '?' keeps the part before any query string for the cache signature. Glide
        // still loads the full path.
        String[] urls = item.getFile_path1().split("\\?");
        // A path made only of '?' characters splits into an empty array. In that case nothing is
        // loaded and the view keeps the image it already had.
        if (urls.length > 0) {
            ObjectKey fileKeySignature = new ObjectKey(urls[0]);
            HalfCropTransform devicePath = new HalfCropTransform(item.getPic_part(), deviceType);
            Glide.with(context)
                    .load(item.getFile_path1())
                    .signature(fileKeySignature)
                    .transform(devicePath)
                    .into(imageView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder class, not the item, decides which layout's views get filled.
        HttpEventListBean item = items.get(position);
        if (holder instanceof EventHolder) {
            EventHolder viewHolder = (EventHolder) holder;

            int eventType = item.getEvent_type();
            // Only values longer than 8 characters update the time, using their last 8 characters;
            // a 19-character value keeps indexes 11 to 18. Shorter values leave whatever text the
            // recycled view already had.
            if (item.getReal_time().length() > 8) {
                setTextIfChanged(viewHolder.timeView, item.getReal_time().substring(item.getReal_time().length() - 8));
            }
            // The divider background and the three text colors switch between a checked set and an
            // unchecked set according to item.isChecked.
            viewHolder.divider.setBackgroundResource(item.isChecked ? 2131232941 : 2131232942);
            if (item.isChecked) {
                viewHolder.timeView.setTextColor(-13224394);
                viewHolder.titleView.setTextColor(-13224394);
                viewHolder.descView.setTextColor(-13224394);
            } else {
                viewHolder.timeView.setTextColor(-7697782);
                viewHolder.titleView.setTextColor(-7697782);
                viewHolder.descView.setTextColor(-7697782);
            }

            setTextIfChanged(viewHolder.titleView, getEventDescription(eventType));
            String desc = getEventTypeName(eventType);
            // Type 2 appends its parameter as a percentage. For example, a parameter of "35" adds
            // "35%" to the type's description.
            if (eventType == 2) {
                desc += item.getEvent_parameter() + "%";
            }
            setTextIfChanged(viewHolder.descView, desc);
            // Types 14 to 17 show a fixed image and a per-type status icon and label instead of a
            // loaded thumbnail.
            if (eventType >= 14 && eventType <= 17) {
                setVisibilityIfChanged(viewHolder.thumbnail, View.VISIBLE);
                // Clearing the Glide request first stops a load started earlier for this recycled
                // view from replacing the fixed image later.
                Glide.with(context).clear(viewHolder.thumbnail);
                viewHolder.thumbnail.setImageResource(2131231402);

                setVisibilityIfChanged(viewHolder.statusIcon, View.VISIBLE);
                setVisibilityIfChanged(viewHolder.statusLabel, View.VISIBLE);
                switch (eventType) {
                    case 14: {
                        viewHolder.statusIcon.setImageResource(2131231347);
                        viewHolder.statusLabel.setText(2131952481);
                        break;
                    }
                    case 15: {
                        viewHolder.statusIcon.setImageResource(2131231318);
                        viewHolder.statusLabel.setText(2131952482);
                        break;
                    }
                    case 16: {
                        viewHolder.statusIcon.setImageResource(2131231310);
                        viewHolder.statusLabel.setText(2131952480);
                        // For type 16, the description becomes the parameter read as an integer
                        // and formatted as a short duration. A non-numeric parameter makes
                        // Integer.parseInt throw NumberFormatException.
                        setTextIfChanged(viewHolder.descView, DurationFormatter.INSTANCE.formatDurationShort(context, Integer.parseInt(item.getEvent_parameter())));
                        break;
                    }
                    case 17: {
                        viewHolder.statusIcon.setImageResource(2131231321);
                        viewHolder.statusLabel.setText(2131952483);
                        break;
                    }
                    default:
                        break;
                }
            } else {
                setVisibilityIfChanged(viewHolder.statusIcon, View.GONE);
                setVisibilityIfChanged(viewHolder.statusLabel, View.GONE);
                // TextUtils.isEmpty is true for a null or empty path, and then the thumbnail is
                // hidden instead of loaded.
                if (TextUtils.isEmpty(item.getFile_path1())) {
                    setVisibilityIfChanged(viewHolder.thumbnail, View.GONE);
                } else {
                    setVisibilityIfChanged(viewHolder.thumbnail, View.VISIBLE);
                    loadThumbnail(viewHolder.thumbnail, item);
                }
            }
            // The video badge shows only when with_video equals 1.
            setVisibilityIfChanged(viewHolder.videoBadge, item.getWith_video() == 1 ? View.VISIBLE : View.GONE);
            // The tag records the position at bind time, and onClick reads it back as the index to
            // report.
            viewHolder.container.setTag(position);
            viewHolder.container.setOnClickListener(this);
        } else if (holder instanceof GuideHolder) {
            GuideHolder viewHolder = (GuideHolder)holder;
            // The guide text is rebuilt on every bind, using the row view's own context.
            CharSequence text = buildGuideText(viewHolder.guideView.getContext());
            viewHolder.guideView.setText(text);
            viewHolder.container.setTag(position);
            viewHolder.container.setOnClickListener(this);
        }
    }

    /**
     * Second-line text: the alarm type's description. Unmapped types, including 14 to 17, return
     * an empty string.
     */
    private String getEventTypeName(int eventType) {
        return AlarmType.Companion.getDescription(context, eventType);
    }

    /**
     * Title text: the alarm type's title. Unmapped types fall back to the number itself; for
     * example, 9 shows "9".
     */
    private String getEventDescription(int eventType) {
        return AlarmType.Companion.getTypeName(context, eventType);
    }

    /**
     * Joins three string resources into one styled text, with the middle one in the highlight
     * color and the other two in the normal color.
     */
    private CharSequence buildGuideText(Context context) {
        SpannableStringBuilder guideText = new SpannableStringBuilder("");
        ForegroundColorSpan spanNormal = new ForegroundColorSpan(-13224394);
        ForegroundColorSpan spanHighlight= new ForegroundColorSpan(-6845839);

        SpannableString spanText1 = new SpannableString(context.getString(2131952264));
        spanText1.setSpan(spanNormal, 0, spanText1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableString spanText2 = new SpannableString(context.getString(2131952757));
        spanText2.setSpan(spanHighlight, 0, spanText2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableString spanText3 = new SpannableString(context.getString(2131952265));
        // spanText3 gets its own span because a span object covers only one range in a Spannable.
        // Reusing spanNormal here would move it off the first part once both parts are appended to
        // the builder.
        spanText3.setSpan(new ForegroundColorSpan(-13224394), 0, spanText3.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        guideText.append(spanText1);
        guideText.append(spanText2);
        guideText.append(spanText3);
        return guideText;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is kept from the first parent and is used later by binding, Glide and the
        // AlarmType lookups.
        if (context == null) {
            context = parent.getContext();
        }
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(2131558859, parent, false);
            return new EventHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(2131558858, parent, false);
            return new GuideHolder(view);
        }
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        long curTime = System.currentTimeMillis();
        // Taps less than 500 ms after the last accepted tap are dropped. This window is shorter
        // than the 1400 ms used by the other adapters.
        if (curTime - lastClickTime < 500) {
            return;
        }
        lastClickTime = curTime;
        if (itemClickListener == null) {
            return;
        }
        int position = (int) v.getTag();
        itemClickListener.onItemClick(position);
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    protected static class GuideHolder extends RecyclerView.ViewHolder {
        TextView guideView;
        ConstraintLayout container;

        public GuideHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(2131362542);
            guideView = itemView.findViewById(2131365040);
        }
    }

    protected static class EventHolder extends RecyclerView.ViewHolder {
        ConstraintLayout container;
        TextView timeView;
        TextView titleView;
        TextView descView;
        ImageView thumbnail;
        ImageView videoBadge;
        ImageView statusIcon;
        View divider;
        TextView statusLabel;

        public EventHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(2131362542);
            thumbnail = itemView.findViewById(2131363121);
            divider = itemView.findViewById(2131365676);
            timeView = itemView.findViewById(R.id.tv_time);
            titleView = itemView.findViewById(R.id.tv_title);
            descView = itemView.findViewById(2131365297);
            statusIcon = itemView.findViewById(2131363046);
            statusLabel = itemView.findViewById(2131364980);
            videoBadge = itemView.findViewById(2131363107);
        }
    }
}
