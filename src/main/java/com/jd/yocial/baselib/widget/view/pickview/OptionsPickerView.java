/*
 * Setters store the list, title, preselected index, cancelability and listener, and show() builds
 * a fresh AlertDialog from them each time, so a setter takes effect on the next show. Picking a
 * row stores its index as the new selection, which a later show() marks.
 */
package com.jd.yocial.baselib.widget.view.pickview;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;

/**
 * A dialog listing one column of options, the selected one marked; tapping an option closes the
 * dialog and gives its index to the listener (options2 and options3 are always 0).
 */
public class OptionsPickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final Context context;
    /**
     * Starts empty so show() works before setPicker; setPicker keeps the caller's list object
     * itself.
     */
    private ArrayList<String> items = new ArrayList<>();
    private String title;
    /**
     * Index of the marked row; 0 by default, so the first row is marked unless setSelectOptions
     * changes it.
     */
    private int selected;
    private boolean cancelable = true;
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        this.context = context;
    }

    public void setPicker(ArrayList<String> items) {
        this.items = items;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * A list does not wrap around, whatever is asked.
     */
    public void setCyclic(boolean cyclic) {
    }

    public void setSelectOptions(int option1) {
        this.selected = option1;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setCancelable(cancelable)
                .setSingleChoiceItems(items.toArray(new String[0]), selected, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selected = which;
                        // Dismiss comes before the listener; for example, tapping the third row
                        // gives onOptionsSelect(2, 0, 0).
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onOptionsSelect(which, 0, 0);
                        }
                    }
                })
                .show();
    }
}
