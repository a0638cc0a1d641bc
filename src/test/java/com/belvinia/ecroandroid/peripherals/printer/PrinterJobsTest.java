package com.belvinia.ecroandroid.peripherals.printer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Looper;

import com.belvinia.androidlib.DataObjects.BitmapSimple;
import com.belvinia.androidlib.DataObjects.GraphicalLogoGeneric;
import com.belvinia.androidlib.ui.QrBitmapGenerator;
import com.belvinia.ecroandroid.DeviceSetUp;
import com.belvinia.ecroandroid.Services.BoundServices;
import com.belvinia.ecroandroid.Services.ServiceClients.PrinterServiceClient;
import com.belvinia.ecroandroid.Services.ServiceClients.PrinterServicePM500Client;
import com.belvinia.ecroandroid.ecroservice.ECROService;
import com.belvinia.ecroandroid.enginestandin.EcroEngine;
import com.belvinia.ecroandroid.peripherals.printer.chd7a.PrinterServiceChd7A;
import com.belvinia.ecroandroid.peripherals.printer.dx8000.Dx8000PrinterService;
import com.belvinia.ecroandroid.peripherals.printer.pm500.PrinterServicePM500;
import com.belvinia.ecroandroid.peripherals.printer.sunmi_p3.PrinterServiceSunMi_P3;
import com.belvinia.ecroandroid.peripherals.printer.sunmi_p3.PrinterSunMi_P3;
import com.belvinia.ipos.IPosServiceStarter;
import com.sunmi.printerx.enums.Status;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import ee.zalredex.poseidron.PosServiceStandIn;
import my.devicesdk.lib.PrinterImageEncoder;
import standin.chd7a.ShadowChd7aUsbPrinter;
import standin.vpos.ShadowPrint;

/** Receipt printing: the engine's document reaches the printer, and a printer error reaches the engine. */
@RunWith(RobolectricTestRunner.class)
public class PrinterJobsTest {
    private final String model = Build.MODEL;

    private ECROService ecro;

    // Each case's engine is stopped at its end, so the engine reports started only once this
    // case's engine runs, and the engine's lines reach this case's printer service alone.
    @Before public void engine() throws InterruptedException {
        EcroEngine.clearInputEvents();
        ecro = BoundServices.register(ECROService.class);
        until(ecro::getEcroStarted);
    }

    @After public void restore() {
        ecro.stopEcroThread();
        ReflectionHelpers.setStaticField(Build.class, "MODEL", model);
    }

    private static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void print(String line) throws Exception {
        EcroEngine.writeLine("MainPrinter", "PrintTextLine", "R", "NormalHeight", line);
        EcroEngine.writeLine("MainPrinter", "EndReceipt", "FullCut", "Execute", null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean engineGot(String event) {
        return EcroEngine.inputEvents().stream().anyMatch(e -> e.contains(event));
    }

    /** The SunMi P3's printer service, bound and initialised by the engine. */
    private static PrinterSunMi_P3 sunMiPrinter() throws Exception {
        ReflectionHelpers.setStaticField(Build.class, "MODEL", "P3_MIX_STD");
        PrinterServiceSunMi_P3 service = BoundServices.register(PrinterServiceSunMi_P3.class);
        until(() -> service.mPrinter != null);
        EcroEngine.writeLine("MainPrinter", "Initialize", null, null, null);
        until(() -> ((PrinterSunMi_P3) service.mPrinter).mPrinter != null);
        return (PrinterSunMi_P3) service.mPrinter;
    }

    /** The PM500's printer service, bound and started through the given client. */
    private static PrinterServicePM500 pm500Printer(PrinterServicePM500Client client) throws Exception {
        ReflectionHelpers.setStaticField(Build.class, "MODEL", "PM500");
        PrinterServicePM500 service = BoundServices.register(PrinterServicePM500.class);
        client.start();
        until(() -> service.mPrinter != null);
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    @Test public void sunMiPrintsAndReportsPaperOut() throws Exception {
        PrinterSunMi_P3 printer = sunMiPrinter();
        print("TOTAL 12.50");
        until(() -> printer.mPrinter.getPaper().contains("TOTAL 12.50"));

        printer.mPrinter.setStatus(Status.ERR_PAPER_OUT);
        print("NEXT");
        until(() -> engineGot("MainPrinter,Error_PaperEnd_R"));
    }

    @Test public void aLineWithoutAHeightPrintsAtNormalHeight() throws Exception {
        PrinterSunMi_P3 printer = sunMiPrinter();
        EcroEngine.writeLine("MainPrinter", "PrintTextLine", "R", null, "TOTAL 9.99");
        EcroEngine.writeLine("MainPrinter", "EndReceipt", "FullCut", "Execute", null);
        until(() -> printer.mPrinter.getPaper().contains("TOTAL 9.99"));
    }

    // PM500 text lines are rendered to images, which needs Robolectric's native graphics (not on
    // Linux arm64): the engine's logo is printed instead, then the paper-out report is checked.
    @Test public void pm500PrintsTheLogoAndReportsPaperOut() throws Exception {
        PrinterServicePM500Client client = new PrinterServicePM500Client(RuntimeEnvironment.getApplication());
        PrinterServicePM500 service = pm500Printer(client);
        client.setBitmap(new byte[16 / 8 * 8], 8, 16, 1);
        EcroEngine.writeLine("MainPrinter", "PrintBitmap", null, null, null);
        EcroEngine.writeLine("MainPrinter", "EndReceipt", "FullCut", "Execute", null);
        until(() -> ShadowPrint.getPrinted().size() == 1);
        assertArrayEquals(new byte[]{0, 16, 0, 8}, Arrays.copyOf(ShadowPrint.getPrinted().get(0), 4));

        ShadowPrint.setPaper(false);
        print("TOTAL 7.00");
        until(() -> engineGot("MainPrinter,Error_PaperEnd_R"));
    }

    // A logo the engine replaces with one of an odd width before the receipt ends is left out; the
    // printer goes on, and the next receipt prints its own logo once.
    @Test public void pm500LeavesOutALogoDroppedBeforeTheReceiptEnds() throws Exception {
        PrinterServicePM500Client client = new PrinterServicePM500Client(RuntimeEnvironment.getApplication());
        PrinterServicePM500 service = pm500Printer(client);
        client.setBitmap(new byte[16 / 8 * 8], 8, 16, 1);
        EcroEngine.writeLine("MainPrinter", "PrintBitmap", null, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        service.mExecutor.submit(() -> { }).get();
        client.setBitmap(new byte[13 * 8], 8, 100, 2);
        EcroEngine.writeLine("MainPrinter", "EndReceipt", "FullCut", "Execute", null);
        shadowOf(Looper.getMainLooper()).idle();
        service.mExecutor.submit(() -> { }).get();

        client.setBitmap(new byte[16 / 8 * 8], 8, 16, 3);
        EcroEngine.writeLine("MainPrinter", "PrintBitmap", null, null, null);
        EcroEngine.writeLine("MainPrinter", "EndReceipt", "FullCut", "Execute", null);
        shadowOf(Looper.getMainLooper()).idle();
        service.mExecutor.submit(() -> { }).get();
        assertEquals(1, ShadowPrint.getPrinted().stream()
                .filter(image -> Arrays.equals(new byte[]{0, 16, 0, 8}, Arrays.copyOf(image, 4))).count());
    }

    @Test public void dx8000PrintsThroughThePaymentAppAndReportsPaperOut() throws Exception {
        ReflectionHelpers.setStaticField(Build.class, "MODEL", "DX8000");
        DeviceSetUp.builtIn(RuntimeEnvironment.getApplication());
        PosServiceStandIn paymentApp = DeviceSetUp.paymentApp();
        Robolectric.buildService(IPosServiceStarter.class).create();
        until(IPosServiceStarter::isServiceUsable);
        Dx8000PrinterService service = BoundServices.register(Dx8000PrinterService.class);
        until(() -> service.mPrinter != null);
        print("TOTAL 3.20");
        until(() -> paymentApp.printed.stream().anyMatch(text -> text.contains("TOTAL 3.20")));

        paymentApp.setPaper(false);
        print("NEXT");
        until(() -> EcroEngine.inputEvents().stream().anyMatch(e -> e.endsWith("MainPrinter,Error")));
    }

    @Test public void chd7aPrintsOnItsUsbPrinter() throws Exception {
        ReflectionHelpers.setStaticField(Build.class, "MODEL", "CHD-7A");
        DeviceSetUp.builtIn(RuntimeEnvironment.getApplication());
        PrinterServiceChd7A service = BoundServices.register(PrinterServiceChd7A.class);
        until(() -> service.mPrinter != null);
        print("TOTAL 4.10");
        until(() -> new String(ShadowChd7aUsbPrinter.getReceived(), StandardCharsets.ISO_8859_1).contains("TOTAL 4.10"));
    }

    @Test public void chd7aPrintsEachQrCodeOfAReceipt() throws Exception {
        ReflectionHelpers.setStaticField(Build.class, "MODEL", "CHD-7A");
        DeviceSetUp.builtIn(RuntimeEnvironment.getApplication());
        PrinterServiceChd7A service = BoundServices.register(PrinterServiceChd7A.class);
        until(() -> service.mPrinter != null);
        EcroEngine.writeLine("MainPrinter", "PrintQrCodeFromString", "RECEIPT 1", null, null);
        EcroEngine.writeLine("MainPrinter", "PrintQrCodeFromString", "RECEIPT 2", null, null);
        print("TOTAL 5.30");
        until(() -> new String(ShadowChd7aUsbPrinter.getReceived(), StandardCharsets.ISO_8859_1).contains("TOTAL 5.30"));
        String received = new String(ShadowChd7aUsbPrinter.getReceived(), StandardCharsets.ISO_8859_1);
        assertTrue(received.contains(qrImage("RECEIPT 1")));
        assertTrue(received.contains(qrImage("RECEIPT 2")));
    }

    // A USB printer the program may not open: every connect fails, and the attempts run out.
    @Test public void usbPrinterThatNeverConnectsRunsOutOfAttempts() {
        shadowOf((UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE))
                .addOrUpdateUsbDevice(ShadowChd7aUsbPrinter.device(), false);
        PrinterConnectionUSB connection = new PrinterConnectionUSB(null);
        for (int i = 0; i < 10; i++) {
            assertFalse(connection.Open());
        }
        assertTrue(connection.ExceedConnectionAttemptCount());
    }

    // Two status queries answered together: a two-byte reply read into a one-byte buffer.
    @Test public void usbReplyLongerThanTheBufferFillsTheBuffer() {
        shadowOf((UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE))
                .addOrUpdateUsbDevice(ShadowChd7aUsbPrinter.device(), true);
        PrinterConnectionUSB connection = new PrinterConnectionUSB(null);
        assertTrue(connection.Open());
        connection.SendData(new byte[]{0x10, 0x04, 0x02, 0x10, 0x04, 0x02});
        byte[] reply = new byte[1];
        assertEquals(1, connection.ReceiveWithTimeout(reply, 100, (byte) 0x00));
        assertEquals(0x12, reply[0]);
    }

    /** The bytes a 192-dot QR code of the data is sent to the CHD-7A's printer as. */
    private static String qrImage(String data) {
        BitmapSimple qr = GraphicalLogoGeneric.toBitmapSimple(QrBitmapGenerator.generateQrBitmap(data, 192, 192), 192, 192);
        return new String(PrinterImageEncoder.encodeBitmap(GraphicalLogoGeneric.array1bppToBitmap(qr.widthInPixels, qr.bitmap), 0),
                StandardCharsets.ISO_8859_1);
    }

    // The CHD6800's serial device path is blanked in the code, so its ESC printer never answers.
    @Test public void escPrinterWithoutAnAnswerIsReportedDisconnected() throws Exception {
        ReflectionHelpers.setStaticField(Build.class, "DEVICE", "CHDROID");
        PrinterService service = BoundServices.register(PrinterService.class);
        new PrinterServiceClient(RuntimeEnvironment.getApplication()).start();
        until(() -> PrinterServiceClient.getInstance() != null && service.mPrinter instanceof PrinterEsc);
        print("TOTAL 1.00");
        until(() -> engineGot("MainPrinter,Error_Disconnect_R"));
    }
}
