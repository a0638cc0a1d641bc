// Stand-in for the native register engine (libecro), which cannot be had: the state its Robolectric
// shadows share. It runs as long as ECROService's AndroidMain runs, keeps every input event the
// Java side enqueues, writes output lines back through the service's NativeOutputDeviceStream (as
// the engine's native side does) and holds the electronic journal documents it hands out. At its
// start it loads the register's tables from their last backup if it holds none (EcroTables).
package com.belvinia.ecroandroid.enginestandin;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public final class EcroEngine {
    /** The engine's text encoding. */
    public static final Charset CHARSET = Charset.forName("windows-1257");

    private static volatile boolean sRunning;
    private static volatile CountDownLatch sTerminate = new CountDownLatch(1);
    private static volatile Object sService;
    private static final List<byte[]> sInputEvents = new ArrayList<>();
    private static final List<String[]> sJournal = new ArrayList<>();
    private static final List<String[]> sDevices = new ArrayList<>();

    private EcroEngine() {
    }

    /** AndroidMain: runs until terminate(); returns 0, a normal end. */
    static int run(Object ecroService) throws InterruptedException {
        sService = ecroService;
        EcroTables.restoreIfEmpty();
        sTerminate = new CountDownLatch(1);
        sRunning = true;
        try {
            sTerminate.await();
        } finally {
            sRunning = false;
        }
        return 0;
    }

    static void terminate() {
        sTerminate.countDown();
    }

    public static boolean isRunning() {
        return sRunning;
    }

    static synchronized void enqueueInput(byte[] event) {
        sInputEvents.add(event.clone());
    }

    /** The input events received so far, each decoded as engine text. */
    public static synchronized List<String> inputEvents() {
        List<String> events = new ArrayList<>();
        for (byte[] event : sInputEvents) {
            events.add(new String(event, CHARSET));
        }
        return events;
    }

    public static synchronized void clearInputEvents() {
        sInputEvents.clear();
    }

    /** Sends one output line (channel, action, three columns; an absent one null) to the running service. */
    public static void writeLine(String channel, String action, String col1, String col2, String col3) throws Exception {
        Object service = sService;
        if (service == null) {
            throw new IllegalStateException("engine not running");
        }
        Field field = service.getClass().getDeclaredField("mNativeOutputDeviceStream");
        field.setAccessible(true);
        Object stream = field.get(service);
        Method writeLine = stream.getClass().getDeclaredMethod("WriteLine", byte[].class, byte[].class, byte[].class, byte[].class, byte[].class);
        writeLine.setAccessible(true);
        writeLine.invoke(stream, bytes(channel), bytes(action), bytes(col1), bytes(col2), bytes(col3));
    }

    private static byte[] bytes(String text) {
        return text == null ? null : text.getBytes(CHARSET);
    }

    /** Adds a peripheral device the register is set up for; ports are numbered from 1 in the order added. */
    public static synchronized void addDevice(String name, String type) {
        sDevices.add(new String[]{name, type});
    }

    public static synchronized void clearDevices() {
        sDevices.clear();
    }

    static synchronized int deviceCount() {
        return sDevices.size();
    }

    static synchronized String[] device(int portNumber) {
        return portNumber >= 1 && portNumber <= sDevices.size() ? sDevices.get(portNumber - 1) : null;
    }

    /** Stores a receipt in the journal; documents are numbered from 1 in the order stored. */
    public static synchronized void addJournalDocument(String... lines) {
        sJournal.add(lines.clone());
    }

    public static synchronized void clearJournal() {
        sJournal.clear();
    }

    static synchronized int journalSize() {
        return sJournal.size();
    }

    static synchronized String[] journalDocument(int receiptNo) {
        return receiptNo >= 1 && receiptNo <= sJournal.size() ? sJournal.get(receiptNo - 1).clone() : null;
    }
}
