/*
 * Checks three rules on their own: which strings count as phone numbers, how the T9 adapter
 * filters contacts by name keys or digits, and how a location fix becomes the LBS content string,
 * with the distance rule. T9 filtering completes on the main looper, so filter polls until the
 * expected count appears.
 */
package com.torsazo.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torsazo.car.core.entity.bean.ContactBean;
import com.torsazo.car.core.location.BaiduLbsManager;
import com.torsazo.car.ui.adapter.T9Adapter;
import com.torsazo.car.util.GeoUtils;
import com.torsazo.car.util.PhoneNumberChecker;
import com.torsazo.car.util.PinyinUtils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    @Test
    public void phoneNumberRule() {
        // An 11-digit mobile number, a landline with an area-code dash, and a +86 number with
        // spaces are valid; text without digits, a two-digit string, "138-" and null are not, and
        // null is rejected without throwing.
        assertTrue(PhoneNumberChecker.isValidPhoneNumber("13800138000"));
        assertTrue(PhoneNumberChecker.isValid("010-12345678"));
        assertTrue(PhoneNumberChecker.isValid("+86 138 0013 8000"));
        assertFalse(PhoneNumberChecker.isValid("暂无电话"));
        assertFalse(PhoneNumberChecker.isValid("10"));
        assertFalse(PhoneNumberChecker.isValidPhoneNumber("138-"));
        assertFalse(PhoneNumberChecker.isValidPhoneNumber(null));
    }

    private static ContactBean contact(String name, String number) {
        ContactBean bean = new ContactBean();
        bean.displayName = name;
        bean.phoneNum = number;
        // The name's pinyin initials go into formattedNumber, the field the test relies on for
        // matching by name keys.
        bean.formattedNumber = PinyinUtils.toPinyinInitials(name);
        return bean;
    }

    private static void filter(T9Adapter adapter, String digits, int expected) throws Exception {
        adapter.getFilter().filter(digits);
        // Up to 200 rounds of sleeping 10 ms and idling the main looper; if the count never
        // matches, the method returns quietly and the assertion after it fails.
        for (int i = 0; i < 200 && adapter.getCount() != expected; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void t9FilterMatchesNameKeysOrNumber() throws Exception {
        T9Adapter adapter = new T9Adapter(RuntimeEnvironment.getApplication());
        adapter.assignment(Arrays.asList(contact("张三", "13800138000"), contact("李四", "01062345678")));
        // "97" are the keypad keys for z and s, the first contact's pinyin initials.
        filter(adapter, "97", 1);
        assertEquals("张三", adapter.getItem(0).displayName);
        // "623" occurs only in the second contact's number.
        filter(adapter, "623", 1);
        assertEquals("李四", adapter.getItem(0).displayName);
        // Both numbers contain a 0, so both contacts stay.
        filter(adapter, "0", 2);
        assertEquals(2, adapter.getCount());
        filter(adapter, "555", 0);
        assertEquals(0, adapter.getCount());
    }

    @Test
    public void locationFixBecomesLbsContent() {
        // The fix is given as latitude, longitude, province, city, district and two empty fields.
        System.setProperty("baidu.location", "39.98,116.31,北京市,北京市,海淀区,,");
        final List<String> results = new ArrayList<String>();
        try {
            BaiduLbsManager.getInstance().start(RuntimeEnvironment.getApplication(), results::add);
            ShadowLooper.idleMainLooper();
        } finally {
            BaiduLbsManager.getInstance().stop();
            System.clearProperty("baidu.location");
        }
        // The country comes first, the two empty fields come out as the text null, and latitude
        // and longitude move to the end.
        assertEquals(Arrays.asList("中国,北京市,北京市,海淀区,null,null,39.98,116.31"), results);
        assertEquals("39.98,116.31", BaiduLbsManager.getInstance().getLatLng());
        // One degree of latitude is about 111 km, so 0.0004° is about 44 m and counts as far apart
        // while 0.0002°, about 22 m, does not; the threshold lies between the two.
        assertTrue(GeoUtils.isFarApart("39.98,116.31", "39.9804,116.31"));
        assertFalse(GeoUtils.isFarApart("39.98,116.31", "39.9802,116.31"));
    }
}
