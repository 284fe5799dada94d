package com.jd.yocial.baselib.widget.view.transferee.transfer;

import android.support.v7.widget.RecyclerView;

import com.jd.yocial.baselib.widget.view.transferee.style.index.NumberIndexIndicator;
import com.jd.yocial.baselib.widget.view.transferee.style.progress.ProgressPieIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * What the picture viewer shows: the pictures (thumbnail and source address of each), the one to
 * open at, its indicators, and the list whose image views hold the thumbnails.
 */
public class TransferConfig {

    private List<String> thumbnailImageList = new ArrayList<>();
    private List<String> sourceImageList = new ArrayList<>();
    private ProgressPieIndicator progressIndicator;
    private NumberIndexIndicator indexIndicator;
    private boolean justLoadHitImage;
    private RecyclerView recyclerView;
    private int imageId;
    private int nowThumbnailIndex;

    public static Builder build() {
        return new Builder();
    }

    public List<String> getThumbnailImageList() {
        return thumbnailImageList;
    }

    public List<String> getSourceImageList() {
        return sourceImageList;
    }

    public ProgressPieIndicator getProgressIndicator() {
        return progressIndicator;
    }

    public NumberIndexIndicator getIndexIndicator() {
        return indexIndicator;
    }

    /**
     * Whether only the picture on screen is loaded (not its neighbours ahead of time).
     */
    public boolean isJustLoadHitImage() {
        return justLoadHitImage;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public int getImageId() {
        return imageId;
    }

    public int getNowThumbnailIndex() {
        return nowThumbnailIndex;
    }

    public void setNowThumbnailIndex(int nowThumbnailIndex) {
        this.nowThumbnailIndex = nowThumbnailIndex;
    }

    public static class Builder {
        private final TransferConfig config = new TransferConfig();

        public Builder setThumbnailImageList(List<String> thumbnailImageList) {
            config.thumbnailImageList = thumbnailImageList;
            return this;
        }

        public Builder setSourceImageList(List<String> sourceImageList) {
            config.sourceImageList = sourceImageList;
            return this;
        }

        public Builder setProgressIndicator(ProgressPieIndicator progressIndicator) {
            config.progressIndicator = progressIndicator;
            return this;
        }

        public Builder setIndexIndicator(NumberIndexIndicator indexIndicator) {
            config.indexIndicator = indexIndicator;
            return this;
        }

        public Builder setJustLoadHitImage(boolean justLoadHitImage) {
            config.justLoadHitImage = justLoadHitImage;
            return this;
        }

        /**
         * Ends the building: the thumbnails are the image views with this id in the list's rows.
         */
        public TransferConfig bindRecyclerView(RecyclerView recyclerView, int imageId) {
            config.recyclerView = recyclerView;
            config.imageId = imageId;
            return config;
        }
    }
}
