package com.appnext.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.zip.CRC32;

// The cipher's name is a hidden string (empty) that no provider knows, so encryption answers null: what the crypto rests
// on is checked, the device key (the checksum of the install's advertising id), which must stay the same between runs.
@RunWith(RobolectricTestRunner.class)
public class CryptoHelperTest {
    @Test
    public void theDeviceKeyIsStableAndAHiddenCipherGivesNull() {
        AppContext.init(RuntimeEnvironment.getApplication());
        Preferences.getInstance().init(RuntimeEnvironment.getApplication());
        String key = DeviceInfo.getKey();
        CRC32 crc = new CRC32();
        // The expected key is CRC32 of the advertising id, in lower-case hex without leading
        // zeros, e.g. 0x00ab12cd gives "ab12cd".
        crc.update(com.appnext.core.AdvertisingIdHelper.getAdvertisingId(AppContext.getContext(), false).getBytes());
        assertEquals(Long.toHexString(crc.getValue()), key);
        // A second call must give the same key.
        assertEquals(key, DeviceInfo.getKey());
        // Both directions must answer null rather than throw.
        assertNull(CryptoHelper.getInstance().encryptSecure("value"));
        assertNull(CryptoHelper.getInstance().decryptSecure("dmFsdWU="));
    }
}
