/*
 * A compound list row inflated from view_common_layout, with left, right and middle icons, two
 * labels, an info label and a bottom divider. init configures each part from the CommonLayoutView
 * XML attributes. After inflation the name label, info label and middle icon stay reachable
 * through setters and getters, for example to load an avatar URL into the middle icon.
 */
package com.jd.campus.user_plugin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jd.campus.user_plugin.R;

/**
 * 类介绍：公用的item
 */

public class CommonLayoutView extends RelativeLayout{

    private TextView nameTv, leftTv, infoTv;
    ImageView midIv;

    /**
     * Does not call init, so nothing is inflated and the view fields stay null in instances
     * created this way.
     */
    public CommonLayoutView(Context context) {
        super(context);
    }

    public CommonLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CommonLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_common_layout,this,true);
        ImageView leftIv = view.findViewById(R.id.left_iv);
        ImageView rightIv = view.findViewById(R.id.right_iv);
        midIv = view.findViewById(R.id.mid_iv);
        nameTv = view.findViewById(R.id.name_tv);
        leftTv = view.findViewById(R.id.left_tv);
        infoTv = view.findViewById(R.id.info_tv);
        View bottomLine = view.findViewById(R.id.bottom_line);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonLayoutView, 0, 0);
        // A missing icon attribute gives resource id 0, which setImageResource treats as no image.
        int left = typedArray.getResourceId(R.styleable.CommonLayoutView_left_icon, 0);
        int right = typedArray.getResourceId(R.styleable.CommonLayoutView_right_icon, 0);
        int mid = typedArray.getResourceId(R.styleable.CommonLayoutView_mid_icon, 0);
        String leftText = typedArray.getString(R.styleable.CommonLayoutView_left_text);
        String desLeftText = typedArray.getString(R.styleable.CommonLayoutView_des_left_text);
        String infoText = typedArray.getString(R.styleable.CommonLayoutView_info_text);
        int leftTextColor = typedArray.getColor(R.styleable.CommonLayoutView_left_text_color, Color.GRAY);
        int desColor = typedArray.getColor(R.styleable.CommonLayoutView_des_left_text_color, Color.GRAY);
        // All visibility flags default to true, so the row shows every part unless the XML hides
        // it.
        boolean showBottomView = typedArray.getBoolean(R.styleable.CommonLayoutView_show_bottom_line, true);
        boolean showLeft = typedArray.getBoolean(R.styleable.CommonLayoutView_show_left_icon, true);
        boolean showMid = typedArray.getBoolean(R.styleable.CommonLayoutView_show_mid_icon, true);
        boolean showInfoTv = typedArray.getBoolean(R.styleable.CommonLayoutView_show_info, true);
        // Raw gravity flags from XML; the default centers vertically and aligns left.
        int gravity = typedArray.getInt(R.styleable.CommonLayoutView_info_text_gravity, Gravity.CENTER_VERTICAL|Gravity.LEFT);
        int infoTextColor = typedArray.getColor(R.styleable.CommonLayoutView_info_text_color, getResources().getColor(R.color.user_color_A3A9B1));

        // Recycled after every value is read and before any is applied, since the TypedArray must
        // not be used afterwards.
        typedArray.recycle();
        leftIv.setImageResource(left);
        rightIv.setImageResource(right);
        midIv.setImageResource(mid);
        // The des_left_text attribute and its color go to nameTv, while left_text goes to leftTv.
        nameTv.setText(desLeftText);
        infoTv.setText(infoText);
        nameTv.setTextColor(desColor);

        leftTv.setText(leftText);
        leftTv.setTextColor(leftTextColor);

        bottomLine.setVisibility(showBottomView ? VISIBLE : GONE);
        leftIv.setVisibility(showLeft ? VISIBLE : GONE);
        midIv.setVisibility(showMid ? VISIBLE : GONE);
        infoTv.setVisibility(showInfoTv ? VISIBLE : GONE);
        infoTv.setGravity(gravity);
        infoTv.setTextColor(infoTextColor);
    }

    /**
     * Writes to nameTv, the same view filled from des_left_text, not to leftTv.
     */
    public void setLeftText(String text){
        nameTv.setText(text);
    }

    public void setMidIV(String thumb){
        // Glide loads the URL with center-crop and circle-crop options, so the middle icon shows a
        // round image; the request follows this view's lifecycle.
        Glide.with(this).load(thumb).apply(RequestOptions.centerCropTransform())
                .apply(RequestOptions.circleCropTransform()).into(midIv);
    }

    public TextView getInfoTextView(){
        return infoTv;
    }

    public ImageView getMidImageView(){
        return midIv;
    }

}
