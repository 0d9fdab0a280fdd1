/*
 * Turns a java.util.Date, read in the default time zone through the deprecated getters, into a
 * solar calendar year, month and day by day-of-year arithmetic, and also picks fixed month and
 * weekday names. getCurrentShamsidate creates an outer instance only because SolarCalendar is an
 * inner class, lets its constructor compute every field for the current moment, and formats the
 * result as year/month/day with a two-digit month and day.
 */
package co.lorrelio.core;

import java.util.Date;
import java.util.Locale;

public class DateTimeHelper {
    public static String getCurrentShamsidate() {
        // locale used for formatting the digits
        Locale locale = new Locale("en_US");

        // create an object
        DateTimeHelper dT = new DateTimeHelper();

        // get current solar calendar
        DateTimeHelper.SolarCalendar today = dT.new SolarCalendar();

        // dates are returned as integers, then formatted as "yyyy/mm/dd"
        // with month and date as double digits if less than 10
        return String.valueOf(today.year) + "/" + String.format(locale, "%02d", today.month) + "/" + String.format(locale, "%02d", today.date);
    }

    /**
     * The constructors set all fields through calcSolarCalendar; the field date holds the day of
     * the year during the calculation and the day of the month once it returns, and
     * getCurrentShamsidate reads year, month and date directly.
     */
    private class SolarCalendar {

        int date;
        int month;
        int year;
        public String strWeekDay = "";
        public String strMonth = "";

        public SolarCalendar() {
            //call the instance calculation function here
            this.calcSolarCalendar(new Date());
        }

        public SolarCalendar(Date date) {
            this.calcSolarCalendar(date);
        }

        /**
         * Calculate solar calendar value
         */
        private void calcSolarCalendar(Date date) {

            // get greg. year as a 4 digit integer
            int intYear = date.getYear() + 1900;
            // get greg. month as an integer from 1 - 12
            int intMonth = date.getMonth() + 1;
            // get date as an integer from 1 - 31
            int intDate = date.getDate();
            // get day of week as an integer from 0 - 6
            int intWeekDay = date.getDay();

            // cumulative number of days before each month from beginning of the year
            int intDaysInGregMonth[] = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
            // Matches the regular table up to February and is one higher from March on, because
            // February then has 29 days.
            int intDaysInGregLeapMonth[] = {0, 31, 60, 91, 121, 152, 182, 213, 244, 274, 305, 335};

            // Only intYear % 4 == 0 selects the leap branch.
            switch ((intYear % 4)) {
                case 0: //leap
                    this.date = intDaysInGregLeapMonth[intMonth - 1] + intDate;
                    // take off the extra day
                    int intLeapOffSet;
                    // Days up to this offset (80 before 1996, 79 from then on) belong to the
                    // previous solar year; for example, March 20, 2024 gives 60 + 20 = 80 > 79,
                    // leaving day 1, which becomes month 1, day 1 of year 1403.
                    if (intYear < 1996)
                        intLeapOffSet = 80;
                    else
                        intLeapOffSet = 79;

                    if (this.date > intLeapOffSet) {
                        this.date -= intLeapOffSet;
                        // The first six months are counted as 31 days each, 6 × 31 = 186; a zero
                        // remainder means the last day of the previous month, so day 31 gives
                        // month 1, day 31, and day 186 gives month 6, day 31.
                        if (this.date <= 186) {
                            if ((this.date % 31) != 0) {
                                month = (this.date / 31) + 1;
                                this.date = (this.date % 31);
                            } else {
                                month = (this.date / 31);
                                this.date = 31;
                            }
                            year = intYear - 621;
                        } else // move to Mehr (7th month) or later months
                        {
                            // The rest are counted in 30-day months from month 7, so day 187
                            // becomes 1, giving month 7, day 1, and day 216 becomes 30, giving
                            // month 7, day 30.
                            this.date -= 186;
                            if ((this.date % 30) != 0) {
                                month = (this.date / 30) + 6 + 1;
                                this.date = (this.date % 30);
                            } else {
                                month = (this.date / 30) + 6;
                                this.date = 30;
                            }
                            year = intYear - 621;
                        }
                    } else // before the solar new year: last months of the previous solar year
                    {
                        // Days before the solar new year are shifted into 30-day months starting
                        // at month 10 of the previous solar year; for example, January 1, 2024
                        // gives 1 + 10 = 11, which is month 10, day 11 of 1402.
                        this.date += 10;
                        if ((this.date % 30) != 0) {
                            month = (this.date / 30) + 9 + 1;
                            this.date = (this.date % 30);
                        } else {
                            month = (this.date / 30) + 9;
                            this.date = 30;
                        }
                        year = intYear - 622;
                    }
                    break;

                default: //not leap year
                    // After 1996, a year one past a multiple of 4 adds 11 rather than 10 for the
                    // days before the new year; for example, January 1, 2025 gives 1 + 11 = 12,
                    // which is month 10, day 12 of 1403.
                    if (intYear > 1996 && intYear % 4 == 1) {
                        intLeapOffSet = 11;
                    } else {
                        intLeapOffSet = 10;
                    }
                    this.date = intDaysInGregMonth[intMonth - 1] + intDate;
                    // take off the extra day
                    if (this.date > 79) {
                        // Non-leap years always use 79 here; for example, March 21, 2023 gives 59
                        // + 21 = 80, leaving day 1, which becomes month 1, day 1 of 1402.
                        this.date -= 79;
                        if (this.date <= 186) {
                            if ((this.date % 31) != 0) {
                                month = (this.date / 31) + 1;
                                this.date = (this.date % 31);
                            } else {
                                month = (this.date / 31);
                                this.date = 31;
                            }
                            year = intYear - 621;
                        } else // move to Mehr (7th month) or later months
                        {
                            this.date -= 186;
                            if ((this.date % 30) != 0) {
                                month = (this.date / 30) + 6 + 1;
                                this.date = (this.date % 30);
                            } else {
                                month = (this.date / 30) + 6;
                                this.date = 30;
                            }
                            year = intYear - 621;
                        }
                    }
                    // before the solar new year: last months of the previous solar year
                    else {
                        this.date += intLeapOffSet;
                        if ((this.date % 30) != 0) {
                            month = (this.date / 30) + 9 + 1;
                            this.date = (this.date % 30);
                        } else {
                            // At the top of this range, day 79 plus 11 gives 90, which divides
                            // evenly by 30, so the month is 3 + 9 = 12 and the day is 30.
                            month = (this.date / 30) + 9;
                            this.date = 30;
                        }
                        year = intYear - 622;
                    }
                    break;
            }

            //convert month,weekday numbers to Strings here
            switch (month) {
                // Maps month 1 to 12 to a fixed name; any other value leaves strMonth as the empty
                // string it was initialised with.
                case 1:
                    this.strMonth = "\u0641\u0631\u0648\u0631\u062f\u064a\u0646";
                    break;
                case 2:
                    this.strMonth = "\u0627\u0631\u062f\u064a\u0628\u0647\u0634\u062a";
                    break;
                case 3:
                    this.strMonth = "\u062e\u0631\u062f\u0627\u062f";
                    break;
                case 4:
                    this.strMonth = "\u062a\u064a\u0631";
                    break;
                case 5:
                    this.strMonth = "\u0645\u0631\u062f\u0627\u062f";
                    break;
                case 6:
                    this.strMonth = "\u0634\u0647\u0631\u064a\u0648\u0631";
                    break;
                case 7:
                    this.strMonth = "\u0645\u0647\u0631";
                    break;
                case 8:
                    this.strMonth = "\u0622\u0628\u0627\u0646";
                    break;
                case 9:
                    this.strMonth = "\u0622\u0630\u0631";
                    break;
                case 10:
                    this.strMonth = "\u062f\u064a";
                    break;
                case 11:
                    this.strMonth = "\u0628\u0647\u0645\u0646";
                    break;
                case 12:
                    this.strMonth = "\u0627\u0633\u0641\u0646\u062f";
                    break;
            }

            // Date.getDay() returns 0 for Sunday through 6 for Saturday, and each value maps to a
            // fixed name.
            switch (intWeekDay) {
                case 0:
                    this.strWeekDay = "\u064a\u06a9\u0634\u0646\u0628\u0647";
                    break;
                case 1:
                    this.strWeekDay = "\u062f\u0648\u0634\u0646\u0628\u0647";
                    break;
                case 2:
                    this.strWeekDay = "\u0633\u0647 \u0634\u0646\u0628\u0647";
                    break;
                case 3:
                    this.strWeekDay = "\u0686\u0647\u0627\u0631\u0634\u0646\u0628\u0647";
                    break;
                case 4:
                    this.strWeekDay = "\u067e\u0646\u062c \u0634\u0646\u0628\u0647";
                    break;
                case 5:
                    this.strWeekDay = "\u062c\u0645\u0639\u0647";
                    break;
                case 6:
                    this.strWeekDay = "\u0634\u0646\u0628\u0647";
                    break;
            }
        }
    }
}
