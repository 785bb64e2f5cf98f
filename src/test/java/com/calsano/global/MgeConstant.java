/*
 * Gives each game proxy its host target name and gives the general activity, service and receiver
 * one shared name; ProxyTest expects the proxies to read these through their class loader.
 */
package com.calsano.global;

/** The game-centre host's constants, as the tests' host provides them. */
public class MgeConstant {
    public static final String TARGET_COCOSPLAYGAMERUNNERACTIVITY = "host.CocosPlayGameRunnerActivity";
    public static final String TARGET_EGRETGAMEACTIVITY = "host.EgretGameActivity";
    public static final String TARGET_LAYAGAMEACTIVITY = "host.LayaGameActivity";
    public static final String TARGET_LOGINACTIVITY = "host.LoginActivity";
    public static final String TARGET_LUDEIACTIVITY = "host.LudeiGameActivity";

    public static String getTargetComponentName() {
        return "host.General";
    }
}
