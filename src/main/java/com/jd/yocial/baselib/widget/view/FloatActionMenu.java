package com.jd.yocial.baselib.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.yocial.baselib.util.DisPlayUtil;

/**
 * A floating publish button that unfolds a column of labelled buttons above it. A tap on the
 * round "+" button unfolds or folds the menu; a tap on an added button reports it to the
 * OnMenuClickListener with its position, counted from 1 in the order of addButton.
 */
public class FloatActionMenu extends LinearLayout {

    public interface OnMenuClickListener {
        void onMenuClickEvent(View view, int position);
    }

    private final TextView mainButton;
    private OnMenuClickListener onMenuClickListener;
    private boolean expanded;

    public FloatActionMenu(Context context) {
        this(context, null);
    }

    public FloatActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.END | Gravity.BOTTOM);
        int size = DisPlayUtil.dp2px(context, 52);
        mainButton = new TextView(context);
        mainButton.setText("+");
        mainButton.setTextSize(28);
        mainButton.setTextColor(Color.WHITE);
        mainButton.setGravity(Gravity.CENTER);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(0xFFFF8A00);
        mainButton.setBackground(circle);
        mainButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expanded) {
                    collapse();
                } else {
                    expand();
                }
            }
        });
        addView(mainButton, new LayoutParams(size, size));
    }

    /**
     * Adds a button (icon and label) above the ones added before; hidden until the menu unfolds.
     */
    public FloatActionMenu addButton(int icon, String text) {
        final int position = getChildCount();
        LinearLayout item = new LinearLayout(getContext());
        item.setGravity(Gravity.CENTER_VERTICAL);
        int margin = DisPlayUtil.dp2px(getContext(), 8);
        TextView label = new TextView(getContext());
        label.setText(text);
        label.setTextColor(0xFF333333);
        label.setPadding(margin, 0, margin, 0);
        item.addView(label);
        ImageView image = new ImageView(getContext());
        image.setImageResource(icon);
        int size = DisPlayUtil.dp2px(getContext(), 44);
        item.addView(image, new LayoutParams(size, size));
        item.setVisibility(expanded ? VISIBLE : GONE);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMenuClickListener != null) {
                    onMenuClickListener.onMenuClickEvent(v, position);
                }
            }
        });
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.bottomMargin = margin;
        // the newest button sits just above the "+" button, the first one at the top
        addView(item, getChildCount() - 1, params);
        return this;
    }

    public FloatActionMenu setOnMenuClickListener(OnMenuClickListener listener) {
        onMenuClickListener = listener;
        return this;
    }

    public void expand() {
        setItemsVisibility(VISIBLE);
        mainButton.setRotation(45);
        expanded = true;
    }

    public void collapse() {
        setItemsVisibility(GONE);
        mainButton.setRotation(0);
        expanded = false;
    }

    private void setItemsVisibility(int visibility) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != mainButton) {
                getChildAt(i).setVisibility(visibility);
            }
        }
    }
}
