/*
 * Holds optional user attributes for targeting and derives a coarse birth year from them.
 * getBirthDateLimit turns the age, or failing that the birth date, into January 1 of the matching
 * year at midnight, and getBirthYear reads the year back from that limit; both return null when
 * neither field is set. toString writes the set attributes one after another into a single text.
 */
package com.bribetra.sdk.format;

import android.location.Location;

import com.bribetra.sdk.util.CalendarUtil;

import decoder.StringDecoder;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class TargetingInfo {

    public Date birthDate;
    public Gender2 gender;
    public Integer age;
    public Occupation occupation;
    public Location location;
    public MaritalStatus maritalStatus;

    // The user's marital status given for ad targeting.
    public enum MaritalStatus {
        SINGLE,
        MARRIED
    }

    /**
     * Retourne le 1er janvier de l'année de naissance déduite de l'âge, sinon de la date de naissance, à 0h, null si ni l'âge ni la date de naissance ne sont fournis
     *
     * @return La date limite
     */
    public final Date getBirthDateLimit() {

        // Only these two fields feed the limit; with both null there is no year to derive.
        if (this.birthDate == null && this.age == null) {
            return null;
        }

        Date now;
        {
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(StringDecoder.decode("")));
            calendar.setTime(new Date());
            CalendarUtil.clearTime(calendar);
            now = calendar.getTime();
        }

        Date ageLimit = this.birthDate;
        // Age wins over birthDate when both are set: with age 30 the limit becomes today's date
        // moved back 30 years, whatever birthDate holds.
        if (this.age != null) {
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(StringDecoder.decode("")));
            calendar.setTime(now);
            calendar.add(Calendar.YEAR, -this.age);
            ageLimit = calendar.getTime();
        }

        {
            // Clearing the time and setting day 1 of the year keeps only the year, so a birth date
            // in any month maps to January 1 of that year.
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(StringDecoder.decode("")));
            calendar.setTime(ageLimit);
            CalendarUtil.clearTime(calendar);
            calendar.set(Calendar.DAY_OF_YEAR, 1);
            ageLimit = calendar.getTime();
        }

        return ageLimit;
    }

    /**
     * Reads YEAR in the same time zone used to build the limit, so the midnight January 1 value
     * stays in its own year.
     */
    public final Integer getBirthYear() {

        if (this.getBirthDateLimit() == null) {
            return null;
        }

        Date limit = this.getBirthDateLimit();

        {
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(StringDecoder.decode("")));
            calendar.setTime(limit);
            return calendar.get(Calendar.YEAR);
        }
    }

    @Override
    public String toString() {
        final StringBuilder result = new StringBuilder();
        // Each attribute is appended only when set, and Locale.US keeps number formatting the same
        // on every device; birthDate and maritalStatus are not written.
        result.append(StringDecoder.decode(""));

        if (this.age != null) {
            result.append(String.format(Locale.US, StringDecoder.decode(""), this.age));
        }
        if (this.gender != null) {
            result.append(String.format(Locale.US, StringDecoder.decode(""), this.gender.value));
        }
        if (this.occupation != null) {
            result.append(String.format(Locale.US, StringDecoder.decode(""), this.occupation.value));
        }
        if (this.location != null) {
            result.append(String.format(Locale.US, StringDecoder.decode(""), this.location.getLatitude(), this.location.getLongitude()));
        }

        return result.toString();
    }

}
