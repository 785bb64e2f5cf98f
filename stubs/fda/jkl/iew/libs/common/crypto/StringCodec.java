// Stand-in for the ad SDK's string codec: decodes nothing, it hands back its input unchanged.
package fda.jkl.iew.libs.common.crypto;

public class StringCodec {

    public static String decode(String data, String salt, byte[] key) {
        return data == null ? "" : data;
    }
}
