/*
 * Static string helpers that extract a substring, check for blanks, convert full-width characters
 * to half-width and check short positive integers.
 */
package com.peldevik.overseas.sdk.common.util;

public class StringUtils {
    public static String substringBetween(String s, String start, String end) {
        String result = "";
        try {
            if ((s != null) && (!"".equals(start)) && (s.indexOf(start) >= 0)) {
                // Takes the text after the first start and keeps it up to the first end, so
                // "a[b]c" with "[" and "]" gives "b"; a missing end makes substring(0, -1) throw,
                // and the catch returns "".
                result = s.substring(s.indexOf(start) + start.length());
                result = result.substring(0, result.indexOf(end));
            }
        } catch (Exception e) {
            result = "";
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isBlank(String s) {
        // trim() removes every char up to U+0020, so strings of only spaces or control characters
        // count as blank.
        if ((s == null) || ("".equals(s.trim()))) {
            return true;
        }

        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c != ' ') && (c != '\t') && (c != '\r') && (c != '\n')) {
                return false;
            }
        }

        return true;
    }

    public static String toHalfWidth(String input) {
        if (input == null) {
            return null;
        }
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if ((c[i] > 65280) && (c[i] < 65375)) {
                // Full-width forms U+FF01 to U+FF5E shift down by 0xFEE0 to ASCII 33 to 126; 'Ａ'
                // (65313) becomes 'A' (65).
                c[i] = ((char) (c[i] - 65248));
            }
        }
        return new String(c);
    }

    public static boolean isPositiveInteger(String s) {
        // The length cap allows at most four characters, so "9999" and "+999" pass, while "12345",
        // "0" and "012" fail.
        if ((s == null) || ("".equals(s)) || (s.length() > 4)) {
            return false;
        }
        return s.matches("^\\+?[1-9][0-9]*$");
    }
}
