package CTOS;

import static org.junit.Assert.assertEquals;

import android.binder.aidl.IPrinterAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowServiceManager;

import standin.castles.PrinterBinderStandIn;

/** The Castles printer's page, as PrinterCastles prints it, reaches the printer service. */
@RunWith(RobolectricTestRunner.class)
public class CtPrintTest {
    @Test
    public void aPageIsPackedInBandsOfEightRowsAndPrinted() {
        PrinterBinderStandIn printer = new PrinterBinderStandIn();
        ShadowServiceManager.addBinderService(PrinterBinderStandIn.NAME, IPrinterAPI.class, printer);
        CtPrint print = new CtPrint();
        print.initPage(80);
        print.drawText(0, 20, "TOTAL 12.34", 20, "monospace");
        print.printPage();
        assertEquals(10 * 384, printer.getPages().get(0).length);
    }
}
