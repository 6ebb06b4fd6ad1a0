package com.dormetix.scooter.garage;

import static com.dormetix.scooter.TestSupport.click;
import static com.dormetix.scooter.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dormetix.scooter.R;
import com.dormetix.scooter.TestSupport;
import com.dormetix.scooter.application.App;
import com.dormetix.scooter.bean.ScooterBean;
import com.dormetix.scooter.server.Backend;
import com.dormetix.scooter.ui.activity.BoundManagerActivity;
import com.dormetix.scooter.ui.activity.LoginActivity;
import com.dormetix.scooter.ui.activity.ScooterManageActivity;
import com.dormetix.scooter.util.PrefUtil;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** J30: the owner's bound users: list, remove one, unbind the (last) scooter. */
@RunWith(RobolectricTestRunner.class)
public class BoundManagerTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
        TestSupport.loginAs(backend, "13800000001");
        // user 2 bound SC0001 with the owner's share code
        JsonObject child = new JsonObject();
        child.addProperty("id", 50);
        child.addProperty("userId", "2");
        child.addProperty("deviceNo", "SC0001");
        child.addProperty("isOwner", 0);
        child.addProperty("nickName", "");
        child.addProperty("gmtBind", 1600000000000L);
        backend.store.array("bindings").add(child);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void ownerRemovesAChildThenUnbindsTheLastScooterAndLandsInLogin() {
        App.mScooterList.clear();
        App.mScooterList.add(new ScooterBean());
        ScooterManageActivity manage = TestSupport.start(ScooterManageActivity.class, new Intent().putExtra("deviceNo", "SC0001"));
        until(() -> manage.getString(R.string.bound_manager).equals(Garage.text(manage, R.id.tv_unbound)));
        click(manage.findViewById(R.id.tv_unbound));
        BoundManagerActivity a = (BoundManagerActivity) TestSupport.follow(manage);
        assertEquals("13800000001", Garage.text(a, R.id.tv_driver_phone));

        RecyclerView list = a.findViewById(R.id.rv_driver);
        until(() -> rows(list).contains("13800000002"));
        click(row(list, "13800000002"));
        click(Garage.dialog().findViewById(R.id.btn_bound));
        until(() -> !rows(list).contains("13800000002"));
        assertNull(Garage.binding(backend, "2", "SC0001"));

        click(a.findViewById(R.id.tv_unbound));
        click(Garage.dialog().findViewById(R.id.tv_ok));
        until(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", PrefUtil.getString(a, "token", ""));
        assertNull(Garage.binding(backend, "1", "SC0001"));
        assertNull(Garage.binding(backend, "9", "SC0001"));
    }

    private static List<String> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return TestSupport.texts(list);
    }

    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestSupport.texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }
}
