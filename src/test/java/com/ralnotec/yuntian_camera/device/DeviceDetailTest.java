/*
 * Checks that Gson fills DeviceDetail from snake_case keys, that a camelCase fileName key does not
 * override file_name, and that the absent thumbnail path stays null.
 */
package com.ralnotec.yuntian_camera.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;

import org.junit.Test;

public class DeviceDetailTest {

    @Test
    public void readsSnakeCaseJson() {
        DeviceDetail detail = new Gson().fromJson(
                "{\"file_name\":\"a.mov\",\"origin_path\":\"/DCIM/a.mov\",\"file_size\":1234,\"fileName\":\"ignored\"}",
                DeviceDetail.class);
        assertEquals("a.mov", detail.getFileName());
        assertEquals("/DCIM/a.mov", detail.getOriginPath());
        assertEquals(Long.valueOf(1234), detail.getFileSize());
        assertNull(detail.getThumbPath());
    }
}
