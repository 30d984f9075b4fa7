/*
 * Sets up a screen for searching recordings by date. When its view is created, it hides the
 * calendar block and fills seven weekday header labels from WeekNames. It also attaches click
 * listeners to an add button and a minus button.
 */
package com.prinero.auvilink.fragment;

import a7.WeekNames;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prinero.auvilink.mirelia.R;

/**
 * 录像搜索界面
 */
public class ReplaySearchFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_replay_search, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        DatePicker dp_select = view.findViewById(R.id.dp_select);
        LinearLayout ll_recycle_root = view.findViewById(R.id.ll_recycle_root);
        RelativeLayout rl_calendar_root = view.findViewById(R.id.rl_calendar_root);
        // The calendar container starts hidden.
        rl_calendar_root.setVisibility(View.GONE);
        // Of the list setup, only the weekday labels are filled in.
        setupRecyclerView(view);

        setupButtonListeners(view);
    }

    private void setupButtonListeners(View view) {
        view.findViewById(R.id.btn_add).setOnClickListener(v -> {
        });

        view.findViewById(R.id.btn_minus).setOnClickListener(v -> {
        });
    }

    private void setupRecyclerView(@NonNull View view) {
        RecyclerView rc_select = view.findViewById(R.id.rc_select);

        // 初始化日期标签
        setupDateLabels(view);
    }

    private void setupDateLabels(@NonNull View view) {
        // The layout must provide all seven label ids, or setText below throws
        // NullPointerException.
        TextView tv_first = view.findViewById(R.id.tv_first);
        TextView tv_second = view.findViewById(R.id.tv_second);
        TextView tv_third = view.findViewById(R.id.tv_third);
        TextView tv_four = view.findViewById(R.id.tv_four);
        TextView tv_five = view.findViewById(R.id.tv_five);
        TextView tv_six = view.findViewById(R.id.tv_six);
        TextView tv_seven = view.findViewById(R.id.tv_seven);

        // Labels are filled in order from the first through the seventh day name that WeekNames
        // returns.
        tv_first.setText(WeekNames.firstDayName());
        tv_second.setText(WeekNames.secondDayName());
        tv_third.setText(WeekNames.thirdDayName());
        tv_four.setText(WeekNames.fourthDayName());
        tv_five.setText(WeekNames.fifthDayName());
        tv_six.setText(WeekNames.sixthDayName());
        tv_seven.setText(WeekNames.seventhDayName());
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }
}
