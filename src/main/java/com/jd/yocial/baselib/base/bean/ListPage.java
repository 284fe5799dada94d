package com.jd.yocial.baselib.base.bean;

import java.util.List;

/**
 * One page of a paged list as the server sends it: the rows and the total count.
 */
public class ListPage<T> {
    private List<T> list;
    private int total;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
