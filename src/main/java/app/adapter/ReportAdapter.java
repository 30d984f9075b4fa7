/*
 * Shows report items as a title over a background image. Each image is decoded on an io thread
 * with RxJava and set on the main thread. A full bind calls ImageLoader.decodeSampledBitmap with
 * 540 and 304, and guards against recycled rows by checking that the ImageView tag still holds the
 * URL. A partial bind, which refreshItem's payload triggers, decodes with 1080 and 608 and also
 * refreshes the title. Every decode is bound to the host RepListActivity's DESTROY event, so
 * context must be that activity, and a failed decode ends its stream quietly.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.ImageLoader;
import app.lifecycle.LifecycleEvent;

import com.prinero.auvilink.R;
import com.prinero.auvilink.activity.RepListActivity;
import com.prinero.auvilink.activity.RepListActivity.RepListItem;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ReportAdapter extends RecyclerView.Adapter {
    Context context;
    /**
     * Owned by the adapter: setData copies entries in, so later changes to the caller's list do
     * not reach the rows.
     */
    private List<RepListItem> items = new ArrayList();
    private OnReportClickListener listener;

    public interface OnReportClickListener {
        void onItemClick(int i);
    }

    class ReportViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView titleText;

        public ReportViewHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.imageView);
            this.titleText = view.findViewById(R.id.titleText);
        }
    }

    public ReportAdapter(Context context2) {
        this.context = context2;
    }

    /**
     * The URL goes into the ImageView tag before decoding starts. When the bitmap arrives, it is
     * shown only if the tag still matches, so a row rebound to another item keeps that item's
     * image.
     */
    public void bindItem(final ReportViewHolder holder, final int position) {
        RepListItem item = (RepListItem) this.items.get(position);
        holder.titleText.setText(item.getName());
        final String bgUrl = item.getBgUrl();
        holder.imageView.setTag(bgUrl);
        Observable.just(bgUrl).subscribeOn(Schedulers.io()).map(new Function() {
            public Bitmap decode(String str) {
                return ImageLoader.decodeSampledBitmap(str, 540, 304);
            }

            @Override
            public Object apply(Object obj) throws Throwable {
                return decode((String) obj);
            }
        }).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer() {
            public void showBitmap(Bitmap bitmap) {
                if (bgUrl.equals(holder.imageView.getTag())) {
                    holder.imageView.setImageBitmap(bitmap);
                }
            }

            @Override
            public void accept(Object obj) throws Throwable {
                showBitmap((Bitmap) obj);
            }
        }).compose(((RepListActivity) this.context).bindUntilEvent(LifecycleEvent.DESTROY)).onErrorComplete().subscribe();
        // Reports the position captured at bind time. listener is called without a null check, so
        // it must be set first.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(position);
            }
        });
    }

    /**
     * An empty payload list means a plain full bind. Otherwise only the title and image are
     * refreshed, and the update is skipped when the item is null or its URL is empty.
     */
    public void bindItemPartial(ReportViewHolder viewHolder, int i, List<Object> list) {
        if (list.isEmpty()) {
            bindItem(viewHolder, i);
            return;
        }
        RepListItem repListItem = (RepListItem) this.items.get(i);
        if (repListItem != null && !repListItem.getBgUrl().isEmpty()) {
            viewHolder.titleText.setText(repListItem.getName());
            final ReportViewHolder reportViewHolder = viewHolder;
            Observable.just(repListItem.getBgUrl()).subscribeOn(Schedulers.io()).map(new Function() {
                public Bitmap decode(String str) {
                    return ImageLoader.decodeSampledBitmap(str, 1080, 608);
                }

                @Override
                public Object apply(Object obj) throws Throwable {
                    return decode((String) obj);
                }
            }).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer() {
                public void showBitmap(Bitmap bitmap) {
                    reportViewHolder.imageView.setImageBitmap(bitmap);
                }

                @Override
                public void accept(Object obj) throws Throwable {
                    showBitmap((Bitmap) obj);
                }
            }).compose(((RepListActivity) this.context).bindUntilEvent(LifecycleEvent.DESTROY)).onErrorComplete().subscribe();
        }
    }

    @Override
    public ReportViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ReportViewHolder(LayoutInflater.from(this.context).inflate(2131558914, viewGroup, false));
    }

    /**
     * Clears and refills the internal list, then rebinds all rows.
     */
    public void setData(List<RepListItem> list) {
        this.items.clear();
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        List<RepListItem> list = this.items;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    public void setListener(OnReportClickListener onReportClickListener) {
        this.listener = onReportClickListener;
    }

    public void refreshItem(int i) {
        // Passing the payload makes RecyclerView call the three-argument onBindViewHolder with a
        // non-empty list, which routes the update to bindItemPartial.
        notifyItemChanged(i, Integer.valueOf(4));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((ReportViewHolder) viewHolder, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i, List list) {
        bindItemPartial((ReportViewHolder) viewHolder, i, list);
    }
}
