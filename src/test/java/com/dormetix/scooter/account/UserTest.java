/*
 * Edits each profile field on UserActivity through its dialogs and checks both the screen label
 * and the user record on the backend. It then logs in again to see the edits come back in
 * App.userResult. Two checks make sure refused input sends nothing: a bad ID number keeps its
 * dialog open, and OK on an empty real-name dialog sends no request. The avatar test grants camera
 * and storage permissions, picks a photo and expects the upload to come before the profile edit.
 * The resulting URL must be served by the backend.
 */
package com.dormetix.scooter.account;

import static com.dormetix.scooter.TestSupport.*;
import static com.dormetix.scooter.account.Account.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.widget.NumberPicker;

import com.dormetix.scooter.R;
import com.dormetix.scooter.application.App;
import com.dormetix.scooter.server.Backend;
import com.dormetix.scooter.ui.activity.LoginActivity;
import com.dormetix.scooter.ui.activity.UserActivity;
import com.dormetix.scooter.util.DateUtil;
import com.google.gson.JsonObject;
import com.wx.wheelview.widget.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.Calendar;

/** Profile: real name, ID number, gender, birth date and avatar, seen again after the next login. */
@RunWith(RobolectricTestRunner.class)
public class UserTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = backend();
        loginAs(backend, "13800000001");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Shared by the name and ID-number dialogs, which use the same input and OK view ids.
     */
    private static void confirm(Dialog d, String text) {
        type(d.findViewById(R.id.inputEt), text);
        click(d.findViewById(R.id.okTv));
    }

    @Test
    public void editsEachFieldAndSeesItAfterLogin() {
        UserActivity a = start(UserActivity.class);
        assertEquals("李明", text(a, R.id.tv_realname));
        // The account starts as female with no ID number, so each edit below changes a visible
        // label.
        assertEquals(a.getString(R.string.female), text(a, R.id.tv_gender));
        assertEquals(a.getString(R.string.did_not_bound), text(a, R.id.tv_id_number));

        click(a.findViewById(R.id.ly_realname));
        confirm(dialog(), "Wang Fang");
        until(() -> "Wang Fang".equals(text(a, R.id.tv_realname)));

        click(a.findViewById(R.id.ly_Id_number));
        Dialog id = dialog();
        int requests = backend.log.size();
        // Differs from the accepted number only in its last character, 1 instead of X, and the
        // app's ID check refuses it.
        confirm(id, "110105194912310021");
        assertEquals("身份证号格式不正确", toastText());
        assertTrue("a refused number stays in the dialog", id.isShowing());
        assertEquals(requests, backend.log.size());
        confirm(id, "11010519491231002X");
        until(() -> "11010519491231002X".equals(text(a, R.id.tv_id_number)));

        click(a.findViewById(R.id.ly_gender));
        Dialog gender = dialog();
        ((WheelView<?>) gender.findViewById(R.id.identifyWheel)).setSelection(0);
        click(gender.findViewById(R.id.confirmBtn));
        until(() -> a.getString(R.string.male).equals(text(a, R.id.tv_gender)));

        click(a.findViewById(R.id.ly_age));
        Dialog picker = dialog();
        ((NumberPicker) picker.findViewById(R.id.year_pv)).setValue(1990);
        click(picker.findViewById(R.id.tv_ok));
        Calendar today = Calendar.getInstance();
        // MONTH is zero-based, hence the +1; on 5 March the string becomes 1990-03-05.
        String birthDay = String.format("1990-%02d-%02d", today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
        // startsWith, because the label may carry more than the date.
        until(() -> text(a, R.id.tv_age).startsWith(birthDay));

        JsonObject stored = user(backend, "13800000001");
        assertEquals("Wang Fang", stored.get("realName").getAsString());
        assertEquals("11010519491231002X", stored.get("idCard").getAsString());
        // sex 0 matches the male label set above.
        assertEquals(0, stored.get("sex").getAsInt());
        // The backend keeps the birth date as a string holding the number DateUtil.utcToStamp
        // gives for that day at 00:00.
        assertEquals(DateUtil.utcToStamp(birthDay + " 00:00"), Long.parseLong(stored.get("birth").getAsString()));

        // the next login brings the edits back
        LoginActivity login = start(LoginActivity.class);
        type(login.findViewById(R.id.et_account), "13800000001");
        type(login.findViewById(R.id.et_password), "123456");
        click(login.findViewById(R.id.btn_login));
        until(() -> "HomeActivity".equals(started(login)));
        assertEquals("Wang Fang", App.userResult.getRealName());
        assertEquals("11010519491231002X", App.userResult.getIdCard());
        assertEquals(0, App.userResult.getSex());
    }

    /** With no real name yet, the name dialog starts empty, so OK stores no placeholder. */
    @Test
    public void anUnsetRealNameIsNotStoredAsThePlaceholder() {
        // Removing the field and logging in again makes the app load a profile with no real name.
        user(backend, "13800000001").remove("realName");
        loginAs(backend, "13800000001");
        UserActivity a = start(UserActivity.class);
        // did_not_fill is only the label's placeholder text.
        assertEquals(a.getString(R.string.did_not_fill), text(a, R.id.tv_realname));
        click(a.findViewById(R.id.ly_realname));
        int requests = backend.log.size();
        click(dialog().findViewById(R.id.okTv));
        // An unchanged log shows OK on the empty dialog sent nothing.
        assertEquals(requests, backend.log.size());
    }

    @Test
    public void uploadsCroppedAvatar() throws Exception {
        // The permissions are granted beforehand so picking a photo needs no prompt.
        grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UserActivity a = start(UserActivity.class);
        click(a.findViewById(R.id.ly_logo));
        pickPhoto(a);
        // Waits until the logo is a URL under the backend's files path, which is the uploaded
        // copy.
        until(() -> App.userResult.getLogo() != null && App.userResult.getLogo().startsWith(backend.url() + "files/"));

        String logo = user(backend, "13800000001").get("logo").getAsString();
        assertEquals(logo, App.userResult.getLogo());
        // The image upload must be logged before editInfo, which then stores the uploaded address.
        assertTrue(backend.log.indexOf("POST zuul/mars/image/upload/challenger/applogo") < backend.log.indexOf("POST challenger/app/editInfo"));
        try (InputStream in = new URL(logo).openStream()) {
            // Reading a few bytes over HTTP shows the stored address points at real content.
            assertTrue("the stand-in serves the uploaded picture", in.read(new byte[16]) > 0);
        }
    }
}
