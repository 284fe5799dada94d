/*
 * Builder collects an icon code, texts, listeners and the close-button flag, and build() inflates
 * the message layout into a new title-less dialog and binds each part; the caller still has to
 * call show() on the result. Any title, content or button whose text is null or zero-length is
 * hidden, and an unknown icon code hides the icon. Each button's handler gets the same dialog
 * instance and dismisses it after its listener.
 */
package com.jd.yocial.baselib.widget.view;

import android.content.Context;
import android.text.TextUtils;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.android.sdk.partnerlib.R;

/**
 * The app's message dialog: an icon, a title, a content text, up to two buttons and a close
 * button. A button click calls its listener (if any) and closes the dialog.
 */
public class Dialog extends android.app.Dialog {

    /**
     * Icon codes accepted by Builder.setIcon; iconRes maps each one to its drawable, and any other
     * value, including the unset default 0, means no icon.
     */
    public static final int ICON_GOOD = 1;
    public static final int ICON_INFO = 2;
    public static final int ICON_CRY = 3;
    public static final int ICON_WARNING = 4;

    /**
     * Button listener type that receives this Dialog rather than the platform DialogInterface,
     * along with the clicked view.
     */
    public interface DialogInterface {
        interface OnClickListener {
            void onClick(Dialog dialog, View view);
        }
    }

    /**
     * Only reachable through Builder.build, which sets the content view right after construction.
     */
    private Dialog(Context context) {
        super(context);
        // The window feature has to be requested before setContentView, which build calls next;
        // the transparent background removes the window's default background behind the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Fields start at 0, null and false, so a builder with nothing set yields a dialog with no
     * icon, title, content or buttons and a hidden close button.
     */
    public static class Builder {
        private final Context context;
        private int icon;
        private String title;
        private String content;
        private String positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private String negativeText;
        private DialogInterface.OnClickListener negativeListener;
        private boolean closeBtnVisible;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setIcon(int icon) {
            this.icon = icon;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setPositiveBtn(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeBtn(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setCloseBtnVisible(boolean visible) {
            this.closeBtnVisible = visible;
            return this;
        }

        /**
         * Each call makes a new Dialog from the current fields, so one builder can build several
         * dialogs.
         */
        public Dialog build() {
            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.baselib_dialog_message);
            ImageView iconView = dialog.findViewById(R.id.baselib_dialog_icon);
            int iconRes = iconRes(icon);
            // For example setIcon(5) gives iconRes 0, so the icon view is GONE and no image is
            // set.
            iconView.setVisibility(iconRes == 0 ? View.GONE : View.VISIBLE);
            if (iconRes != 0) {
                iconView.setImageResource(iconRes);
            }
            setText((TextView) dialog.findViewById(R.id.baselib_dialog_title), title);
            setText((TextView) dialog.findViewById(R.id.baselib_dialog_content), content);
            // Both buttons get a click handler even when hidden; a button with a null listener
            // still dismisses the dialog.
            setButton(dialog, (TextView) dialog.findViewById(R.id.baselib_dialog_positive), positiveText, positiveListener);
            setButton(dialog, (TextView) dialog.findViewById(R.id.baselib_dialog_negative), negativeText, negativeListener);
            View close = dialog.findViewById(R.id.baselib_dialog_close);
            close.setVisibility(closeBtnVisible ? View.VISIBLE : View.GONE);
            // The close button only dismisses; it calls no listener.
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            return dialog;
        }

        private static int iconRes(int icon) {
            switch (icon) {
                case ICON_GOOD:
                    return R.drawable.baselib_dialog_icon_good;
                case ICON_INFO:
                    return R.drawable.baselib_dialog_icon_info;
                case ICON_CRY:
                    return R.drawable.baselib_dialog_icon_cry;
                case ICON_WARNING:
                    return R.drawable.baselib_dialog_icon_warning;
                default:
                    return 0;
            }
        }

        private static void setText(TextView view, String text) {
            view.setText(text);
            // null and zero-length text both hide the view, so an unset title or button takes no
            // space.
            view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }

        private static void setButton(final Dialog dialog, TextView button, String text,
                                      final DialogInterface.OnClickListener listener) {
            setText(button, text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before dismiss, so it sees the dialog still open;
                    // dismissal happens whether or not a listener was set.
                    if (listener != null) {
                        listener.onClick(dialog, v);
                    }
                    dialog.dismiss();
                }
            });
        }
    }
}
