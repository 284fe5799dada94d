package com.jd.yocial.baselib.widget.view.smarttablayout;

/**
 * Where the indicator's edges are while the pager moves by offset (0..1) from one tab to the
 * next: 0 = on the current tab, 1 = on the next. Id 0 (SMART) lets the leading edge run ahead of
 * the trailing one, id 1 (LINEAR) moves both edges together.
 */
public abstract class SmartTabIndicationInterpolator {

    public static final SmartTabIndicationInterpolator SMART = new SmartIndicationInterpolator();
    public static final SmartTabIndicationInterpolator LINEAR = new LinearIndicationInterpolator();

    static final int ID_SMART = 0;
    static final int ID_LINEAR = 1;

    public static SmartTabIndicationInterpolator of(int id) {
        switch (id) {
            case ID_SMART:
                return SMART;
            case ID_LINEAR:
                return LINEAR;
            default:
                throw new IllegalArgumentException("Unknown id: " + id);
        }
    }

    public abstract float getLeftEdge(float offset);

    public abstract float getRightEdge(float offset);

    private static class LinearIndicationInterpolator extends SmartTabIndicationInterpolator {

        @Override
        public float getLeftEdge(float offset) {
            return offset;
        }

        @Override
        public float getRightEdge(float offset) {
            return offset;
        }
    }

    private static class SmartIndicationInterpolator extends SmartTabIndicationInterpolator {

        @Override
        public float getLeftEdge(float offset) {
            // The trailing edge starts slowly and catches up at the end.
            return offset * offset;
        }

        @Override
        public float getRightEdge(float offset) {
            // The leading edge moves fast at first.
            return 1f - (1f - offset) * (1f - offset);
        }
    }
}
