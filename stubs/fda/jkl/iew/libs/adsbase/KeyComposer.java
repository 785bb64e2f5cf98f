// Stand-in for the ad SDK's key composer: a key is its two parts joined (a missing part counts as "").
package fda.jkl.iew.libs.adsbase;

public class KeyComposer {

    protected static String compose(String first, String second) {
        return (first == null ? "" : first) + (second == null ? "" : second);
    }
}
