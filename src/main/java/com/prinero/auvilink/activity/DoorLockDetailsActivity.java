/*
 * Shows a detail page for a door-lock item. The start helper passes icon, title and an init code
 * as extras, and initParams reads them back. initViews fills the header, then calls handleInitCode
 * with 4096, whose only branch inflates the battery row through addInfoRow. addInfoRow uses
 * rootLayout, so it can run only after initViews has found that layout.
 */
package com.prinero.auvilink.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import util.DensityUtil;

import com.prinero.auvilink.R;

public class DoorLockDetailsActivity extends BaseActivity {

    private ConstraintLayout rootLayout;

    private String title;
    private int iconRes;
    private int initCode;

    /**
     * The extra keys here must match the keys initParams reads; iconRes is a drawable resource id.
     */
    public static void start(Context context, int iconRes, String title, int initCode) {
        Intent intent = new Intent(context, DoorLockDetailsActivity.class);
        intent.putExtra("initCode", initCode);
        intent.putExtra("iconRes", iconRes);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public void initParams() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        // Both ints fall back to 0 when the extra is missing.
        iconRes = intent.getIntExtra("iconRes", 0);
        initCode = intent.getIntExtra("initCode", 0);
    }

    @Override
    public void initViews() {
        setupTitleBar(-1, "门锁电量信息", 0);

        ImageView ivIcon = (ImageView) findViewById(R.id.iv_icon);
        ivIcon.setImageResource(iconRes);

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(title);

        rootLayout = (ConstraintLayout) findViewById(R.id.root_layout);

        handleInitCode(4096);

    }

    private void handleInitCode(int initCode) {
        // Any code other than 4096 adds nothing to the page.
        switch (initCode) {
            case 4096:
                showBatteryInfo();
                break;
        }
    }

    private void showBatteryInfo() {
        View view = addInfoRow(R.layout.item_door_lock_details);

        TextView tvUnit = (TextView) view.findViewById(R.id.tv_unit);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        TextView tvSecondLabel = (TextView) view.findViewById(R.id.tv_second_label);


    }

    /**
     * The view is added before the set is cloned, because clone copies the constraints of children
     * already in the layout; applyTo then writes the set back to the layout.
     */
    private View addInfoRow(int resLayout) {
        View view = LayoutInflater.from(this).inflate(resLayout, null);

        rootLayout.addView(view);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(rootLayout);
        // -1 equals ViewGroup.LayoutParams.MATCH_PARENT.
        constraintSet.constrainWidth(view.getId(), -1);
        // Height 0 is match-constraint, so the row stretches between its top anchor and the
        // parent's bottom.
        constraintSet.constrainHeight(view.getId(), 0);
        // 48 dp is used for the start, end and bottom margins and 30 dp for the top gap; dp2px
        // converts them to pixels for this screen.
        int margin16_ = DensityUtil.dp2px(this, 48.0F);
        int top54_ = DensityUtil.dp2px(this, 30.0F);

        constraintSet.connect(view.getId(),
                ConstraintSet.TOP,
                2131363128,
                ConstraintSet.BOTTOM,
                top54_);//距离控件底部

        constraintSet.connect(view.getId(),
                ConstraintSet.END,
                ConstraintSet.PARENT_ID,
                ConstraintSet.END,
                margin16_);//距离父控件右边

        constraintSet.connect(view.getId(),
                ConstraintSet.START,
                ConstraintSet.PARENT_ID,
                ConstraintSet.START,
                margin16_);//距离父控件左边

        constraintSet.connect(view.getId(),
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM,
                margin16_);//距离父控件底部
        // Applying the set resets the constraints of every child of rootLayout to the cloned ones
        // plus the new row's constraints.
        constraintSet.applyTo(rootLayout);

        return view;
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_door_lock_details_);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_ib:
                finish();
                break;
            default:
                break;
        }
    }
}
