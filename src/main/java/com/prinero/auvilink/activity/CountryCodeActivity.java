/*
 * Shows a searchable, letter-indexed list of districts and returns the one the user picks.
 * initViews builds one SortModel per district from DistrictHelper, sorts the models with
 * SortModelComparator and hands them to SortedContactAdapter. The side letter bar scrolls to the
 * first row of a section, and the search box re-filters the same sortModels list on every
 * keystroke. A tap puts the district key in the "district" extra and finishes with result code 2.
 */
package com.prinero.auvilink.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.SortedContactAdapter;
import app.common.PinyinConverter;
import app.syvefen.SortModelComparator;

import com.prinero.auvilink.R;
import com.prinero.auvilink.bean.SortModel;
import com.prinero.auvilink.mirelia.bean.DistrictBean;
import com.prinero.auvilink.mirelia.helper.DistrictHelper;
import com.prinero.auvilink.spfs.SharedPrefHelper;
import com.prinero.auvilink.widget.ClearEditText;
import com.prinero.auvilink.widget.SortBarView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class CountryCodeActivity extends BaseActivity
        implements AdapterView.OnItemClickListener {

    private ListView listView;

    private PinyinConverter pinyinHelper;

    // 根据拼音来排列ListView里面的数据类
    private SortModelComparator sortComparator;
    private SortedContactAdapter countryAdapter;
    /**
     * Result intent reused by onItemClick; it is created in initViews.
     */
    private Intent un;
    private SharedPrefHelper prefHelper2;
    /**
     * Full sorted district list that filterModels filters from, so clearing the search shows every
     * row again.
     */
    private List sortModels;

    private ClearEditText searchEditText;

    @Override
    public void initParams() {
        prefHelper2 = SharedPrefHelper.getInstance(this);
    }

    @Override
    public void initViews() {
        setupTitleBar(-1, "", 0);
        un = new Intent();
        sortComparator = new SortModelComparator();
        pinyinHelper = PinyinConverter.getInstance();

        //拿到listView
        listView = (ListView) findViewById(R.id.fragment_device_fenleilistview);
        TextView tvDialog = (TextView) findViewById(R.id.fragment_device_dialog);
        SortBarView sortBarView = (SortBarView) findViewById(R.id.fragment_device_letterbar);

        sortBarView.setTextView(tvDialog);
        //设置右侧触摸监听
        sortBarView.setOnTouchingLetterChangedListener(new SortBarView.OnLetterChangedListener() {

            @Override
            public void onLetterChanged(String letter) {
                //该字母首次出现的位置
                int position = countryAdapter.getPositionForSection(letter.charAt(0));
                // -1 means no row starts with that letter, so the list stays where it is.
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        });

        //将列表中所有数据按照拼音的先后来排列
        sortModels = buildSortModels();
        Collections.sort(sortModels, sortComparator);
        countryAdapter = new SortedContactAdapter(this, sortModels);

        listView.setAdapter(countryAdapter);
        // The search watcher is attached only after sortModels and countryAdapter exist, because
        // filterModels uses both.
        bindSearchBox();
        listView.setOnItemClickListener(this);

    }

    /**
     * Maps each district through toSortModel in the helper's order; the caller sorts the result.
     */
    private List buildSortModels() {
        return (List) DistrictHelper.INSTANCE.getDistricts()
                .stream()
                .map(this::toSortModel)
                .collect(Collectors.toList());
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_country_code_);
    }


    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_ib:   // back
                finish();
                break;
        }
    }

    /**
     * Keeps a model when its name contains the keyword or its pinyin starts with it, so "zh"
     * matches any name whose pinyin begins "zh". Both are case-sensitive String checks. An empty
     * keyword reuses sortModels itself rather than a copy, and the result is sorted again before
     * the adapter gets it.
     */
    private void filterModels(String keyword) {
        List filtered = new ArrayList();

        if (TextUtils.isEmpty(keyword)) {
            filtered = sortModels;
        } else {
            for (SortModel sortModel : (List<SortModel>) sortModels) {
                String name = sortModel.getName();
                if (name.contains(keyword) || pinyinHelper.toPinyin(name).startsWith(keyword)) {
                    filtered.add(sortModel);
                }
            }
        }

        filtered.sort(sortComparator);

        countryAdapter.setModels(filtered);
    }

    private void bindSearchBox() {
        searchEditText = (ClearEditText) findViewById(R.id.filter_edit);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, including deleting back to empty, which brings back the
                // full list.
                filterModels(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The section letter is the first pinyin character of the name, upper-cased; pinyin "beijing"
     * gives "B", and anything outside A–Z, such as a digit, goes to "#". The row shows showName()
     * and keeps the whole DistrictBean for the click handler.
     */
    private SortModel toSortModel(DistrictBean districtBean) {
        SortModel sortModel;

        String name = districtBean.getDistrictName();
        String pinyin = pinyinHelper.toPinyin(name).substring(0, 1).toUpperCase();
        String firstWord;

        // 正则表达式，判断首字母是否是英文字母
        if (pinyin.matches("[A-Z]")) {
            firstWord = pinyin.toUpperCase();
        } else {
            firstWord = "#";
        }

        sortModel = new SortModel(districtBean.showName(), firstWord, districtBean);

        return sortModel;
    }

    //点击记录时，返回地区信息
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is looked up through the adapter, which is the same object filterModels passes
        // its results to.
        SortModel model = (SortModel) countryAdapter.getItem(position);
        DistrictBean districtBean = model.getDistrictBean();

        String district = districtBean.getDistrict();
        String regionCode = districtBean.codeStr();

        // Only the district key is returned; DeviceMigrateActivity turns it back into a dialing
        // code with DistrictHelper.findDistrict.
        un.putExtra("district", district);

        // DeviceMigrateActivity checks for result code 2 before it reads the "district" extra.
        setResult(2, un);
        finish();
    }

    @Override
    public void initData() {
    }
}
