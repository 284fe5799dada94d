/*
 * Shows one row per LabelMenuBean, with its name and a badge for its count, and highlights the row
 * at mSelectedNum. A tap only tells the registered listeners the tapped position and bean. The
 * highlight moves when a caller passes that position to setSelectedNum, which redraws the whole
 * list.
 */
package com.jd.campus.user_plugin.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.campus.user_plugin.R;
import com.jd.yocial.baselib.bean.LabelMenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The label categories of the interest label picker: one row per category with its name and a
 * badge counting its selected labels; the selected row is highlighted. A tap is reported to the
 * onItemSelectedListeners, which move the selection (setSelectedNum).
 */
public class LeftMenuAdapter extends RecyclerView.Adapter<LeftMenuAdapter.MenuViewHolder> {

    /**
     * Called with the row's adapter position at click time and the bean at that position.
     */
    public interface onItemSelectedListener {
        void onLeftItemSelected(int position, LabelMenuBean menu);
    }

    private final Context mContext;
    private final List<LabelMenuBean> mMenuList;
    /**
     * Listeners are called in the order they were added.
     */
    private final List<onItemSelectedListener> mListeners = new ArrayList<>();
    /**
     * Starts at 0, so the first row is highlighted until setSelectedNum is called.
     */
    private int mSelectedNum;

    public LeftMenuAdapter(Context context, ArrayList<LabelMenuBean> menuList) {
        mContext = context;
        // Keeps the caller's list itself; later changes to it need a notify call to show.
        mMenuList = menuList;
    }

    public void addItemSelectedListener(onItemSelectedListener listener) {
        mListeners.add(listener);
    }

    public int getSelectedNum() {
        return mSelectedNum;
    }

    public void setSelectedNum(int selectedNum) {
        mSelectedNum = selectedNum;
        // A full refresh rebinds every row, so the old and the new selected row both redraw.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MenuViewHolder(LayoutInflater.from(mContext).inflate(R.layout.left_menu_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final MenuViewHolder holder, int position) {
        LabelMenuBean menu = mMenuList.get(position);
        boolean selected = position == mSelectedNum;
        holder.name.setText(menu.getMenuName());
        holder.itemView.setSelected(selected);
        // The divider shows only on the selected row. INVISIBLE keeps its space, so rows do not
        // shift.
        holder.divide.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        holder.badge.setText(String.valueOf(menu.getBadgeCounts()));
        // A count of 0 or less hides the badge and frees its space.
        holder.badge.setVisibility(menu.getBadgeCounts() > 0 ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, because the position passed to
                // onBindViewHolder can be stale after changes.
                int index = holder.getAdapterPosition();
                for (onItemSelectedListener listener : mListeners) {
                    // A tap alone does not change mSelectedNum.
                    listener.onLeftItemSelected(index, mMenuList.get(index));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mMenuList.size();
    }

    static class MenuViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView badge;
        final View divide;

        MenuViewHolder(View itemView) {
            super(itemView);
            // The ids come from the left_menu_item layout inflated in onCreateViewHolder.
            name = itemView.findViewById(R.id.left_menu_textview);
            badge = itemView.findViewById(R.id.left_menu_badge);
            divide = itemView.findViewById(R.id.v_divide);
        }
    }
}
