/*
 * Checks the year grid of a calendar limited to seven years around the current one: how many cells
 * it has, how each cell is coloured and described, and where tapping the last year leads. One view
 * holder is bound to each position in turn and read after each bind. The last year is then tapped,
 * and the test checks the calendar's current month and its selector mode.
 */
package com.google.android.material.datepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Collections;

import picker.CalendarStyles;
import picker.ItemStyle;
import picker.PickerDates;

@RunWith(RobolectricTestRunner.class)
public class YearGridTest {
    @Test
    public void listsStylesDescribesAndOpensTheTappedYear() {
        Context context = RuntimeEnvironment.getApplication();
        // Years are counted from today's year so the test holds in any year; the bounds, the
        // selection and the current month are all set relative to it.
        int thisYear = PickerDates.todayCalendar().get(Calendar.YEAR);
        Calendar selected = PickerDates.todayCalendar();
        selected.set(thisYear + 2, Calendar.MARCH, 5);
        CalendarStyles styles = new CalendarStyles(new ItemStyle(Color.BLACK, Color.WHITE),
                new ItemStyle(Color.BLUE, Color.WHITE), new ItemStyle(Color.WHITE, Color.BLUE));
        // The range runs from January of thisYear-3 to June of thisYear+3, which spans seven
        // years, so getItemCount() is 7 and position 0 is thisYear-3.
        CalendarConstraints constraints = new CalendarConstraints(Month.create(thisYear - 3, 0), Month.create(thisYear + 3, 5));
        // The selector is a lambda that yields one selected day, 5 March of thisYear+2, which
        // lands at position 5 in the grid.
        DateSelector<Long> selector = () -> Collections.singletonList(selected.getTimeInMillis());
        MaterialCalendar<Long> calendar = new MaterialCalendar<>(selector, constraints, styles, Month.create(thisYear, 9));
        YearGridAdapter grid = new YearGridAdapter(calendar);
        assertEquals(7, grid.getItemCount());

        FrameLayout parent = new FrameLayout(context);
        YearGridAdapter.ViewHolder holder = grid.onCreateViewHolder(parent, 0);
        int[] colors = new int[7];
        for (int i = 0; i < 7; i++) {
            grid.onBindViewHolder(holder, i);
            colors[i] = holder.textView.getCurrentTextColor();
        }
        // Position 0 is an ordinary year, position 3 is the current year and position 5 is the
        // selected year, so each takes a different text colour from the styles.
        assertEquals(Color.BLACK, colors[0]);
        assertEquals(Color.BLUE, colors[3]);
        assertEquals(Color.WHITE, colors[5]);

        grid.onBindViewHolder(holder, 6);
        assertEquals(String.valueOf(thisYear + 3), holder.textView.getText().toString());
        assertEquals("Buka tahun " + (thisYear + 3), holder.textView.getContentDescription().toString());
        holder.textView.performClick();
        // The current month is October of thisYear, but June of thisYear+3 is the last allowed
        // month, so the tap lands on June (month 5).
        assertEquals(thisYear + 3, calendar.getCurrentMonth().year);
        assertEquals(5, calendar.getCurrentMonth().month);
        assertSame(MaterialCalendar.CalendarSelector.DAY, calendar.selector);
    }
}
