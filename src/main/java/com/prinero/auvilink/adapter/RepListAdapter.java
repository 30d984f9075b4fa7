/*
 * Shows thumbnails with titles in a RecyclerView for RepListActivity items, decoding each image
 * off the main thread with RxJava. A full bind loads a 540x304 scaled bitmap. refreshItem triggers
 * a partial bind that reloads the same path at 1080x608. Each holder keeps the Disposable of its
 * latest load and disposes it before starting another. Every load is bound to the activity's
 * DESTROY event, so the constructor's context has to be a RepListActivity.
 */
package com.prinero.auvilink.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinero.auvilink.R;
import com.prinero.auvilink.activity.RepListActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import lifecycle.LifecycleEvent;

import util.MediaLoader;

public class RepListAdapter extends RecyclerView.Adapter<RepListAdapter.ThumbHolder> {

    /**
     * Held by the adapter; setItems replaces its contents, so changes to a caller's list show only
     * after setItems is called again.
     */
    private List items = new ArrayList();
    Context context;

    public RepListAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener clickListener;

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void refreshItem(int position) {
        // Any non-empty payload routes to the partial bind, which never reads the value 4 itself.
        this.notifyItemChanged(position, Integer.valueOf(4));
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public void onBindViewHolder(final ThumbHolder holder, final int position) {

        RepListActivity.RepItem item = (RepListActivity.RepItem) this.items.get(position);
        holder.titleView.setText(item.getTitle());
        // Cancels a load still running for the item this recycled holder showed before, so that
        // bitmap cannot land on the new row.
        if (holder.loadDisposable != null) {
            holder.loadDisposable.dispose();
        }
        // Blanks the recycled row until the new bitmap arrives.
        holder.thumbView.setImageDrawable(null);
        // Decoding runs on the io scheduler and only setting the bitmap moves to the main thread.
        // The untyped Function and Consumer cast their arguments to String and Bitmap.
        holder.loadDisposable = Observable.just(item.getImagePath())
                .subscribeOn(Schedulers.io())
                .map(new Function() {
                    public Bitmap loadBitmap(String url) {
                        return MediaLoader.getScaledBitmap(url, 540, 304);
                    }

                    @Override
                    public Object apply(Object o) throws Throwable {
                        return loadBitmap((String) o);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer() {
                    public void showBitmap(Bitmap bitmap) {
                        holder.thumbView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void accept(Object o) {
                        showBitmap((Bitmap) o);
                    }
                })
                .compose(((RepListActivity) context).bindUntilEvent(LifecycleEvent.DESTROY))
                .subscribe();

        holder.thumbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured at bind time.
                clickListener.onItemClick(position);
            }
        });
    }

    @Override
    public void onBindViewHolder(ThumbHolder holder, int position, List payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            RepListActivity.RepItem item = (RepListActivity.RepItem) this.items.get(position);
            // A null item or an empty path skips the refresh and keeps whatever image is shown.
            if (item != null && !item.getImagePath().isEmpty()) {
                holder.titleView.setText(item.getTitle());
                if (holder.loadDisposable != null) {
                    holder.loadDisposable.dispose();
                }
                // Same pipeline as the full bind but at 1080x608, and without blanking first, so
                // the old thumbnail stays until the larger bitmap replaces it.
                holder.loadDisposable = Observable.just(item.getImagePath())
                        .subscribeOn(Schedulers.io())
                        .map(new Function() {
                            public Bitmap loadBitmap(String url) {
                                return MediaLoader.getScaledBitmap(url, 1080, 608);
                            }

                            @Override
                            public Object apply(Object o) throws Throwable {
                                return loadBitmap((String) o);
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(new Consumer() {
                            public void showBitmap(Bitmap bitmap) {
                                holder.thumbView.setImageBitmap(bitmap);
                            }

                            @Override
                            public void accept(Object o) {
                                showBitmap((Bitmap) o);
                            }
                        })
                        .compose(((RepListActivity) context).bindUntilEvent(LifecycleEvent.DESTROY))
                        .subscribe();
            }
        }
    }

    @Override
    public ThumbHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(
                context).inflate(2131558890,
                parent,
                false
        );
        return new ThumbHolder(view);
    }

    /**
     * loadDisposable is null until the first bind and then holds the latest load, which may
     * already be finished.
     */
    class ThumbHolder extends RecyclerView.ViewHolder {

        ImageView thumbView;
        TextView titleView;
        Disposable loadDisposable;

        public ThumbHolder(@NonNull View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.img_rep_thumb);
            titleView = itemView.findViewById(R.id.tv_rep_date);
        }
    }
}
