package com.belvinia.androidlib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belvinia.androidlib.Android.PeripheralInfo;
import com.belvinia.androidlib.Android.Version;
import com.belvinia.androidlib.CommonFunctions.Convert;
import com.belvinia.androidlib.DataObjects.BitmapSimple;
import com.belvinia.androidlib.DataObjects.GraphicalLogoGeneric;
import com.belvinia.androidlib.File.Utils;
import com.belvinia.androidlib.Json.JSONResponseReader;
import com.belvinia.androidlib.Json.JSONUnzipper;

import org.json.JSONArray;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;

/** The conversions, check sums, version order and folder search that the clients and the printers rest on. */
public class ConversionRulesTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void logoWithBadBase64ConvertsToNull() {
        GraphicalLogoGeneric logo = new GraphicalLogoGeneric();
        logo.monochromeBmpBase64 = "not base64!";
        assertArrayEquals(new BitmapSimple[1], GraphicalLogoGeneric.toBitmapSimpleArray(new GraphicalLogoGeneric[] {logo}, 384, 100));
    }

    @Test
    public void ipAddressPacksFirstOctetLowAndRejectsNonAddresses() {
        int ip = Convert.ipAddressToInt("192.168.1.10");
        assertEquals("192.168.1.10", String.format("%d.%d.%d.%d", ip & 0xff, (ip >> 8) & 0xff, (ip >> 16) & 0xff, (ip >> 24) & 0xff));
        assertEquals(0, Convert.ipAddressToInt("ptms.example"));
        assertEquals(0, Convert.ipAddressToInt("256.1.1.1"));
        assertEquals(0, Convert.ipAddressToInt("1.2.3"));
        assertEquals(0, Convert.ipAddressToInt(""));
    }

    @Test
    public void bytesAndBits() {
        assertEquals("00FF7F80", Convert.bytesToHexStr(new byte[] {0, -1, 127, -128}));
        assertEquals(200, Convert.byteToUnsignedInt((byte) 200));
        assertArrayEquals(new byte[] {(byte) 0x80, 0x0F, (byte) 0xF0}, Convert.reverseBitOrderInBytes(new byte[] {0x01, (byte) 0xF0, 0x0F}));
        byte[] data = {1, 2, 3};
        Convert.reverseByteArray(data);
        assertArrayEquals(new byte[] {3, 2, 1}, data);
    }

    @Test
    public void pcbIdCheckByteIsTheOneWireCrc8() {
        // CRC-8/MAXIM of "123456789" is 0xA1.
        assertEquals("A1", PeripheralInfo.getPcbIdCrc8Str("123456789"));
        assertEquals("", PeripheralInfo.getPcbIdCrc8Str(""));
    }

    @Test
    public void versionsCompareNumerically() {
        assertTrue(new Version("3.00.12").compareTo(new Version("3.00.9")) > 0);
        assertEquals(0, new Version("3.1").compareTo(new Version("3.1.0")));
        assertTrue(new Version("2.9.9").compareTo(new Version("3.0")) < 0);
    }

    @Test
    public void jsonArraysTakeFractionsNullsAndNestedArrays() throws Exception {
        JSONArray a = JSONResponseReader.parseReceivedData("{\"a\": [1.5, null, [2]]}").getJSONArray("a");
        assertEquals(1.5, a.getDouble(0), 0);
        assertTrue(a.isNull(1));
        assertEquals(2, a.getJSONArray(2).getInt(0));
    }

    @Test
    public void zippedJsonKeepsCharactersThatCrossAReadChunk() {
        // The 7-byte head puts a two-byte character across the 1024-byte chunk boundary.
        String json = "{\"nm\":\"" + "\u00f8".repeat(600) + "\"}";
        assertEquals(json, JSONUnzipper.decompressJson(JSONUnzipper.compressJson(json.getBytes(StandardCharsets.UTF_8))));
    }

    @Test
    public void everyFolderHoldingAMatchingFileIsFoundOnce() throws Exception {
        File root = temp.getRoot();
        ArrayList<File> expected = new ArrayList<>();
        expected.add(root);
        new File(root, "a.log").createNewFile();
        new File(root, "b.log").createNewFile();
        for (int i = 0; i < 5; i++) {
            File inner = new File(root, "d" + i + "/inner");
            inner.mkdirs();
            new File(inner.getParentFile(), "x.log").createNewFile();
            new File(inner, "x.log").createNewFile();
            expected.add(inner.getParentFile());
            expected.add(inner);
        }
        ArrayList<File> found = new ArrayList<>();
        Utils.findSubDirectoriesContainsFileWithExtension(root, ".log", found);
        assertEquals(expected.size(), found.size());
        assertEquals(new HashSet<>(expected), new HashSet<>(found));
    }
}
