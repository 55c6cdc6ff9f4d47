package com.torsazo.car.util;

import java.util.regex.Pattern;

/**
 * A dialable number: digits with an optional leading '+', and '-' or spaces between digits
 * (area code and number), at least three digits in all.
 */
public class PhoneNumberChecker {

    private static final Pattern NUMBER = Pattern.compile("\\+?\\d+([- ]+\\d+)*");

    public static boolean isValidPhoneNumber(String number) {
        // e.g. " 010-1234 567 " is trimmed, matches and has 10 digits; "12" fails the digit count;
        // "1--" fails the pattern because a separator must be followed by digits.
        return number != null && NUMBER.matcher(number.trim()).matches()
                && number.replaceAll("\\D", "").length() >= 3;
    }

    public static boolean isValid(String number) {
        return isValidPhoneNumber(number);
    }
}
