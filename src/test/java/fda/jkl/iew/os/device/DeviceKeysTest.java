/*
 * Joins the results of DeviceKeys.buildKeyI through buildKeyM, in that order, and asserts that
 * together they form an empty string.
 */
package fda.jkl.iew.os.device;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class DeviceKeysTest {

    @Test
    public void keysAreComposedOfHiddenStringsThatStayHidden() {
        String keys = DeviceKeys.buildKeyI() + DeviceKeys.buildKeyJ() + DeviceKeys.buildKeyK()
                + DeviceKeys.buildKeyL() + DeviceKeys.buildKeyM();
        assertEquals("", keys);
    }
}
