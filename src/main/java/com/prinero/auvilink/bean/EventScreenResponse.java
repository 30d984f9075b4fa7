/*
 * Response with two filter lists, date strings and integer types, both empty rather than null at
 * first.
 */
package com.prinero.auvilink.bean;

import java.util.ArrayList;
import java.util.List;

public class EventScreenResponse extends BaseResponse {

    public List<String> dateList = new ArrayList<>();
    public List<Integer> typeList = new ArrayList<>();
}
