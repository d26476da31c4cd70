/*
 * Stand-in for the Digital Markets client API library, which can't be had: a calendar date.
 */
package com.fenvolio.dm.common;

import java.util.Calendar;

public class DMDate {
    private final short year;
    private final short month;
    private final short day;

    /**
     * @param month 1 for January
     */
    public DMDate(short year, short month, short day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public DMDate(Calendar calendar) {
        this((short) calendar.get(Calendar.YEAR), (short) (calendar.get(Calendar.MONTH) + 1),
                (short) calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * @return the date as yyyy-MM-dd
     */
    public String toString() {
        return String.format("%04d-%02d-%02d", year, month, day);
    }
}
