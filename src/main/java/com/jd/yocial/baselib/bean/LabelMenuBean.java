package com.jd.yocial.baselib.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One category of interest labels in the label picker's left menu, with how many of its labels
 * are selected.
 */
public class LabelMenuBean {
    private String menuName;
    private int badgeCounts;
    private ArrayList<LabelBean> labelList;

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public int getBadgeCounts() {
        return badgeCounts;
    }

    public void setBadgeCounts(int badgeCounts) {
        this.badgeCounts = badgeCounts;
    }

    public ArrayList<LabelBean> getLabelList() {
        return labelList;
    }

    public void setLabelList(ArrayList<LabelBean> labelList) {
        this.labelList = labelList;
    }

    /**
     * An interest label (tagId, tagName, tagType, tagCategory as the server sends them) and its
     * state in the picker: title rows stand for a category, tag holds the category index,
     * labelIndex the index within it, labelItemPosition the row in the right-hand list.
     */
    public static class LabelBean implements Serializable {
        private String tagId;
        private String tagName;
        private String tagType;
        private String tagCategory;
        private String labelName;
        private String labelIndex;
        private String tag;
        private boolean title;
        private boolean selected;
        private int labelItemPosition;

        public String getTagId() {
            return tagId;
        }

        public void setTagId(String tagId) {
            this.tagId = tagId;
        }

        public String getTagName() {
            return tagName;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }

        public String getTagType() {
            return tagType;
        }

        public void setTagType(String tagType) {
            this.tagType = tagType;
        }

        public String getTagCategory() {
            return tagCategory;
        }

        public void setTagCategory(String tagCategory) {
            this.tagCategory = tagCategory;
        }

        public String getLabelName() {
            return labelName;
        }

        public void setLabelName(String labelName) {
            this.labelName = labelName;
        }

        public String getLabelIndex() {
            return labelIndex;
        }

        public void setLabelIndex(String labelIndex) {
            this.labelIndex = labelIndex;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public boolean isTitle() {
            return title;
        }

        public void setTitle(boolean title) {
            this.title = title;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public int getLabelItemPosition() {
            return labelItemPosition;
        }

        public void setLabelItemPosition(int labelItemPosition) {
            this.labelItemPosition = labelItemPosition;
        }
    }
}
