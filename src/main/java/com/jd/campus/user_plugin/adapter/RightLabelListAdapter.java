/*
 * Shows a flat list of label rows in a RecyclerView, where each row is either a category title or
 * a selectable label, chosen per row by its isTitle flag. getItemViewType picks one of two view
 * types, onCreateViewHolder inflates the matching layout and hands the current click listener to
 * the new holder, and onBindViewHolder fills in the text and, for labels, the selected or
 * unselected look. The list is kept by reference, so changes made to its beans show up only after
 * the adapter is notified.
 */
package com.jd.campus.user_plugin.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.campus.user_plugin.R;
import com.jd.yocial.baselib.bean.LabelMenuBean;
import com.jd.yocial.baselib.ui.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The labels of the interest label picker, category by category: a title row per category, then
 * its labels, each shown selected or not. Taps on any row go to the OnItemClickListener.
 */
public class RightLabelListAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * View type of a category header row; every other row is TYPE_LABEL.
     */
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_LABEL = 1;

    private final Context mContext;
    private final List<LabelMenuBean.LabelBean> mLabelList;
    /**
     * Read only when a holder is created, so setOnItemClickListener has to be called before rows
     * are first laid out, or those holders keep a null listener.
     */
    private BaseViewHolder.OnItemClickListener mOnItemClickListener;

    public RightLabelListAdapter(Context context, ArrayList<LabelMenuBean.LabelBean> labelList) {
        mContext = context;
        mLabelList = labelList;
    }

    public void setOnItemClickListener(BaseViewHolder.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the bean rather than the position, so title rows may sit anywhere in
        // the list.
        return mLabelList.get(position).isTitle() ? TYPE_TITLE : TYPE_LABEL;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_TITLE ? R.layout.right_menu_item_top : R.layout.right_label_item;
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false), mOnItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        LabelMenuBean.LabelBean label = mLabelList.get(position);
        // Title rows only set their text and return, skipping the selection styling below.
        if (label.isTitle()) {
            ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(label.getLabelName());
            return;
        }
        TextView name = holder.itemView.findViewById(R.id.tv_user_item_label);
        name.setText(label.getLabelName());
        // Both branches set the background and the text color, so a recycled holder never keeps
        // the look of the label it showed before.
        name.setBackgroundResource(label.isSelected() ? R.drawable.shape_round_7166f9 : R.drawable.shape_round_tag_f5f6f9);
        name.setTextColor(mContext.getResources().getColor(label.isSelected()
                ? com.jd.android.sdk.partnerlib.R.color.color_FFFFFF : com.jd.android.sdk.partnerlib.R.color.color_A3A9B1));
    }

    @Override
    public int getItemCount() {
        // Titles and labels are counted together, since both live in the same list.
        return mLabelList.size();
    }
}
