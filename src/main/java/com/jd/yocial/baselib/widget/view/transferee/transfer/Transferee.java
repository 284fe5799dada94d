/*
 * Opens a full-screen dialog around a ViewPager whose pages are built on demand from the applied
 * config. Each page is a FrameLayout that starts with one ImageView and carries its position as a
 * tag. A boolean array created for each show call is shared by instantiateItem, destroyItem and
 * the page listener, so a page is requested at most once while it stays attached. With
 * justLoadHitImage set, a page loads only if it is current when created or when it is later
 * selected; otherwise every created page loads at once. apply must be called before show.
 */
package com.jd.yocial.baselib.widget.view.transferee.transfer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * The picture viewer: a full-screen pager of the config's source pictures, opened at the config's
 * index; a tap closes it. While a picture loads, its thumbnail (the bound list's image, else the
 * thumbnail address) stands in.
 */
public class Transferee {

    private final Context context;
    private TransferConfig config;
    private Dialog dialog;

    private Transferee(Context context) {
        this.context = context;
    }

    public static Transferee getDefault(Context context) {
        return new Transferee(context);
    }

    public Transferee apply(TransferConfig config) {
        this.config = config;
        return this;
    }

    public void show() {
        // show does nothing without a config, with an empty source list, or while the dialog is
        // already showing.
        if (config == null || config.getSourceImageList().isEmpty() || isShown()) {
            return;
        }
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        final ViewPager viewPager = new ViewPager(context);
        // There is one flag per source picture, and a fresh array is made on every show.
        final boolean[] loaded = new boolean[config.getSourceImageList().size()];
        viewPager.setAdapter(new PagerAdapter() {
            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                FrameLayout page = new FrameLayout(context);
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The thumbnail appears immediately. load later reads it back through getDrawable
                // and uses it as the request's placeholder.
                imageView.setImageDrawable(thumbnail(position));
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                page.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                // The tag lets onPageSelected find this page with findViewWithTag.
                page.setTag(position);
                container.addView(page);
                // The page is compared with the pager's current item at the moment the page is
                // created.
                if (!config.isJustLoadHitImage() || position == viewPager.getCurrentItem()) {
                    load(page, position, loaded);
                }
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
                // Clearing the flag lets a page that is created again later load again.
                loaded[position] = false;
            }

            @Override
            public int getCount() {
                return config.getSourceImageList().size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });
        // The opening index is clamped to the last picture, so an index of 7 with 5 pictures opens
        // at index 4.
        viewPager.setCurrentItem(Math.min(config.getNowThumbnailIndex(), config.getSourceImageList().size() - 1));
        // This listener is added after setCurrentItem, so the opening page is covered by the check
        // in instantiateItem rather than by this listener.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                View page = viewPager.findViewWithTag(position);
                // A page that does not exist yet is skipped here; it loads when instantiateItem
                // creates it as the current item.
                if (page != null) {
                    load((FrameLayout) page, position, loaded);
                }
            }
        });
        root.addView(viewPager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // The indicator is added after the pager, so it is drawn on top of it.
        if (config.getIndexIndicator() != null) {
            config.getIndexIndicator().attach(root, viewPager);
        }
        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(root);
        dialog.show();
    }

    public boolean isShown() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (isShown()) {
            dialog.dismiss();
        }
    }

    private void load(FrameLayout page, int position, boolean[] loaded) {
        // The flag is set before the request starts, so a second call made while the first is
        // still loading returns here.
        if (loaded[position]) {
            return;
        }
        loaded[position] = true;
        // Child 0 is the ImageView added first in instantiateItem; the progress view, added next,
        // becomes child 1.
        ImageView imageView = (ImageView) page.getChildAt(0);
        final View progress = config.getProgressIndicator() == null ? null : config.getProgressIndicator().attach(page);
        RequestBuilder<Drawable> request = Glide.with(context).load(config.getSourceImageList().get(position))
                .apply(new RequestOptions().placeholder(imageView.getDrawable()));
        // The thumbnail list may be shorter than the source list, and positions past its end load
        // without a thumbnail request.
        if (position < config.getThumbnailImageList().size()) {
            request = request.thumbnail(Glide.with(context).load(config.getThumbnailImageList().get(position)));
        }
        request
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        finish(progress);
                        // Returning false leaves Glide's own handling of the target in place.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        finish(progress);
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * progress is null when no progress indicator is configured.
     */
    private void finish(View progress) {
        if (progress != null) {
            config.getProgressIndicator().onFinish(progress);
        }
    }

    /**
     * The picture the bound list already shows at this position, if its row is on screen.
     */
    private Drawable thumbnail(int position) {
        // This returns null when no list is bound or the list has no layout manager. The list's
        // adapter positions are taken to match the picture positions.
        RecyclerView recyclerView = config.getRecyclerView();
        if (recyclerView == null || recyclerView.getLayoutManager() == null) {
            return null;
        }
        // findViewByPosition gives null for rows that are not laid out, so off-screen rows provide
        // no thumbnail.
        View row = recyclerView.getLayoutManager().findViewByPosition(position);
        View image = row == null ? null : row.findViewById(config.getImageId());
        return image instanceof ImageView ? ((ImageView) image).getDrawable() : null;
    }
}
