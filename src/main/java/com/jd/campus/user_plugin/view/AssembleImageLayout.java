/*
 * Shows a list of picture URLs in a RecyclerView laid out by a six-span vlayout grid, with a tip
 * TextView styled from XML attributes. The constructor inflates the views, reads the attributes
 * and only then builds ImageMulitVAdapter, so the item margin from XML reaches the adapter.
 * bindData sizes the RecyclerView for the picture count and installs a GridLayoutHelper whose span
 * lookup matches the per-item sizes the adapter computes. It also builds a Transferee config, so
 * tapping an image opens the full-screen viewer at that index.
 */
package com.jd.campus.user_plugin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.jd.android.sdk.partnerlib.R.styleable;
import com.jd.campus.user_plugin.R;
import com.jd.yocial.baselib.util.ScreenUtil;
import com.jd.yocial.baselib.util.upload.ImageUploadClient;
import com.jd.yocial.baselib.widget.view.assembleimageview.MyItemTouchCallback;
import com.jd.yocial.baselib.widget.view.transferee.style.index.NumberIndexIndicator;
import com.jd.yocial.baselib.widget.view.transferee.style.progress.ProgressPieIndicator;
import com.jd.yocial.baselib.widget.view.transferee.transfer.TransferConfig;
import com.jd.yocial.baselib.widget.view.transferee.transfer.Transferee;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AssembleImageLayout extends LinearLayout implements MyItemTouchCallback.OnDragListener{

    private RecyclerView mRecycler;
    private boolean canDrag = false;
    private boolean isShowTip = false;    // 是否显示tip text
    /**
     * Measured in pixels; a value set in XML through getDimension replaces this default of 5.
     */
    private int itemMargin = 5; //默认间隔
    private TextView mTip;
    private Context mContext;
    private ImageMulitVAdapter mMulitVAdapter;
    /**
     * Viewer config that configTransferee rebuilds on every non-null bindData; the click handler
     * reads it, so it stays null until the first such bind.
     */
    private TransferConfig config;

    /**
     * 40dp converted to pixels. Field initializers run after the LinearLayout constructor returns,
     * so getContext() is already set here. It is subtracted in the height formulas so they match
     * the adapter's item heights.
     */
    int rvMargin = ScreenUtil.dip2px(getContext(), 40);

    private ItemTouchHelper itemTouchHelper;
    private List<LayoutHelper> helpers;
    private VirtualLayoutManager layoutManager;
    private GridLayoutHelper gridLayoutHelper;


    public AssembleImageLayout(Context context) {
        this(context, null);
    }

    public AssembleImageLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AssembleImageLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must run before the attributes are read, because the tip setters called from initAttr
        // write to mTip.
        initView(context);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, styleable.AssembleImageLayout);
        // Iterates only the attributes actually set on this view, so each setter runs only for
        // those and everything else keeps its field default.
        int N = typedArray.getIndexCount();

        for (int i = 0; i < N; i++) {
            int attr = typedArray.getIndex(i);
            initAttr(attr, typedArray);
        }
        typedArray.recycle();

        // Built last so it receives the itemMargin read from XML.
        mMulitVAdapter = new ImageMulitVAdapter(layoutManager, mContext, canDrag, itemMargin);
    }

    /**
     * 传入属性
     * @param attrs
     * @param typedArray
     */
    private void initAttr(int attrs, TypedArray typedArray) {
        // Each branch matches one styleable index; the checks are independent, so at most one
        // applies per call.
        if (attrs == styleable.AssembleImageLayout_nice9_candrag) {
            boolean candrag = typedArray.getBoolean(attrs, false);
            setCanDrag(candrag);
        }
        if (attrs == styleable.AssembleImageLayout_nice9_itemMargin) {    //getDimension 在xml中要dp
            // getDimension returns pixels, so 5dp becomes 15 px at density 3; the cast drops the
            // fraction.
            int margin = (int)typedArray.getDimension(attrs, 5);
            this.itemMargin = margin;
        }
        if (attrs == styleable.AssembleImageLayout_nice9_tipText) {
            setTipText(typedArray.getString(attrs));
        }
        if (attrs == styleable.AssembleImageLayout_nice9_tipColor) {
            setTipColor(typedArray.getColor(attrs, Color.parseColor("#ffffff")));
        }
        if (attrs == styleable.AssembleImageLayout_nice9_tipBgColor) {
            setTipBgColor(typedArray.getColor(attrs, Color.parseColor("#40000000")));
        }
        if (attrs == styleable.AssembleImageLayout_nice9_tipBgDrawable) {
            setTipBgDrawable(typedArray.getDrawable(attrs));
        }
    }

    public void setTipBgDrawable(Drawable tipBgDrawable) {
        mTip.setBackground(tipBgDrawable);
    }

    public void setTipColor(int tipColor) {
        mTip.setTextColor(tipColor);
    }

    public void setTipBgColor(int tipBgColor) {
        mTip.setBackgroundColor(tipBgColor);
    }

    public void setTipText(String string) {
        mTip.setText(string);
    }

    /**
     * Resolves the string resource and delegates to the String overload.
     */
    public void setTipText(@StringRes int string) {
        setTipText(getResources().getString(string));
    }


    private void initView(Context context) {
        mContext = context;
        // Inflates into this layout with attach on, so the returned view is this layout and the
        // lookups find the inflated children.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_user_imagemulit_layout, this);
        mRecycler = view.findViewById(R.id.drag_recycler);
        mTip = view.findViewById(R.id.tip);

        layoutManager = new VirtualLayoutManager(mContext);
        // The real size is set explicitly in bindData. Nested scrolling is off so an enclosing
        // scroll container does the scrolling.
        mRecycler.setHasFixedSize(true);
        mRecycler.setLayoutManager(layoutManager);
        mRecycler.setNestedScrollingEnabled(false);
    }

    /**
     * Forwards to the adapter; bindData installs its own delegate, which replaces any delegate set
     * here earlier.
     */
    public void setItemDelegate(ItemDelegate itemDelegate) {
        mMulitVAdapter.setItemDelegate(itemDelegate);
    }

    public void setCanDrag(boolean canDrag) {
        this.canDrag = canDrag;
    }

    /**
     * 绑定数据
     * @param pictures
     */
    public void bindData(List<String> pictures, DisplayImageOptions options, Transferee transfereeLoader) {
        // A null list leaves the view unchanged. An empty list still goes through and takes the
        // last height branch.
        if (pictures != null) {
            configTransferee(mRecycler, pictures);
            helpers = new LinkedList<>();
            // Six spans let rows hold one, two or three equal items: span 6 is full width, 3 is a
            // half and 2 is a third.
            gridLayoutHelper = new GridLayoutHelper(6);

            gridLayoutHelper.setGap(itemMargin);
            gridLayoutHelper.setHGap(itemMargin);
            final int num = pictures.size();

            int rvHeight = 0;    //rv高度自适应
            ViewGroup.LayoutParams layoutParams = mRecycler.getLayoutParams();
            int displayW = ScreenUtil.getScreenWidth(mContext);
            // Full screen width by default; only the single-image case narrows it.
            layoutParams.width = displayW;
            // Heights add up the rows that the span lookup below creates. With displayW 1080,
            // itemMargin 5 and rvMargin 120: num 3 gives (1080-120-10)/3 = 316, num 6 gives
            // 316*2+5 = 637, and num 1 gives a square of 720+5 = 725.
            if (num == 1) {
                layoutParams.width = displayW * 2 / 3 + itemMargin;
                layoutParams.height = layoutParams.width;    //2/3屏幕宽
            } else if (num == 2) {
                rvHeight = (int)(displayW * 0.5);
                layoutParams.height = rvHeight - rvMargin / 2 - itemMargin;
            } else if (num == 3) {
                layoutParams.height = (displayW - rvMargin - itemMargin * 2) / 3;
            } else if (num == 4) {
                rvHeight = (int) (displayW * 0.33);
                // One full-width banner row about a third of the screen high, plus one row of
                // three thirds and a gap.
                layoutParams.height = (displayW - rvMargin - itemMargin * 2) / 3 + rvHeight + itemMargin;
            } else if (num == 5) {
                rvHeight = (int) (displayW * 0.5);
                layoutParams.height = (displayW - rvMargin - itemMargin * 2) / 3 + rvHeight
                        - rvMargin / 2 - itemMargin + itemMargin;
            } else if (num == 6) {
                layoutParams.height = (displayW - rvMargin - itemMargin * 2) / 3 * 2 + itemMargin;
            } else if (num == 7) {
                rvHeight = (int) (displayW * 0.33);
                layoutParams.height = (displayW - rvMargin - itemMargin * 2) / 3 * 2 + rvHeight + itemMargin * 2;
            } else if (num == 8) {
                rvHeight = (int) (displayW * 0.5);
                layoutParams.height = (displayW - rvMargin - itemMargin * 2) / 3 * 2 + rvHeight
                        - rvMargin / 2 - itemMargin + itemMargin * 2;
            } else {
                // Nine or more pictures, or none, get displayW - rvMargin, which is 960 with the
                // numbers above and roughly three rows of 316 plus gaps.
                layoutParams.height = displayW - rvMargin;
            }
            mRecycler.setLayoutParams(layoutParams);

            // Must agree with the per-item sizes in ImageMulitVAdapter.onBindViewHolder. For num
            // 8, positions 0 to 2 take span 2 (three per row), 3 and 4 take span 3 (two halves),
            // and 5 to 7 take span 2 again.
            gridLayoutHelper.setSpanSizeLookup(new GridLayoutHelper.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int spanSize = 6;
                    if (num == 1) {
                        spanSize = 6;
                    } else if (num == 2) {
                        spanSize = 3;
                    } else if (num == 3) {
                        spanSize = 2;
                    } else if (num == 4) {
                        spanSize = position == 0 ? 6 : 2;
                    } else if (num == 5) {
                        spanSize = position == 0 || position == 1 ? 3 : 2;
                    } else if (num == 6) {
                        spanSize = 2;
                    } else if (num == 7) {
                        spanSize = position == 0 ? 6 : 2;
                    } else if (num == 8) {
                        spanSize = position == 3 || position == 4 ? 3 : 2;
                    } else {
                        spanSize = 2;
                    }
                    return spanSize;
                }
            });
            helpers.clear();
            // The helper's range covers every item, so this single helper lays out the whole list.
            gridLayoutHelper.setItemCount(pictures.size());
            helpers.add(gridLayoutHelper);
            // Helpers are set before the adapter so the manager knows the layout when items first
            // bind.
            layoutManager.setLayoutHelpers(helpers);

            // The adapter keeps the passed list itself, so getAfterPicList returns this same list.
            mMulitVAdapter.bindData(pictures, options);
            mRecycler.setAdapter(mMulitVAdapter);

            // Replaces any delegate set earlier. The tapped position selects the starting image in
            // the config built above for this picture list.
            mMulitVAdapter.setItemDelegate(new ItemDelegate() {
                @Override
                public void onItemClick(ImageMulitVAdapter.ImageViewHolder holder, int position) {
                    config.setNowThumbnailIndex(position);
                    transfereeLoader.apply(config).show();
                }
            });
        }
    }

    /**
     * 大图高清加载
     */
    private void configTransferee(RecyclerView mRecycler, List<String> images) {
        // Both lists get the same URLs, so thumbnails and sources match. Relative paths get
        // IMAGE_HOST prefixed, the same rule the adapter uses when loading.
        ArrayList<String> thumbnailList = new ArrayList<>();
        ArrayList<String> originalList = new ArrayList<>();

        for (int i = 0; i < images.size(); i++) {
            String url;
            if (images.get(i).startsWith("http")) {
                url = images.get(i);
            } else {
                url = ImageUploadClient.IMAGE_HOST + images.get(i);
            }
            thumbnailList.add(url);
            originalList.add(url);
        }

        // bindRecyclerView links the viewer to the iv_mulit_image view in each item, the same
        // ImageView the adapter loads into.
        config = TransferConfig.build()
                .setThumbnailImageList(thumbnailList)
                .setSourceImageList(originalList)
                .setProgressIndicator(new ProgressPieIndicator())
                .setIndexIndicator(new NumberIndexIndicator())
                .setJustLoadHitImage(true)
                .bindRecyclerView(mRecycler, R.id.iv_mulit_image);
    }

    public RecyclerView getmRecycler() {
        return mRecycler;
    }

    /**
     * Replacing the RecyclerView does not move the layout manager or adapter onto it; later
     * bindData calls work on whatever is stored here.
     */
    public void setmRecycler(RecyclerView mRecycler) {
        this.mRecycler = mRecycler;
    }

    public ImageMulitVAdapter getmMulitVAdapter() {
        return mMulitVAdapter;
    }

    /**
     * A replacement adapter is used by later setItemDelegate, bindData and getAfterPicList calls,
     * and is attached only when bindData runs setAdapter.
     */
    public void setmMulitVAdapter(ImageMulitVAdapter mMulitVAdapter) {
        this.mMulitVAdapter = mMulitVAdapter;
    }

    /**
     * Callback for item taps; it receives the bound holder and the position captured when that
     * item was bound.
     */
    public interface ItemDelegate {
        void onItemClick(ImageMulitVAdapter.ImageViewHolder holder, int position);
    }


    /**
     * 获取显示图片的列表
     * @return
     */
    public List<String> getAfterPicList() {
        // Returns the adapter's live list, not a copy.
        return mMulitVAdapter.getPictures();
    }

    /**
     * Redraws every item once a drag ends, so positions and sizes are computed again.
     */
    @Override
    public void onFinishDrag() {
        mMulitVAdapter.notifyDataSetChanged();
    }
}
