/*
 * Drives the transfer service's binder the way a transfer peer would. bind creates the service
 * with Robolectric, takes its onBind result and registers a callback that logs start and finish
 * codes. The backup test stores settings in the default MMKV instance and reads the backup stream
 * out. It then overwrites those settings, writes the stream back and expects the first values
 * restored. The second test hands the local info back as the peer's and checks the compatibility
 * code before and after the peer's version is raised.
 */
package com.vivo.evmevik.common.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tencent.mmkv.MMKV;
import com.vivo.easytransfer.binder.EasyTransferBinder;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** #37: the phone-clone app binds the transfer service, backs the settings up on one phone and restores them. */
@RunWith(RobolectricTestRunner.class)
public class EasyTransferManagerTest {
    private final List<String> events = new ArrayList<>();

    private EasyTransferBinder bind() {
        EasyTransferBinder binder = (EasyTransferBinder) Robolectric.buildService(EasyTransferManager.class)
                .create().get().onBind(new Intent());
        binder.setCallBack(new EasyTransferBinder.RemoteCallBack() {
            public void onStart(int resultCode) {
                events.add("start " + resultCode);
            }

            public void onProgressCount(long totalCount, long currentCount) {
            }

            public void onProgressSize(long totalSize, long currentSize) {
            }

            public void onFinish(int resultCode) {
                events.add("finish " + resultCode);
            }
        });
        return binder;
    }

    @Test
    public void settingsBackedUpAreRestored() throws Exception {
        MMKV.g().l("chat_tone_color", "yige");
        MMKV.g().l("chat_speak_speed", "1");
        MMKV.g().m("flash_light_switch", false);
        MMKV.g().j(1234L, "pre_check_update_time");
        EasyTransferBinder binder = bind();
        // The onInit arguments follow the order the test runs the steps: 2 before onBackup, 4
        // before the reads, and 5 before onWrite and onRestore.
        assertTrue(binder.onInit(2));
        assertTrue(binder.onBackup());
        assertTrue(binder.onInit(4));
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        byte[] buffer = new byte[64];
        // Reads in 64-byte chunks until onRead returns 0 or less, so the whole backup lands in
        // sent however many calls that takes.
        for (int read; (read = binder.onRead(buffer)) > 0; ) {
            sent.write(buffer, 0, read);
        }
        binder.onReadFinish(0);

        // Every stored value is changed before the restore, so each assertion below passes only if
        // the restore wrote the backed-up value back.
        MMKV.g().l("chat_tone_color", "xiaofu");
        MMKV.g().l("chat_speak_speed", "2");
        MMKV.g().m("flash_light_switch", true);
        MMKV.g().j(-1L, "pre_check_update_time");
        assertTrue(binder.onInit(5));
        binder.onWrite(sent.toByteArray(), 0, sent.size());
        binder.onWriteFinish(0);
        assertTrue(binder.onRestore());

        assertEquals("yige", MMKV.g().f("chat_tone_color", ""));
        assertEquals("1", MMKV.g().f("chat_speak_speed", ""));
        assertFalse(MMKV.g().c("flash_light_switch", true));
        assertEquals(1234L, MMKV.g().e(-1L, "pre_check_update_time"));
        // Four events, all with code 0, are expected across backup and restore, as two
        // start/finish pairs in that order.
        assertEquals(List.of("start 0", "finish 0", "start 0", "finish 0"), events);
    }

    @Test
    public void peerOfAnotherDataVersionIsNotCompatible() throws Exception {
        EasyTransferBinder binder = bind();
        JSONObject local = new JSONObject(binder.getInfo(8192));
        assertTrue(binder.setInfo(8192, local.toString()));
        // The compatibility result is the "code" field of the info for the combined key. With the
        // peer's info equal to the local info it is 1. After the peer's version is raised by one
        // it is 0.
        assertEquals(1, new JSONObject(binder.getInfo(32768 | 4096)).getInt("code"));
        assertTrue(binder.setInfo(8192, local.put("version", local.getInt("version") + 1).toString()));
        assertEquals(0, new JSONObject(binder.getInfo(32768 | 4096)).getInt("code"));
    }
}
