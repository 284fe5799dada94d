package com.jd.yocial.baselib.bean;

import java.util.List;

/**
 * All interest labels, grouped by category.
 */
public class LabelListBean {
    private List<CategoryTagListBean> categoryTagList;

    public List<CategoryTagListBean> getCategoryTagList() {
        return categoryTagList;
    }

    public void setCategoryTagList(List<CategoryTagListBean> categoryTagList) {
        this.categoryTagList = categoryTagList;
    }

    public static class CategoryTagListBean {
        private String categoryName;
        private List<LabelMenuBean.LabelBean> tags;

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public List<LabelMenuBean.LabelBean> getTags() {
            return tags;
        }

        public void setTags(List<LabelMenuBean.LabelBean> tags) {
            this.tags = tags;
        }
    }
}
