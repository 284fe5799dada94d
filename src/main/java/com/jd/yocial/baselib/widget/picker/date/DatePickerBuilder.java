package com.jd.yocial.baselib.widget.picker.date;

/**
 * Builds a DateSelectorPicker: its title, the date it opens on and who hears the chosen date.
 */
public class DatePickerBuilder {

    private String title;
    private String selectedDate;
    private DateSelectorPicker.OnDateSelectListener listener;

    public DatePickerBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * The date the picker opens on, as "yyyy-M-d" (a time after a space is ignored); empty or
     * unreadable opens on 2000-1-1.
     */
    public DatePickerBuilder setSelectedDate(String selectedDate) {
        this.selectedDate = selectedDate;
        return this;
    }

    public DatePickerBuilder setSelectListener(DateSelectorPicker.OnDateSelectListener listener) {
        this.listener = listener;
        return this;
    }

    public DateSelectorPicker build() {
        DateSelectorPicker picker = new DateSelectorPicker();
        picker.setup(title, selectedDate, listener);
        return picker;
    }
}
