/*
 * Checks ThemeConstant.PG and CT against fixed hex strings; assertEquals compares strings exactly,
 * so case counts, and CT's lowercase first colour has to stay lowercase.
 */
package com.nortazo.constants;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemeConstantTest {

    @Test
    public void materialPairsComeFromMaterializeAndLiteralPairsStay() {
        assertEquals("#9C27B0", ThemeConstant.PG.getColor1());
        assertEquals("#4CAF50", ThemeConstant.PG.getColor2());
        assertEquals("#09bcd3", ThemeConstant.CT.getColor1());
        assertEquals("#009688", ThemeConstant.CT.getColor2());
    }
}
