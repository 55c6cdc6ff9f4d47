package com.torsazo.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torsazo.be.a.contacts.Contact;
import com.torsazo.car.core.entity.bean.ContactBean;
import com.torsazo.car.util.PhoneNumberChecker;
import com.torsazo.car.util.PinyinUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    @Test
    public void contactJsonIsReadByDialogueEngine() throws Exception {
        ContactBean bean = new ContactBean();
        bean.displayName = "张三";
        bean.pinyin = PinyinUtils.toPinyin(bean.displayName);
        bean.phoneNum = "13800138000";
        bean.contactId = 7;
        bean.phoneType = 2;
        Contact contact = new Contact(bean.toJsonObject());
        assertEquals("7:张三:13800138000", contact.summary());
        assertEquals("zhangsan", contact.pinyin);
        assertEquals(2, contact.phoneType);
        assertEquals("97", PinyinUtils.toPinyinInitials(bean.displayName));
    }

    @Test
    public void phoneNumberRule() {
        assertTrue(PhoneNumberChecker.isValidPhoneNumber("13800138000"));
        assertTrue(PhoneNumberChecker.isValid("010-12345678"));
        assertTrue(PhoneNumberChecker.isValid("+86 138 0013 8000"));
        assertFalse(PhoneNumberChecker.isValid("暂无电话"));
        assertFalse(PhoneNumberChecker.isValid("10"));
        assertFalse(PhoneNumberChecker.isValidPhoneNumber("138-"));
        assertFalse(PhoneNumberChecker.isValidPhoneNumber(null));
    }
}
