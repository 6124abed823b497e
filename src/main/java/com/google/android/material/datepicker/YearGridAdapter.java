package com.google.android.material.datepicker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.R;

import java.util.Calendar;
import java.util.Locale;

import picker.CalendarStyles;
import picker.ItemStyle;
import picker.PickerDates;

public class YearGridAdapter extends RecyclerView.Adapter<YearGridAdapter.ViewHolder> {
    public final MaterialCalendar<?> materialCalendar;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public ViewHolder(TextView textView) {
            super(textView);
            this.textView = textView;
        }
    }

    public int getPositionForYear(int year) {
        return year - this.materialCalendar.getCalendarConstraints().getStart().year;
    }

    public YearGridAdapter(MaterialCalendar<?> materialCalendar) {
        this.materialCalendar = materialCalendar;
    }

    @Override
    public int getItemCount() {
        return this.materialCalendar.getCalendarConstraints().getYearSpan();
    }

    public int getYearForPosition(int position) {
        return this.materialCalendar.getCalendarConstraints().getStart().year + position;
    }

    public final View.OnClickListener createYearClickListener(int year) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                materialCalendar.setCurrentMonth(materialCalendar.getCalendarConstraints().clamp(Month.create(year, materialCalendar.getCurrentMonth().month)));
                materialCalendar.setSelector(MaterialCalendar.CalendarSelector.DAY);
            }
        };
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder((TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.mtrl_calendar_year, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int year = getYearForPosition(position);
        String descriptionFormat = holder.textView.getContext().getString(R.string.mtrl_picker_navigate_to_year_description);
        holder.textView.setText(String.format(Locale.getDefault(), "%d", year));
        holder.textView.setContentDescription(String.format(descriptionFormat, year));
        CalendarStyles styles = this.materialCalendar.getCalendarStyle();
        Calendar calendar = PickerDates.todayCalendar();
        ItemStyle style = calendar.get(Calendar.YEAR) == year ? styles.todayStyle : styles.defaultStyle;
        // A year that contains a selected date gets the selected style.
        for (Long selection : this.materialCalendar.getDateSelector().getSelectedDays()) {
            calendar.setTimeInMillis(selection);
            if (calendar.get(Calendar.YEAR) == year) {
                style = styles.selectedStyle;
            }
        }
        style.applyTo(holder.textView);
        holder.textView.setOnClickListener(createYearClickListener(year));
    }
}
