package com.jd.yocial.baselib.module;

/**
 * What the host's message module offers other modules.
 */
public interface IMessageModuleCollboration {

    /**
     * Tells the message module that a user was put on (true) or taken off (false) the signed-in
     * user's blacklist.
     */
    void applyBlackList(boolean add, String userId);
}
