/*
 * Distinct int codes, 0 through 4, one for each editable user profile field.
 */
package com.dormetix.scooter.constant;

public class EditUserCst {

    public static final int EDIT_LOGO = 0;
    public static final int EDIT_REALNAME = 1;
    public static final int EDIT_ID_CARD = 2;
    public static final int EDIT_GENDER = 3;
    public static final int EDIT_BIRTH = 4;

}
