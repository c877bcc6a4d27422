/*
 * Checks the agreement flags PhoneUtils stores, the default for a missing notice time, and how
 * int32ToLong packs two numbers into a long.
 */
package com.garrelio.ynjg;

import static org.junit.Assert.*;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhoneUtilsTest {

    @Test
    public void agreementStatusesRoundTripApartAndNoticeTimeDefaultsToOne() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(PhoneUtils.getAgreementStatus(context));
        // Only the string "1" reads back as true; the check at the end of this test shows that
        // "true" reads as false.
        PhoneUtils.setAgreementStatus(context, "1");
        assertTrue(PhoneUtils.getAgreementStatus(context));
        // The read status is stored apart from the agreement status, so setting one leaves the
        // other false.
        assertFalse(PhoneUtils.getAgreementReadStatus(context));
        PhoneUtils.setAgreementReadStatus(context, "1");
        assertTrue(PhoneUtils.getAgreementReadStatus(context));
        PhoneUtils.setAgreementStatus(context, "true");
        assertFalse(PhoneUtils.getAgreementStatus(context));
        // A notice key that was never stored gives 1, not 0.
        assertEquals(1, PhoneUtils.getNoticeLastUpdateTime(context, "notice"));
    }

    @Test
    public void int32ToLongPacksBothParts() {
        // "1.2" split on "." gives 1 and 2. (1 << 32) + 2 = 4294967296 + 2 = 4294967298.
        assertEquals(4294967298L, PhoneUtils.int32ToLong("1.2", "."));
        // "3|-1" gives 3 and -1. 3 << 32 = 0x300000000, and -1 contributes only its low 32 bits,
        // 0xFFFFFFFF, so the low part is masked rather than sign-extended: 0x3FFFFFFFF.
        assertEquals(0x3FFFFFFFFL, PhoneUtils.int32ToLong("3|-1", "|"));
    }
}
