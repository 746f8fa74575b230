package com.lanlera.android;

import static org.junit.Assert.assertNotNull;

import com.lanlera.android.husky.AppContextHolder;
import com.lanlera.android.settings.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void appStarts() {
        assertNotNull(AppContextHolder.getContext());
        assertNotNull(SettingsStore.getUuid());
    }
}
