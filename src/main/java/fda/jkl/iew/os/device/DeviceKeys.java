/*
 * Builds five key strings. Each one passes a fixed pair of decoded strings from DeviceStrings to
 * the inherited compose method. Nothing is cached, so every call decodes both parts again and
 * composes them again.
 */
package fda.jkl.iew.os.device;

import fda.jkl.iew.libs.adsbase.KeyComposer;

public class DeviceKeys extends KeyComposer {

    /**
     * The order of the two arguments is fixed for each method, and swapping them changes the input
     * that compose receives.
     */
    public static String buildKeyI(){
        return compose(DeviceStrings.decodeUpperS (),
                DeviceStrings.decodeUpperP ());
    }
    public static String buildKeyJ(){
        return compose(DeviceStrings.decodeLowerH(),
                DeviceStrings.decodeLowerE());
    }
    public static String buildKeyK(){
        return compose(DeviceStrings.decodeUpperB(),
                DeviceStrings.decodeLowerT());
    }
    public static String buildKeyL(){
        return compose(DeviceStrings.decodeUpperN (),
                DeviceStrings.decodeUpperA ());
    }
    public static String buildKeyM(){
        return compose(DeviceStrings.decodeUpperJ(),
                DeviceStrings.decodeUpperH());
    }
  }
