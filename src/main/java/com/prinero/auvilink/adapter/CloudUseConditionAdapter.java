/*
 * Pages through cloud usage records, inflating a new view per page that shows a record's start
 * time, end time and valid days. The two times go through TimePickerDialog.formatTime. Each value
 * is placed into a format string taken from resources.
 */
package com.prinero.auvilink.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.prinero.auvilink.R;
import com.prinero.auvilink.bean.CloudUseConditionBean;

import java.util.List;

import util.TimePickerDialog;

public class CloudUseConditionAdapter extends PagerAdapter {
    private Context context;
    private List items;

    public CloudUseConditionAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list shows no pages instead of failing.
        return this.items == null?0:this.items.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View itemView = LayoutInflater.from(context).inflate(2131558896, container, false);
        TextView textStartTime = itemView.findViewById(R.id.text_use_start_time);
        TextView textEndTime = itemView.findViewById(R.id.text_use_end_time);
        TextView textDays = itemView.findViewById(R.id.text_use_days);
        // Every element must be a CloudUseConditionBean. Each resource string is used as a format
        // pattern with one argument.
        textStartTime.setText( String.format(context.getString(2131953758), TimePickerDialog.formatTime(((CloudUseConditionBean)items.get(position)).getStart_time())));
        textEndTime.setText(String.format(context.getString(2131952254), TimePickerDialog.formatTime(((CloudUseConditionBean)items.get(position)).getEnd_time())));
        textDays.setText( String.format(context.getString(2131952242),((CloudUseConditionBean)items.get(position)).getValid_day()));

        // Adding the inflated view and returning that same view lets destroyItem and
        // isViewFromObject work on the object directly.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
