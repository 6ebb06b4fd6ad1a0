package com.dormetix.scooter.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dormetix.scooter.util.ValidUtil;

import org.junit.Test;

/** The phone and ID number rules the account screens rest on. */
public class RulesTest {

    @Test
    public void phoneMustBeElevenDigitMobileNumber() {
        assertTrue(ValidUtil.isValidPhone("13800000001"));
        assertTrue(ValidUtil.isValidPhone("19912345678"));
        assertFalse(ValidUtil.isValidPhone("12800000001"));
        assertFalse(ValidUtil.isValidPhone("1380000000"));
        assertFalse(ValidUtil.isValidPhone("138000000011"));
        assertFalse(ValidUtil.isValidPhone("1380000000a"));
        assertFalse(ValidUtil.isValidPhone(null));
    }

    @Test
    public void idNumberNeedsValidDateAndCheckDigit() {
        assertTrue(ValidUtil.personIdValidation("11010519491231002X"));
        assertTrue(ValidUtil.personIdValidation("11010519491231002x"));
        assertTrue(ValidUtil.personIdValidation("440524188001010014"));
        assertTrue(ValidUtil.personIdValidation("110105491231002"));
        assertFalse(ValidUtil.personIdValidation("110105194912310021"));
        assertFalse(ValidUtil.personIdValidation("110105194913310028"));
        assertFalse(ValidUtil.personIdValidation("未绑定"));
        assertFalse(ValidUtil.personIdValidation(""));
    }
}
