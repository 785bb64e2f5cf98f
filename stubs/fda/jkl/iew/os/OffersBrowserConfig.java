// Stand-in for the ad SDK's offers-wall settings: kept in statics for OffersWallActivity.
package fda.jkl.iew.os;

public class OffersBrowserConfig {
    private static String titleText = "";
    private static int titleBackgroundColor;

    public static void setBrowserTitleText(String text) {
        titleText = text;
    }

    public static String getBrowserTitleText() {
        return titleText;
    }

    public static void setBrowserTitleBackgroundColor(int color) {
        titleBackgroundColor = color;
    }

    public static int getBrowserTitleBackgroundColor() {
        return titleBackgroundColor;
    }
}
