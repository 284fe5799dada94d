/*
 * Draws a rank-level tab strip whose indicator bar shows how far a user's experience has advanced
 * through grade ranges. The constructor reads the SmartTabLayout styled attributes once into final
 * drawing settings and paints. setValue maps experience to a one-based level and a fractional
 * progress, enables the dot view in each reached tab, stores both values and invalidates.
 * drawDecoration then draws from initStartOffset to the progress point inside the reached tab,
 * either beneath the children in onDraw or over them in dispatchDraw. Colors come from the custom
 * colorizer when one is set, otherwise from the built-in SimpleTabColorizer, which cycles through
 * its arrays.
 */
package com.jd.campus.user_plugin.view.tab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.jd.android.sdk.partnerlib.R.styleable;
import com.jd.campus.user_plugin.R;
import com.jd.campus.user_plugin.bean.UserRankBean;
import com.jd.yocial.baselib.util.CollectionUtils;
import com.jd.yocial.baselib.util.ScreenUtil;
import com.jd.yocial.baselib.widget.view.smarttablayout.SmartTabIndicationInterpolator;

import java.util.List;

/**
 * The attribute set is only read for the stl_ styled values; super receives just the context, so
 * the LinearLayout itself gets no XML attributes from it.
 */
class UserRankTabStrip extends LinearLayout {

    private static final int DEFAULT_TOP_BORDER_THICKNESS_DIPS = 0;
    /**
     * Alpha of 0x26 (38 of 255) is applied to the theme foreground color to make the default
     * overline color; the underline and divider defaults work the same way.
     */
    private static final byte DEFAULT_TOP_BORDER_COLOR_ALPHA = 0x26;
    private static final int DEFAULT_BOTTOM_BORDER_THICKNESS_DIPS = 0;
    private static final byte DEFAULT_BOTTOM_BORDER_COLOR_ALPHA = 0x26;
    /**
     * A fraction of the strip height; drawSeparator clamps it to the range 0 to 1, so 0.5 gives a
     * divider half as tall as the strip.
     */
    private static final float DEFAULT_DIVIDER_HEIGHT = 0.5f;
    private static final byte DEFAULT_DIVIDER_COLOR_ALPHA = 0x20;
    private static final int DEFAULT_DIVIDER_THICKNESS_DIPS = 0;
    private static final boolean DEFAULT_INDICATOR_WITHOUT_PADDING = false;
    private static final boolean DEFAULT_INDICATOR_IN_FRONT = false;
    private static final boolean DEFAULT_INDICATOR_IN_CENTER = false;
    private static final int DEFAULT_SELECTED_INDICATOR_COLOR = 0xff33b5e5;
    /**
     * Converted to pixels with the display density and truncated; at density 3 this gives 24 px.
     */
    private static final int SELECTED_INDICATOR_THICKNESS_DIPS = 8;
    private static final boolean DEFAULT_DRAW_DECORATION_AFTER_TAB = false;
    private static final float DEFAULT_INDICATOR_CORNER_RADIUS = 0;
    /**
     * Sentinel meaning the indicator spans its whole left-to-right range; getLayoutDimension
     * returns -1 for match_parent.
     */
    private static final int AUTO_WIDTH = -1;

    /**
     * These values are compared with the stl_indicatorGravity integer; any value other than top or
     * center falls into the bottom branch of drawIndicator.
     */
    private static final int GRAVITY_BOTTOM = 0;
    private static final int GRAVITY_TOP = 1;
    private static final int GRAVITY_CENTER = 2;

    private SmartTabIndicationInterpolator indicationInterpolator;

    private final int topBorderThickness;
    private final int topBorderColor;
    private final int bottomBorderThickness;
    private final int bottomBorderColor;

    private final int indicatorThickness;
    private final int indicatorWidth;

    private final float indicatorCornerRadius;
    private final int indicatorGravity;

    private final float dividerHeight;
    private final int dividerThickness;

    private final SimpleTabColorizer defaultTabColorizer;

    private final Paint borderPaint;
    private final Paint indicatorPaint;
    private final Paint dividerPaint;

    private UserRankTabLayout.TabColorizer customTabColorizer;

    /**
     * Set from pager callbacks; drawDecoration uses it only to pick the indicator color.
     */
    private int selectedPosition;
    private float selectionOffset;
    /**
     * Follows selectedPosition only once the pager settles, that is, when the offset is exactly
     * zero.
     */
    private int lastPosition;

    private final boolean indicatorAlwaysInCenter;
    private final boolean indicatorWithoutPadding;
    private final boolean indicatorInFront;
    private final boolean drawDecorationAfterTab;
    private final boolean isIndicatorGradientStyle;

    /**
     * Reused on every draw so that drawIndicator allocates no new rectangle per frame.
     */
    private final RectF indicatorRectF = new RectF();
    /**
     * Created lazily on the first gradient draw and kept, so its width is fixed to the first
     * indicator width drawn.
     */
    private Shader indicatorShader;
    /**
     * Pixel x where both the overline and the indicator begin; set through setInitStartOffset and
     * zero until then.
     */
    private int initStartOffset;

    UserRankTabStrip(Context context,AttributeSet attrs) {
        super(context);
        // LinearLayout skips onDraw unless this flag is cleared; without it the decoration would
        // never appear when drawDecorationAfterTab is false.
        setWillNotDraw(false);

        final float density = getResources().getDisplayMetrics().density;

        TypedValue outValue = new TypedValue();
        // The theme's foreground color is the base for the default border and divider colors, with
        // only its alpha replaced.
        context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);
        final int themeForegroundColor = outValue.data;

        int indicatorThickness = (int) (SELECTED_INDICATOR_THICKNESS_DIPS * density);
        int indicatorWidth = AUTO_WIDTH;
        int indicatorGravity = GRAVITY_BOTTOM;
        int interpolatorId = 0;
        boolean indicatorAlwaysInCenter = DEFAULT_INDICATOR_IN_CENTER;
        boolean indicatorWithoutPadding = DEFAULT_INDICATOR_WITHOUT_PADDING;
        boolean indicatorInFront = DEFAULT_INDICATOR_IN_FRONT;
        float indicatorCornerRadius = DEFAULT_INDICATOR_CORNER_RADIUS * density;
        int overlineThickness = (int) (DEFAULT_TOP_BORDER_THICKNESS_DIPS * density);
        int underlineThickness = (int) (DEFAULT_BOTTOM_BORDER_THICKNESS_DIPS * density);
        int dividerThickness = (int) (DEFAULT_DIVIDER_THICKNESS_DIPS * density);
        boolean drawDecorationAfterTab = DEFAULT_DRAW_DECORATION_AFTER_TAB;
        boolean isIndicatorGradientStyle = false;

        // Defaults, may be overridden by XML
        int defaultIndicatorColor,defaultOverlineColor,defaultUnderlineColor,defaultDividerColor;
        // NO_ID marks "no color array given"; getResourceId returns it unchanged when the attribute
        // is absent.
        int indicatorColorResId = NO_ID;
        int dividerColorResId = NO_ID;
        defaultIndicatorColor = DEFAULT_SELECTED_INDICATOR_COLOR;
        defaultOverlineColor = setColorAlpha(themeForegroundColor, DEFAULT_TOP_BORDER_COLOR_ALPHA);
        defaultUnderlineColor = setColorAlpha(themeForegroundColor, DEFAULT_BOTTOM_BORDER_COLOR_ALPHA);
        defaultDividerColor = setColorAlpha(themeForegroundColor, DEFAULT_DIVIDER_COLOR_ALPHA);

        // Each ta read below falls back to the local default set above; ta must be recycled once
        // reading is done.
        final TypedArray ta = context.obtainStyledAttributes(attrs, styleable.stl_SmartTabLayout);
        indicatorAlwaysInCenter = ta.getBoolean(styleable.stl_SmartTabLayout_stl_indicatorAlwaysInCenter, indicatorAlwaysInCenter);
        indicatorWithoutPadding = ta.getBoolean(styleable.stl_SmartTabLayout_stl_indicatorWithoutPadding, indicatorWithoutPadding);
        indicatorInFront = ta.getBoolean(styleable.stl_SmartTabLayout_stl_indicatorInFront, indicatorInFront);
        interpolatorId = ta.getInt(styleable.stl_SmartTabLayout_stl_indicatorInterpolation,interpolatorId);
        indicatorGravity = ta.getInt(styleable.stl_SmartTabLayout_stl_indicatorGravity,indicatorGravity);
        defaultIndicatorColor = ta.getColor(styleable.stl_SmartTabLayout_stl_indicatorColor,defaultIndicatorColor);
        indicatorColorResId = ta.getResourceId(styleable.stl_SmartTabLayout_stl_indicatorColors,indicatorColorResId);
        indicatorThickness = ta.getDimensionPixelSize(styleable.stl_SmartTabLayout_stl_indicatorThickness,indicatorThickness);
        indicatorWidth = ta.getLayoutDimension(styleable.stl_SmartTabLayout_stl_indicatorWidth,indicatorWidth);
        indicatorCornerRadius = ta.getDimension(styleable.stl_SmartTabLayout_stl_indicatorCornerRadius,indicatorCornerRadius);
        defaultOverlineColor = ta.getColor(styleable.stl_SmartTabLayout_stl_overlineColor,defaultOverlineColor);
        overlineThickness = ta.getDimensionPixelSize(styleable.stl_SmartTabLayout_stl_overlineThickness,overlineThickness);
        defaultUnderlineColor = ta.getColor(styleable.stl_SmartTabLayout_stl_underlineColor,defaultUnderlineColor);
        underlineThickness = ta.getDimensionPixelSize(styleable.stl_SmartTabLayout_stl_underlineThickness,underlineThickness);
        defaultDividerColor = ta.getColor(styleable.stl_SmartTabLayout_stl_dividerColor,defaultDividerColor);
        dividerColorResId = ta.getResourceId(styleable.stl_SmartTabLayout_stl_dividerColors,dividerColorResId);
        dividerThickness = ta.getDimensionPixelSize(styleable.stl_SmartTabLayout_stl_dividerThickness,dividerThickness);
        drawDecorationAfterTab = ta.getBoolean(styleable.stl_SmartTabLayout_stl_drawDecorationAfterTab, drawDecorationAfterTab);
        isIndicatorGradientStyle = ta.getBoolean(styleable.stl_SmartTabLayout_stl_indicatorGradientStyle, isIndicatorGradientStyle);
        ta.recycle();

        final int indicatorColors[];
        // A single-element array keeps the colorizer's modulo lookup valid when no color array
        // resource is given.
        if (indicatorColorResId == NO_ID) {
            indicatorColors = new int[] {defaultIndicatorColor};
        } else {
            indicatorColors = getResources().getIntArray(indicatorColorResId);
        }

        final int dividerColors[];
        if (dividerColorResId == NO_ID) {
            dividerColors = new int[] {defaultDividerColor};
        } else {
            dividerColors = getResources().getIntArray(dividerColorResId);
        }

        defaultTabColorizer = new SimpleTabColorizer();
        defaultTabColorizer.setIndicatorColors(indicatorColors);
        defaultTabColorizer.setDividerColors(dividerColors);

        topBorderThickness = overlineThickness;
        topBorderColor = defaultOverlineColor;
        bottomBorderThickness = underlineThickness;
        bottomBorderColor = defaultUnderlineColor;
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        this.indicatorAlwaysInCenter = indicatorAlwaysInCenter;
        this.indicatorWithoutPadding = indicatorWithoutPadding;
        this.indicatorInFront = indicatorInFront;
        this.indicatorThickness = indicatorThickness;
        this.indicatorWidth = indicatorWidth;
        this.indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.indicatorCornerRadius = indicatorCornerRadius;
        this.indicatorGravity = indicatorGravity;

        this.dividerHeight = DEFAULT_DIVIDER_HEIGHT;
        this.dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.dividerPaint.setStrokeWidth(dividerThickness);
        this.dividerThickness = dividerThickness;
        this.drawDecorationAfterTab = drawDecorationAfterTab;
        this.isIndicatorGradientStyle = isIndicatorGradientStyle;
        this.indicationInterpolator = SmartTabIndicationInterpolator.of(interpolatorId);
    }

    public void setInitStartOffset(int initStartOffset) {
        // Adds a fixed 1.5 dp to the caller's offset, so at density 2, an offset of 10 becomes
        // roughly 13 px.
        this.initStartOffset = ScreenUtil.dip2px(1.5f) + initStartOffset;
    }

    private UserRankBean value;

    /**
     * Returns the zero-based index of the reached level, or -1 when nothing matched, the list is
     * empty or there are no children yet; tabs must be added before this call or the value has no
     * effect.
     */
    public int setValue(UserRankBean value) {
        this.value = value;
       return checkValue(value);
    }

    /**
     * The first grade whose max is at least the experience becomes the level; if the experience
     * exceeds every max, level stays 0 and the result is -1. The bean must not be null when
     * children exist, since getExperience is called on it.
     */
    private int checkValue(UserRankBean userRankBean) {
        int result = -1;
        if(getChildCount()>0) {
            int level = 0;
            float progress = 0f;
            long experience = userRankBean.getExperience();
            List<UserRankBean.GradeTypeListBean> gradeTypeList = userRankBean.getGradeTypeList();
            int size = gradeTypeList == null ? 0 : gradeTypeList.size();
            if (!CollectionUtils.isEmpty(gradeTypeList)) {
                for (int i = 0; i < size; i++) {
                    UserRankBean.GradeTypeListBean gradeTypeListBean = gradeTypeList.get(i);
                    if (experience <= gradeTypeListBean.getMaxValue()) {
                        level = i + 1;
                        // Progress within the grade counts the range inclusively: with small 100,
                        // max 199 and experience 150, this gives 50 / 100 = 0.5. The +1 also keeps
                        // the divisor non-zero when small equals max.
                        progress = (experience - gradeTypeListBean.getSmallValue()) * 1.0f / (gradeTypeListBean.getMaxValue() - gradeTypeListBean.getSmallValue() + 1l);
                        break;
                    }
                }
                updateTabLine(level, progress);
                result = level - 1;
            }
        }
        return result;
    }

    private void updateTabLine(int levelValue, float progressValue) {
        // Each of the first levelValue children must contain an R.id.v_dot view, and levelValue
        // must not exceed the child count; dots are only switched on here, never back off.
        for (int i = 0; i < levelValue; i++) {
            getChildAt(i).findViewById(R.id.v_dot).setEnabled(true);
        }
        level = levelValue;
        progress = progressValue;
        invalidate();
    }

    private int level;
    private float progress;

    void setIndicationInterpolator(SmartTabIndicationInterpolator indicationInterpolator) {
        this.indicationInterpolator = indicationInterpolator;
        invalidate();
    }

    void setCustomTabColorizer(UserRankTabLayout.TabColorizer customTabColorizer) {
        this.customTabColorizer = customTabColorizer;
        invalidate();
    }

    /**
     * Clearing the custom colorizer makes getTabColorizer fall back to the default one that
     * receives these colors.
     */
    void setSelectedIndicatorColors(int... colors) {
        // Make sure that the custom colorizer is removed
        customTabColorizer = null;
        defaultTabColorizer.setIndicatorColors(colors);
        invalidate();
    }

    void setDividerColors(int... colors) {
        // Make sure that the custom colorizer is removed
        customTabColorizer = null;
        defaultTabColorizer.setDividerColors(colors);
        invalidate();
    }

    /**
     * An offset of exactly 0 means the pager has settled on position.
     */
    void onViewPagerPageChanged(int position, float positionOffset) {
        selectedPosition = position;
        selectionOffset = positionOffset;
        if (positionOffset == 0f && lastPosition != selectedPosition) {
            lastPosition = selectedPosition;
        }
        invalidate();
    }


    boolean isIndicatorAlwaysInCenter() {
        return indicatorAlwaysInCenter;
    }

    UserRankTabLayout.TabColorizer getTabColorizer() {
        // A custom colorizer, when present, overrides the default for both indicator and divider
        // colors.
        return customTabColorizer != null ? customTabColorizer : defaultTabColorizer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // onDraw runs before the children are drawn, so in this mode the decoration sits
        // underneath the tabs; dispatchDraw below covers the opposite case.
        if(!drawDecorationAfterTab) {
            drawDecoration(canvas);
        }

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if(drawDecorationAfterTab) {
            drawDecoration(canvas);
        }
    }

    private void drawDecoration(Canvas canvas) {
        // Nothing is drawn until checkValue has set a level of at least 1.
        if(getChildCount() > 0&&level > 0) {
            final int height = getHeight();
            final int width = getWidth();
            final int childCount = getChildCount();
            final UserRankTabLayout.TabColorizer tabColorizer = getTabColorizer();
            final boolean isRtl = RankUtils.isLayoutRtl(this);

            if (childCount > 0) {
                // level is one-based, so the reached tab is the child at level - 1.
                View selectedTitle = getChildAt(level - 1);
                int selectedStart = initStartOffset;
                int selectedEnd = selectedStart;
                if (indicatorInFront) {
                    // Integer division: with width 1000 and 5 children, the overline runs from the
                    // offset to 200 * 4 + offset, which ends at the start of the last tab's slot.
                    drawOverline(canvas, initStartOffset, width / getChildCount() * (getChildCount() - 1) + initStartOffset);
                    drawUnderline(canvas, 0, width, height);
                }

                // The color is chosen by the pager's selectedPosition, not by the rank level.
                final int color = tabColorizer.getIndicatorColor(selectedPosition);
                float thickness = indicatorThickness;
                // The indicator runs from the start offset to the current progress inside the reached level
                selectedEnd += RankUtils.getStart(selectedTitle, indicatorWithoutPadding);
                selectedEnd += selectedTitle.getMeasuredWidth() * progress;
                // Keeps the indicator from running past the strip's right edge.
                selectedEnd = Math.min(width, selectedEnd);
                drawIndicator(canvas, selectedStart, selectedEnd, height, thickness, color);
            }
        }
    }

    /**
     * Draws one vertical line after each child except the last, shifted by the child's end margin,
     * subtracted in RTL and added otherwise.
     */
    private void drawSeparator(Canvas canvas, int height, int childCount) {
        if (dividerThickness > 0) {

            // With height 40 and dividerHeight 0.5, separatorHeight is 20 and the line spans from
            // 10 to 30, centered vertically.
            final int separatorHeight = (int) (Math.min(Math.max(0f, dividerHeight), 1f) * height);
            final UserRankTabLayout.TabColorizer tabColorizer = getTabColorizer();
            final int top = (height - separatorHeight) / 2;
            final int bottom = top + separatorHeight;
            final boolean isRtl = RankUtils.isLayoutRtl(this);

            for (int i = 0; i < childCount - 1; i++) {
                View child = getChildAt(i);
                int separatorX = RankUtils.getEnd(child);
                final int margin = RankUtils.getMarginEnd(child);
                if (isRtl) {
                    separatorX -= margin;
                } else {
                    separatorX += margin;
                }
                dividerPaint.setColor(tabColorizer.getDividerColor(i));
                canvas.drawLine(separatorX, top, separatorX, bottom, dividerPaint);
            }

        }
    }

    private void drawIndicator(Canvas canvas, int left, int right, int height,float thickness, int color) {
        // A zero thickness or zero fixed width disables the indicator entirely.
        if (indicatorThickness > 0 && indicatorWidth != 0) {
            float top,bottom;
            switch (indicatorGravity) {
                case GRAVITY_CENTER:
                    top = ((height / 2f) - (thickness / 2f));
                    bottom = ((height / 2f) + (thickness / 2f));
                    break;
                case GRAVITY_TOP:
                    top = (ScreenUtil.dip2px(9f) / 2f) - (thickness / 2f);
                    bottom = (ScreenUtil.dip2px(9f) / 2f) + (thickness / 2f);
                    break;
                default:
                    // When thickness equals indicatorThickness, as it does from drawDecoration,
                    // the bar runs from height - thickness down to height.
                    top = height - (indicatorThickness / 2f) - (thickness / 2f);
                    bottom= height - (indicatorThickness / 2f) + (thickness / 2f);
                    break;
            }

            if (indicatorWidth == AUTO_WIDTH) {
                indicatorRectF.set(left, top, right, bottom);
            } else {
                // A fixed width is centered in the span: left 0, right 300 and width 100 give an
                // offset of 100 and a rect from 100 to 200. A width larger than the span yields a
                // negative offset, widening the rect outward.
                float offset = (Math.abs(left - right) - indicatorWidth) / 2f;
                indicatorRectF.set(left + offset, top, right - offset, bottom);
            }

            if (isIndicatorGradientStyle) {
                if (indicatorShader == null) {
                    // The gradient spans the first drawn width starting at x 0 and repeats beyond
                    // it; in gradient mode the colorizer color is ignored.
                    indicatorShader = new LinearGradient(0, 0, indicatorRectF.width(), 0, 0xFFA27CF9, 0xFF5A5BF8, Shader.TileMode.REPEAT);
                }
                indicatorPaint.setShader(indicatorShader);
            } else {
                indicatorPaint.setColor(color);
            }


            if (indicatorCornerRadius > 0) {
                canvas.drawRoundRect(indicatorRectF, indicatorCornerRadius, indicatorCornerRadius, indicatorPaint);
            } else {
                canvas.drawRect(indicatorRectF, indicatorPaint);
            }
        }
    }

    private void drawOverline(Canvas canvas, int left, int right) {
        if (topBorderThickness > 0) {
            borderPaint.setColor(topBorderColor);
            // The overline starts half of 2 dp below the top and is topBorderThickness tall.
            canvas.drawRect(left, ScreenUtil.dip2px(2f) / 2 , right,  topBorderThickness + ScreenUtil.dip2px(2f) / 2, borderPaint);
        }
    }

    private void drawUnderline(Canvas canvas, int left, int right, int height) {
        if (bottomBorderThickness > 0) {
            borderPaint.setColor(bottomBorderColor);
            // The underline sits flush with the bottom edge.
            canvas.drawRect(left, height - bottomBorderThickness, right, height, borderPaint);
        }
    }

    /**
     * Set the alpha value of the {@code color} to be the given {@code alpha} value.
     */
    private static int setColorAlpha(int color, byte alpha) {
        // Keeps the RGB channels of color and replaces only its alpha.
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Blend {@code color1} and {@code color2} using the given ratio.
     *
     * @param ratio of which to blend. 1.0 will return {@code color1}, 0.5 will give an even blend,
     *              0.0 will return {@code color2}.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        // Per channel, with ratio 0.25, red 200 and red 100 give 50 + 75 = 125; the result is
        // always opaque, because Color.rgb drops any alpha.
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    private static class SimpleTabColorizer implements UserRankTabLayout.TabColorizer {
        private int[] indicatorColors;
        private int[] dividerColors;

        @Override
        public final int getIndicatorColor(int position) {
            // Positions wrap around the array: with 3 colors, position 4 maps to index 1. Each
            // array must be non-empty before lookup, or the modulo fails.
            return indicatorColors[position % indicatorColors.length];
        }

        @Override
        public final int getDividerColor(int position) {
            return dividerColors[position % dividerColors.length];
        }

        void setIndicatorColors(int... colors) {
            // The caller's array is stored as is, not copied, so later changes to it show up on
            // the next draw.
            indicatorColors = colors;
        }

        void setDividerColors(int... colors) {
            dividerColors = colors;
        }
    }

}
