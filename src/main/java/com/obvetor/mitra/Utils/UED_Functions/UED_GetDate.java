package com.obvetor.mitra.Utils.UED_Functions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UED_GetDate {

    /**
     * Now, e.g. "17 Dec 2026 12:45 PM".
     */
    public static String getCurrentDate_MonthString() {
        return new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.ENGLISH).format(new Date());
    }

    /**
     * Millis of a "dd-M-yyyy" date (as the date pickers write it); 0 when it does not parse.
     */
    public static long stringDateToMillis(String date) {
        try {
            return new SimpleDateFormat("dd-M-yyyy", Locale.ENGLISH).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
