package com.jd.yocial.baselib.event;

/**
 * Posted by a post's detail screen after the user deleted the post.
 */
public class DetailDeletedSuccessEvent {
}
