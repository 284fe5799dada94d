/*
 * A bottom sheet offering share targets plus optional blacklist and report actions, all configured
 * through the nested Builder. build stores the Builder in the fragment; onCreateView adds one
 * entry for each offered platform and shows the blacklist and report rows only when their
 * listeners are set; onStart pins the window to the bottom at full width. Tapping a platform
 * dismisses the panel and hands a parameter map to a ShareSDK Platform, with the Builder's
 * callback set as its action listener.
 */
package com.jd.yocial.baselib.widget.share;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.android.sdk.partnerlib.R;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * The share panel: one entry per platform of the flavors ("all" = every platform); a tap shares
 * the link, text and image there (through ShareSDK) and closes the panel. Optionally it also
 * offers adding / removing the blacklist and reporting. Made with {@link Builder}.
 */
public class ShareKit extends DialogFragment {

    public static final String TAG = "ShareKit";
    /**
     * Parallel arrays: PLATFORM_NAMES[i] labels ALL_PLATFORMS[i], and this order is also the
     * on-screen order.
     */
    private static final String[] ALL_PLATFORMS = {"Wechat", "WechatMoments", "QQ", "SinaWeibo"};
    private static final String[] PLATFORM_NAMES = {"微信好友", "朋友圈", "QQ", "微博"};

    public enum BlackListType {
        showAddBlackList, showRemoveBlackList
    }

    public interface OnBlackListListener {
        void onBlackList();
    }

    public interface OnReportListener {
        void onReport();
    }

    /**
     * Set only by Builder.build; everything the panel shows and shares is read from it.
     */
    private Builder builder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.baselib_dialog_share, container, false);
        if (builder == null) {
            // recreated by the system without its content: nothing to share
            dismissAllowingStateLoss();
            return view;
        }
        ((TextView) view.findViewById(R.id.baselib_share_title)).setText(builder.shareStyle.getTitle());
        LinearLayout platforms = view.findViewById(R.id.baselib_share_platforms);
        // Walks ALL_PLATFORMS, not the flavors, so the order of the flavors doesn't matter and
        // names outside this array offer nothing.
        for (int i = 0; i < ALL_PLATFORMS.length; i++) {
            final String platform = ALL_PLATFORMS[i];
            if (!builder.offers(platform)) {
                continue;
            }
            TextView item = (TextView) inflater.inflate(R.layout.baselib_item_share_platform, platforms, false);
            item.setText(PLATFORM_NAMES[i]);
            item.setTag(platform);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The panel closes first; the share then runs from the fields kept in builder.
                    dismiss();
                    share(platform);
                }
            });
            platforms.addView(item);
        }
        TextView blackList = view.findViewById(R.id.baselib_share_blacklist);
        if (builder.blackListListener != null) {
            blackList.setVisibility(View.VISIBLE);
            // Any type other than showRemoveBlackList, null included, gets the add label.
            blackList.setText(builder.blackListType == BlackListType.showRemoveBlackList ? "取消拉黑" : "拉黑");
            blackList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    builder.blackListListener.onBlackList();
                }
            });
        }
        TextView report = view.findViewById(R.id.baselib_share_report);
        if (builder.reportListener != null) {
            report.setVisibility(View.VISIBLE);
            report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    builder.reportListener.onReport();
                }
            });
        }
        view.findViewById(R.id.baselib_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart, once the dialog and its window exist, so the panel spans the full width
        // and sits at the bottom.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setGravity(Gravity.BOTTOM);
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void share(String platformName) {
        // The title comes from shareStyle; unset Builder fields go into the map as null values.
        HashMap<String, Object> params = new HashMap<>();
        params.put("title", builder.shareStyle.getTitle());
        params.put("text", builder.desc);
        params.put("url", builder.linkUrl);
        params.put("imageUrl", builder.imageNetUrl);
        params.put("imagePath", builder.imageLocalPath);
        Platform platform = new Platform(platformName);
        platform.setPlatformActionListener(builder.callback);
        platform.share(params);
    }

    public void show(FragmentManager manager) {
        show(manager, TAG);
    }

    public static class Builder {
        /**
         * Defaults: the MOMENTS style, and every platform offered.
         */
        private ShareStyle shareStyle = ShareStyle.MOMENTS;
        private String[] flavors = {"all"};
        private String desc;
        private String linkUrl;
        private String imageNetUrl;
        private String imageLocalPath;
        private PlatformActionListener callback;
        private BlackListType blackListType;
        private OnBlackListListener blackListListener;
        private OnReportListener reportListener;

        public Builder shareStyle(ShareStyle shareStyle) {
            this.shareStyle = shareStyle;
            return this;
        }

        /**
         * The platforms offered, by name; "all" offers every one.
         */
        public Builder flavors(String... flavors) {
            // An empty list offers no platform at all.
            this.flavors = flavors;
            return this;
        }

        public Builder desc(String desc) {
            this.desc = desc;
            return this;
        }

        public Builder linkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
            return this;
        }

        public Builder imageNetUrl(String imageNetUrl) {
            this.imageNetUrl = imageNetUrl;
            return this;
        }

        public Builder imageLocalPath(String imageLocalPath) {
            this.imageLocalPath = imageLocalPath;
            return this;
        }

        public Builder callback(PlatformActionListener callback) {
            this.callback = callback;
            return this;
        }

        public Builder showBlackList(BlackListType type, OnBlackListListener listener) {
            this.blackListType = type;
            this.blackListListener = listener;
            return this;
        }

        public Builder showReport(OnReportListener listener) {
            this.reportListener = listener;
            return this;
        }

        private boolean offers(String platform) {
            for (String flavor : flavors) {
                // Names match exactly and case-sensitively against ALL_PLATFORMS.
                if ("all".equals(flavor) || platform.equals(flavor)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Each call makes a new panel, and all of them share this one Builder.
         */
        public ShareKit build() {
            ShareKit shareKit = new ShareKit();
            shareKit.builder = this;
            return shareKit;
        }
    }
}
