/*
 * Generic page of results made of a list of T and an int pageCount. As with any generic Gson
 * model, the elements become T only when the parameterized type is supplied.
 */
package com.app.star.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

public class PageBean<T> implements Serializable {

    @Expose
    @SerializedName("dataList")
    private List<T> dataList;

    @Expose
    @SerializedName("pageCount")
    private int pageCount;

    public List<T> getDataList() {
        return dataList;
    }

    public int getPageCount() {
        return pageCount;
    }
}
