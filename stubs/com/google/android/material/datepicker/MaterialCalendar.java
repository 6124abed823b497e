// Stand-in for Material Components' MaterialCalendar, with the members the year grid calls:
// constraints, current month, selector (day or year view), styles and date selector.
package com.google.android.material.datepicker;

import picker.CalendarStyles;

public class MaterialCalendar<S> {
    public enum CalendarSelector { DAY, YEAR }

    private final DateSelector<S> dateSelector;
    private final CalendarConstraints constraints;
    private final CalendarStyles styles;
    Month current;
    /**
     * Starts in YEAR, while Material's calendar fragment opens in the DAY view.
     */
    CalendarSelector selector = CalendarSelector.YEAR;

    public MaterialCalendar(DateSelector<S> dateSelector, CalendarConstraints constraints, CalendarStyles styles, Month current) {
        this.dateSelector = dateSelector;
        this.constraints = constraints;
        this.styles = styles;
        this.current = current;
    }

    public CalendarConstraints getCalendarConstraints() {
        return constraints;
    }

    public Month getCurrentMonth() {
        return current;
    }

    public void setCurrentMonth(Month month) {
        current = month;
    }

    /**
     * Only stores the value; Material's fragment also switches between the day and year views.
     */
    public void setSelector(CalendarSelector selector) {
        this.selector = selector;
    }

    public CalendarStyles getCalendarStyle() {
        return styles;
    }

    public DateSelector<S> getDateSelector() {
        return dateSelector;
    }
}
