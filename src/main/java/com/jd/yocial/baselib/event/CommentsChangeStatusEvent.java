package com.jd.yocial.baselib.event;

/**
 * Posted by a post's detail screen when its comment count changed; itemPosition is the position
 * of the post in the list the detail was opened from.
 */
public class CommentsChangeStatusEvent {
    private int itemPosition;
    private int commentCount;

    public CommentsChangeStatusEvent(int itemPosition, int commentCount) {
        this.itemPosition = itemPosition;
        this.commentCount = commentCount;
    }

    public int getItemPosition() {
        return itemPosition;
    }

    public int getCommentCount() {
        return commentCount;
    }
}
