/*
 * Gives each view id used in the plug-in a second name under R2.id, each one copied from the field
 * of the same name in R.id of this package. That R is the committed R that ResTool reads: its ids
 * are declared and pinned in public.xml, so the packaged layouts carry the same numbers after the
 * move to 0x55.
 */
package com.jd.campus.user_plugin;

/**
 * Ids for ButterKnife annotations (@BindView), equal to the ids in R.
 */
public final class R2 {
    /**
     * Each field is initialised from R.id, so it holds the same value and is a compile-time
     * constant, usable in an annotation, exactly as far as the R field is. A name absent from R.id
     * stops compilation.
     */
    public static final class id {
        /**
         * A field added here needs the matching name in the committed R. ResTool only declares and
         * pins what that R lists.
         */
        public static final int btn_chat = R.id.btn_chat;
        public static final int btn_feedback = R.id.btn_feedback;
        public static final int btn_focus = R.id.btn_focus;
        public static final int clv_about = R.id.clv_about;
        public static final int clv_blacklist = R.id.clv_blacklist;
        public static final int clv_clear_cache = R.id.clv_clear_cache;
        public static final int clv_feedback = R.id.clv_feedback;
        public static final int clv_push_reminder = R.id.clv_push_reminder;
        public static final int clv_set = R.id.clv_set;
        public static final int clv_share = R.id.clv_share;
        public static final int clv_update_user_info = R.id.clv_update_user_info;
        public static final int et_feedback = R.id.et_feedback;
        public static final int et_nickname = R.id.et_nickname;
        public static final int fl_points = R.id.fl_points;
        public static final int iv_back = R.id.iv_back;
        public static final int iv_back_black = R.id.iv_back_black;
        public static final int iv_bar_user_header = R.id.iv_bar_user_header;
        public static final int iv_close_nickname = R.id.iv_close_nickname;
        public static final int iv_more = R.id.iv_more;
        public static final int iv_more_black = R.id.iv_more_black;
        public static final int iv_points = R.id.iv_points;
        public static final int iv_user_points_my_coin_help = R.id.iv_user_points_my_coin_help;
        public static final int ll_my_schedule = R.id.ll_my_schedule;
        public static final int ll_record = R.id.ll_record;
        public static final int ll_user_dynamic = R.id.ll_user_dynamic;
        public static final int rl_title_layout_default = R.id.rl_title_layout_default;
        public static final int rl_title_layout_move = R.id.rl_title_layout_move;
        public static final int rl_user_info = R.id.rl_user_info;
        public static final int rv_user_points_details = R.id.rv_user_points_details;
        public static final int rv_user_points_earn_ways = R.id.rv_user_points_earn_ways;
        public static final int snpl_feedback_add_photos = R.id.snpl_feedback_add_photos;
        public static final int srv_user_dynamic = R.id.srv_user_dynamic;
        public static final int tv_bar_detail = R.id.tv_bar_detail;
        public static final int tv_bar_user_name = R.id.tv_bar_user_name;
        public static final int tv_check_new_version = R.id.tv_check_new_version;
        public static final int tv_feedback_imgs_length = R.id.tv_feedback_imgs_length;
        public static final int tv_feedback_imgs_tag = R.id.tv_feedback_imgs_tag;
        public static final int tv_feedback_length = R.id.tv_feedback_length;
        public static final int tv_level = R.id.tv_level;
        public static final int tv_login_out = R.id.tv_login_out;
        public static final int tv_my_active = R.id.tv_my_active;
        public static final int tv_my_friend = R.id.tv_my_friend;
        public static final int tv_my_like = R.id.tv_my_like;
        public static final int tv_nickname_length = R.id.tv_nickname_length;
        public static final int tv_online_record = R.id.tv_online_record;
        public static final int tv_online_time = R.id.tv_online_time;
        public static final int tv_points_count = R.id.tv_points_count;
        public static final int tv_user_info = R.id.tv_user_info;
        public static final int tv_user_page = R.id.tv_user_page;
        public static final int tv_user_points_my_coin = R.id.tv_user_points_my_coin;
        public static final int tv_user_points_my_coin_num = R.id.tv_user_points_my_coin_num;
        public static final int tv_username = R.id.tv_username;
        /**
         * The update_userinfo_ names follow the same rule as the rest: the text after "R.id." must
         * equal the field name.
         */
        public static final int update_userinfo_avatar = R.id.update_userinfo_avatar;
        public static final int update_userinfo_cl_auth = R.id.update_userinfo_cl_auth;
        public static final int update_userinfo_cl_birthday = R.id.update_userinfo_cl_birthday;
        public static final int update_userinfo_cl_city = R.id.update_userinfo_cl_city;
        public static final int update_userinfo_cl_gender = R.id.update_userinfo_cl_gender;
        public static final int update_userinfo_cl_header = R.id.update_userinfo_cl_header;
        public static final int update_userinfo_cl_nickname = R.id.update_userinfo_cl_nickname;
        public static final int update_userinfo_cl_tags = R.id.update_userinfo_cl_tags;
        public static final int update_userinfo_tv_auth = R.id.update_userinfo_tv_auth;
        public static final int update_userinfo_tv_birthday = R.id.update_userinfo_tv_birthday;
        public static final int update_userinfo_tv_city = R.id.update_userinfo_tv_city;
        public static final int update_userinfo_tv_gender = R.id.update_userinfo_tv_gender;
        public static final int update_userinfo_tv_nickname = R.id.update_userinfo_tv_nickname;
        public static final int update_userinfo_tv_tags = R.id.update_userinfo_tv_tags;
        public static final int user_fam_publish = R.id.user_fam_publish;
        public static final int user_iv_portrait = R.id.user_iv_portrait;
        public static final int user_ll_other_layout = R.id.user_ll_other_layout;
    }
}
