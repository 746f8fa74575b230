package com.lanlera.android.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.lanlera.android.settings.SettingsStore;
import com.lanlera.android.util.IoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdManagerTest {

    private static File sdCardFile() {
        // Must match where DeviceIdManager keeps the id: <external storage>/Android/.husky_uuid.
        return new File(Environment.getExternalStorageDirectory() + "/Android", ".husky_uuid");
    }

    /** Job: the app start gives the device an id (no card here to keep it on), later starts keep it. */
    @Test
    public void startGivesDeviceAStableId() {
        // The application's start has already stored an id: 32 lowercase hex characters.
        String id = SettingsStore.getUuid();
        assertTrue(id, id.matches("[0-9a-f]{32}"));
        assertEquals(id, new DeviceIdManager().getDeviceId());
        // External storage is not mounted here, so nothing is written to the card.
        assertFalse(sdCardFile().exists());

        new DeviceIdManager().resolveDeviceId();
        assertEquals(id, SettingsStore.getUuid());
    }

    /** With an SD card the id outlives the app's data: it is written there and taken back. */
    @Test
    public void idIsKeptOnAndTakenBackFromSdCard() throws InterruptedException {
        // Mounted only for this test; Robolectric resets shadow state between tests.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        // a stored id is copied to the card in the background
        String stored = SettingsStore.getUuid();
        new DeviceIdManager().resolveDeviceId();
        // The copy runs in the background, so the test polls up to 100 x 20 ms = 2 s before
        // asserting.
        for (int i = 0; i < 100 && !stored.equals(IoUtil.readFileToString(sdCardFile())); i++) {
            Thread.sleep(20);
        }
        assertEquals(stored, IoUtil.readFileToString(sdCardFile()));

        // app data cleared: the card's id comes back, and serves until then
        SettingsStore.setUuid(null);
        // Before resolveDeviceId runs, getDeviceId already answers from the card.
        assertEquals(stored, new DeviceIdManager().getDeviceId());
        new DeviceIdManager().resolveDeviceId();
        assertEquals(stored, SettingsStore.getUuid());

        // neither: a new id is made and written to the card
        SettingsStore.setUuid(null);
        // assertTrue proves the file existed, so this case really starts with neither id.
        assertTrue(sdCardFile().delete());
        new DeviceIdManager().resolveDeviceId();
        String created = SettingsStore.getUuid();
        assertTrue(created, created.matches("[0-9a-f]{32}"));
        assertNotEquals(stored, created);
        // Read at once without polling, so in this case the file is written before resolveDeviceId
        // returns.
        assertEquals(created, IoUtil.readFileToString(sdCardFile()));
    }
}
