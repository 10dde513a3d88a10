/*
 * Checks that DpsParseHelper.parse turns a mixed list of data point rules into three index-aligned
 * lists of ids, type codes and payload bytes. Rules it does not accept leave no entry in any list.
 */
package com.calverex.sdk.ble.core.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.calverex.sdk.ble.core.bean.DpRule;
import com.calverex.sdk.ble.core.bean.DpsCombine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DpsParseHelperTest {
    /**
     * Every rule gets the same enum range, smart, 1 and spot, so enum values are looked up in it.
     */
    private static DpRule rule(int id, Object value, String type, String schemaType) {
        DpRule r = new DpRule();
        r.dpId = id;
        r.dpValue = value;
        r.type = type;
        r.schemaType = schemaType;
        r.enumRange = Arrays.asList("smart", "1", "spot");
        return r;
    }

    /** Each accepted rule gives one aligned id, type code and payload; rejected ones give none. */
    @Test
    public void parsesRulesIntoAlignedLists() {
        List<DpRule> rules = new ArrayList<>(Arrays.asList(
                rule(1, true, "obj", "bool"),
                rule(2, 1, "obj", "enum"),
                rule(3, 0x01020304, "obj", "value"),
                rule(4, "hé", "obj", "string"),
                rule(5, "0aff", "raw", null),
                rule(6, "edge", "obj", "enum"),
                rule(7, 2L, "obj", "value"),
                rule(8, "yes", "obj", "bool"),
                rule(9, null, "obj", "bool")));
        DpsCombine c = DpsParseHelper.parse(rules);
        // Rules 6 to 9 are expected to be dropped: "edge" is outside the enum range, and the Long
        // value, the string "yes" for a bool and the null are not accepted.
        assertEquals(Arrays.asList(1, 2, 3, 4, 5), c.dpIdList);
        assertEquals(Arrays.asList(1, 4, 2, 3, 0), c.dpTypeList);
        // Enum value 1 gives its index in the range, 1, and 0x01020304 gives four big-endian
        // bytes. "hé" gives its UTF-8 bytes and raw "0aff" its decoded bytes.
        byte[][] payloads = {{1}, {1}, {1, 2, 3, 4}, {'h', (byte) 0xc3, (byte) 0xa9}, {0x0a, (byte) 0xff}};
        for (int i = 0; i < payloads.length; i++) {
            assertArrayEquals(payloads[i], c.valueList.get(i).getData());
        }
    }
}
