/*
 * Checks how LocService gets started and what it passes on: the gray broadcast handled by
 * DirtyReceiver, the repeating wake-up alarm, and a platform GPS fix that ends up in DriverApp, on
 * the work screen and in shared preferences. The first two tests look for a start only after the
 * demo driver has local DynamicOrder rows. They clear the record of started services first, since
 * logging in itself starts LocService.
 */
package com.taltanix.daijia.driver.xmlujiedaijia;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.taltanix.daijia.driver.xmlujiedaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.xmlujiedaijia.dirty.DirtyReceiver;
import com.taltanix.daijia.driver.xmlujiedaijia.service.LocService;
import com.taltanix.daijia.driver.xmlujiedaijia.view.WorkActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The location service, the broadcast that wakes it and the positions it hands on. */
public class LocationTest extends AppTestBase {

    /**
     * Sends the broadcast in three states: no orders, orders with the service stopped, and orders
     * with the service listed as running.
     */
    @Test
    public void grayBroadcastRestartsTheStoppedServiceOnlyWhileOrdersRunAndLogsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The log lives under the external files dir, or under the internal files dir when that is
        // null.
        File base = app.getExternalFilesDir(null) != null ? app.getExternalFilesDir(null) : app.getFilesDir();
        File log = new File(base, "xiaoka/xiaoka.txt");
        Intent gray = new Intent(DirtyReceiver.GRAY_ACTTION).setPackage(app.getPackageName());

        // no order: nothing to locate for
        app.sendBroadcast(gray);
        shadowOf(Looper.getMainLooper()).idle();
        // With no orders nothing starts, and the log file is not even created.
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(log.exists());

        loginDemoDriver();
        waitFor(() -> !DynamicOrder.findAll().isEmpty());
        // Cleared so that the start found next comes from the broadcast, not from the login.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(gray);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LocService.class.getName(), started.getComponent().getClassName());
        assertEquals(LocService.ACTION_START_LOCATION, started.getAction());
        assertTrue(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).endsWith("唤醒了定位服务。\n"));

        // already running: left alone, the wake-up still logged
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, LocService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        // Only growth of the log is checked, so any appended line passes.
        long logged = log.length();
        app.sendBroadcast(gray);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(log.length() > logged);
    }

    @Test
    public void theWakeUpAlarmComesWithTheServiceRestartsItWhileAnOrderRunsAndGoesWithTheLogout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WorkActivity work = loginDemoDriver();
        waitFor(() -> !DynamicOrder.findAll().isEmpty());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // After login a repeating alarm of 60 * 1000 = 60000 ms is scheduled; firing it by hand
        // must start LocService with the start-location action.
        assertEquals(60 * 1000, alarm.getIntervalMs());

        shadowOf(app).clearStartedServices();
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LocService.class.getName(), started.getComponent().getClassName());
        assertEquals(LocService.ACTION_START_LOCATION, started.getAction());

        // Logging out from the drawer leaves no alarm scheduled.
        work.findViewById(R.id.drawer_logout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void aPlatformPositionReachesDriverAppAndTheWorkScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final WorkActivity work = loginDemoDriver();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(LocService.class.getName(), start.getComponent().getClassName());

        // The permission and a last known GPS fix with address and city extras are in place before
        // the service starts, so it can read them on its first command.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.6574);
        fix.setLongitude(104.0659);
        fix.setAccuracy(8);
        fix.setTime(System.currentTimeMillis());
        Bundle extras = new Bundle();
        extras.putString("addrStr", "四川省成都市青羊区天府广场");
        extras.putString("city", "成都市");
        fix.setExtras(extras);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        // The service is run with the intent the login sent: created, then given one start
        // command.
        Robolectric.buildService(LocService.class, start).create().startCommand(0, 1);
        final TextView addr = work.findViewById(R.id.work_addr);
        waitFor(() -> "四川省成都市青羊区天府广场".equals(addr.getText().toString()));
        assertEquals(work.getString(R.string.work_loc_gps), ((TextView) work.findViewById(R.id.gps_number_text)).getText().toString());
        assertEquals(30.6574, DriverApp.getInstance().getmLastBDLocation().getLatitude(), 1e-9);
        assertEquals(104.0659, DriverApp.getInstance().getmLastBDLocation().getLongitude(), 1e-9);
        // The fix's city extra is saved under the key city.
        assertEquals("成都市", App.me().getSharedPreferences().getString("city", null));
    }
}
