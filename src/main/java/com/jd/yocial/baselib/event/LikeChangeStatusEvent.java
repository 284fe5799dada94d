package com.jd.yocial.baselib.event;

/**
 * Posted by a post's detail screen when the user liked or unliked it; itemPosition is the
 * position of the post in the list the detail was opened from.
 */
public class LikeChangeStatusEvent {
    private int itemPosition;
    private boolean liked;

    public LikeChangeStatusEvent(int itemPosition, boolean liked) {
        this.itemPosition = itemPosition;
        this.liked = liked;
    }

    public int getItemPosition() {
        return itemPosition;
    }

    public boolean isLiked() {
        return liked;
    }
}
