package com.prinero.auvilink.bean;

import com.prinero.auvilink.mirelia.bean.DistrictBean;

/**
 * A row of the region list: the shown name, the letter it is grouped under, and its district.
 */
public class SortModel {
    private final String name;
    private final String sortLetters;
    private final DistrictBean districtBean;

    public SortModel(String name, String sortLetters, DistrictBean districtBean) {
        this.name = name;
        this.sortLetters = sortLetters;
        this.districtBean = districtBean;
    }

    public String getName() {
        return name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public DistrictBean getDistrictBean() {
        return districtBean;
    }
}
