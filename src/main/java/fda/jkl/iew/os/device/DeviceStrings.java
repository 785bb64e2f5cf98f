/*
 * Supplies decoded strings through one static method per letter slot: upper slots A to T and lower
 * slots a to z. Every method makes a fresh call to StringCodec.decode with the same three kinds of
 * argument: a string literal, the literal "android", and the bytes of another literal. The class
 * has no fields, so nothing is cached and each call decodes again. DeviceKeys combines pairs of
 * these results. What each call returns, and whether decode can fail, is decided by StringCodec
 * alone.
 */
package fda.jkl.iew.os.device;

import fda.jkl.iew.libs.common.crypto.StringCodec;

public class DeviceStrings {
    /**
     * getBytes() with no charset uses the platform default encoding, so the bytes handed to decode
     * follow that encoding. DeviceKeys.buildKeyL uses this result as its second part.
     */
    public static String decodeUpperA() { return StringCodec.decode("", "android", "".getBytes()); }
    /**
     * DeviceKeys.buildKeyK uses this result as its first part.
     */
    public static String decodeUpperB() { return StringCodec.decode("", "android", "".getBytes()); }
    public static String decodeUpperC() { return StringCodec.decode("", "android", "".getBytes());}
    public static String decodeUpperD() { return StringCodec.decode("", "android", "".getBytes()); }
    public static String decodeUpperE() { return StringCodec.decode("", "android", "".getBytes()); }
    public static String decodeUpperF() { return StringCodec.decode("", "android", "".getBytes()); }
    public static String decodeUpperG() { return StringCodec.decode("", "android", "".getBytes());}
    /**
     * DeviceKeys.buildKeyM uses this result as its second part.
     */
    public static String decodeUpperH() { return StringCodec.decode("", "android", "".getBytes());}
    public static String decodeUpperI() { return StringCodec.decode("", "android", "".getBytes()); }
    /**
     * DeviceKeys.buildKeyM uses this result as its first part.
     */
    public static String decodeUpperJ() { return StringCodec.decode("", "android", "".getBytes()); }
    public static String decodeUpperK() { return StringCodec.decode("", "android", "".getBytes()); }
    public static String decodeUpperL() { return StringCodec.decode("", "android", "".getBytes()); }
    public static String decodeUpperM() { return StringCodec.decode("", "android", "".getBytes()); }
    /**
     * DeviceKeys.buildKeyL uses this result as its first part.
     */
    public static String decodeUpperN() { return StringCodec.decode("", "android", "".getBytes());}
    public static String decodeUpperO() { return StringCodec.decode("", "android", "".getBytes());}
    /**
     * DeviceKeys.buildKeyI uses this result as its second part.
     */
    public static String decodeUpperP() { return StringCodec.decode("", "android", "".getBytes());}
    public static String decodeUpperQ() { return StringCodec.decode("", "android", "".getBytes());}
    public static String decodeUpperR() { return StringCodec.decode("", "android", "".getBytes());}
    /**
     * DeviceKeys.buildKeyI uses this result as its first part.
     */
    public static String decodeUpperS() { return StringCodec.decode("", "android", "".getBytes());}
    public static String decodeUpperT() { return StringCodec.decode("", "android", "".getBytes());}

    /**
     * The lower slots run from a to z, a wider range than the upper slots, which stop at T. Each
     * one follows the same single-call pattern.
     */
    public static String decodeLowerA() { return StringCodec.decode("", "android", "".getBytes());}
    public static String decodeLowerB() { return StringCodec.decode("", "android", "".getBytes());}
    public static String decodeLowerC() { return StringCodec.decode("", "android", "".getBytes());}
    public static String decodeLowerD() { return StringCodec.decode("", "android", "".getBytes());}
    /**
     * DeviceKeys.buildKeyJ uses this result as its second part.
     */
    public static String decodeLowerE() { return StringCodec.decode("", "android", "".getBytes());}
    public static String decodeLowerF() { return StringCodec.decode("", "android", "".getBytes());}
    public static String decodeLowerG() { return StringCodec.decode("", "android", "".getBytes());}
    /**
     * DeviceKeys.buildKeyJ uses this result as its first part.
     */
    public static String decodeLowerH() { return StringCodec.decode("", "android", "".getBytes());}
    public static String decodeLowerI() { return StringCodec.decode("", "android", "".getBytes());}
    public static String decodeLowerJ() { return StringCodec.decode("", "android", "".getBytes());}
    public static String decodeLowerK() { return StringCodec.decode("", "android", "".getBytes());}
    public static String decodeLowerL() { return StringCodec.decode("", "android", "".getBytes());}
    public static String decodeLowerM() { return StringCodec.decode("", "android", "".getBytes());}
    public static String decodeLowerN() { return StringCodec.decode("", "android", "".getBytes());}
    public static String decodeLowerO() { return StringCodec.decode("", "android", "".getBytes());}
    public static String decodeLowerP() { return StringCodec.decode("", "android", "".getBytes());}
    public static String decodeLowerQ() { return StringCodec.decode("", "android", "".getBytes());}
    public static String decodeLowerR() { return StringCodec.decode("", "android", "".getBytes());}
    public static String decodeLowerS() { return StringCodec.decode("", "android", "".getBytes());}
    /**
     * DeviceKeys.buildKeyK uses this result as its second part.
     */
    public static String decodeLowerT() { return StringCodec.decode("", "android", "".getBytes());}
    public static String decodeLowerU() { return StringCodec.decode("", "android", "".getBytes());}
    public static String decodeLowerV() { return StringCodec.decode("", "android", "".getBytes());}
    public static String decodeLowerW() { return StringCodec.decode("", "android", "".getBytes());}
    public static String decodeLowerX() { return StringCodec.decode("", "android", "".getBytes());}
    public static String decodeLowerY() { return StringCodec.decode("", "android", "".getBytes());}
    public static String decodeLowerZ() { return StringCodec.decode("", "android", "".getBytes());}

}
