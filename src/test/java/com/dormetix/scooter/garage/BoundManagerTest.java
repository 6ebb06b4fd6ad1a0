/*
 * Robolectric test of the owner's bound-user screen, reached from ScooterManageActivity. The owner
 * removes user 13800000002's binding, then unbinds SC0001 and lands in LoginActivity with the
 * token cleared. setUp logs in owner 13800000001 and adds a non-owner binding of SC0001 for user
 * 2, which is the row the test removes. rowWith finds list rows by their text.
 */
package com.dormetix.scooter.garage;

import static com.dormetix.scooter.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dormetix.scooter.R;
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

/** The owner's bound users: list, remove one, unbind the (last) scooter. */
@RunWith(RobolectricTestRunner.class)
public class BoundManagerTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = backend();
        loginAs(backend, "13800000001");
        // user 2 bound SC0001 with the owner's share code
        JsonObject child = new JsonObject();
        child.addProperty("id", 50);
        child.addProperty("userId", "2");
        child.addProperty("deviceNo", "SC0001");
        child.addProperty("isOwner", 0);
        child.addProperty("nickName", "");
        child.addProperty("gmtBind", 1600000000000L);
        // Added straight to the store's bindings so the list has a second user's row to show.
        backend.store.array("bindings").add(child);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void ownerRemovesAChildThenUnbindsTheLastScooterAndLandsInLogin() {
        App.mScooterList.add(new ScooterBean());
        ScooterManageActivity manage = start(ScooterManageActivity.class, new Intent().putExtra("deviceNo", "SC0001"));
        // For the owner, this label reads bound_manager, and tapping it opens the bound-user list.
        until(() -> manage.getString(R.string.bound_manager).equals(text(manage, R.id.tv_unbound)));
        click(manage.findViewById(R.id.tv_unbound));
        BoundManagerActivity a = (BoundManagerActivity) follow(manage);
        assertEquals("13800000001", text(a, R.id.tv_driver_phone));

        RecyclerView list = a.findViewById(R.id.rv_driver);
        until(() -> rowWith(list, "13800000002") != null);
        click(rowWith(list, "13800000002"));
        // Tapping a row opens a dialog whose btn_bound removes that user.
        click(dialog().findViewById(R.id.btn_bound));
        until(() -> rowWith(list, "13800000002") == null);
        assertNull(backend.store.binding("2", "SC0001"));

        click(a.findViewById(R.id.tv_unbound));
        // tv_ok confirms unbinding the owner's own scooter.
        click(dialog().findViewById(R.id.tv_ok));
        until(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", PrefUtil.getString(a, "token", ""));
        assertNull(backend.store.binding("1", "SC0001"));
        // Neither the owner's binding nor user 9's is left for SC0001.
        assertNull(backend.store.binding("9", "SC0001"));
    }

    /**
     * Walks the adapter positions in order and returns the first row whose texts contain the given
     * text, or null. The test uses null to see a row gone.
     */
    private static View rowWith(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (texts(row(list, i)).contains(text)) return row(list, i);
        }
        return null;
    }
}
