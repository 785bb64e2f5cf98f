// Stand-in for the ad SDK's string helpers; the SDK's URL prefix is not known here, so it is empty.
package fda.jkl.iew.libs.common.util;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static String getPrefix() {
        return "";
    }
}
