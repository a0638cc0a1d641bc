package com.belvinia.ecroandroid.app;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.enginestandin.EcroEngine;
import com.belvinia.ecroandroid.peripherals.ports.DeviceConfig;
import com.belvinia.ecroandroid.peripherals.ports.DeviceDescriptorEcro;
import com.belvinia.ecroandroid.peripherals.ports.SerialPortConfig;
import com.belvinia.ecroandroid.peripherals.ports.SerialPortManager;
import com.belvinia.ecroandroid.peripherals.terminal.TapXphoneTerminalPortConfig;
import com.belvinia.ecroandroid.ui.ModelLoader;
import com.belvinia.ecroandroid.ui.PER.PERActivity;
import com.belvinia.ecroandroid.ui.PER.PER_Model;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashMap;

/** The peripherals screen: the printer of the register is set to a serial port and saved. */
@RunWith(RobolectricTestRunner.class)
public class PeripheralsTest {
    @After
    public void closeTheProgram() {
        AppStarter.stop();
        EcroEngine.clearDevices();
    }

    @Test
    public void printerConnectionIsEditedAndSaved() throws Exception {
        // The register is set up for a receipt printer.
        EcroEngine.addDevice("DevicePrinter", "DEVICE_PRINTER");
        AppStarter.startToSalesScreen();
        // The screen the menu item opens (licence-guarded: hidden here).
        ActivityController<PERActivity> controller = Robolectric.buildActivity(PERActivity.class).setup();
        PERActivity screen = controller.get();

        findTitle(screen.getWindow().getDecorView(), screen.getString(R.string.device_printer)).performClick();
        AppStarter.idle();
        Spinner connection = screen.findViewById(R.id.per_com_spinner);
        String[] types = screen.getResources().getStringArray(R.array.per_printer_types);
        connection.setSelection(Arrays.asList(types).indexOf(screen.getString(R.string.per_connectionType_serial)));
        AppStarter.idle();
        Spinner baud = screen.findViewById(R.id.per_serial_config_baud_spinner);
        int baudIndex = Arrays.asList(SerialPortConfig.BaudRate.getEntryNames()).indexOf("9600");
        baud.setSelection(baudIndex);
        AppStarter.idle();

        // Leaving the screen saves the changes.
        controller.pause();
        AppStarter.idle();

        PER_Model model = (PER_Model) ModelLoader.getInstance().getModel(PER_Model.class);
        DeviceConfig saved = model.getDeviceConfig(new DeviceDescriptorEcro(1, DeviceDescriptorEcro.Type.DEVICE_PRINTER, "DevicePrinter"));
        assertEquals(DeviceConfig.ConnectionType.CONNECTION_SERIAL, saved.connectionType);
        assertEquals("9600", ((SerialPortConfig) saved.comConfig).baudRate.toString());
    }

    @Test
    public void tapXphoneMerchantIdTypeStaysAsStoredWhenItsSettingIsOpened() throws Exception {
        // The register of the test above (the port manager's devices last the class), and a TapXphone terminal.
        EcroEngine.addDevice("DevicePrinter", "DEVICE_PRINTER");
        EcroEngine.addDevice(TapXphoneTerminalPortConfig.TAPXPHONE_DEVICE_NAME, "DEVICE_TERMINAL_INTERNAL");
        AppStarter.startToSalesScreen();
        DeviceDescriptorEcro terminal = ((SerialPortManager) SerialPortManager.getInstance()).getEcroDeviceDescriptor(
                DeviceDescriptorEcro.Type.DEVICE_TERMINAL_INTERNAL, TapXphoneTerminalPortConfig.TAPXPHONE_DEVICE_NAME);
        DeviceConfig setting = new DeviceConfig();
        setting.connectionType = DeviceConfig.ConnectionType.CONNECTION_LAN;
        setting.comConfig = new TapXphoneTerminalPortConfig("+37120000000", "merchant_phone_number", "", "");
        HashMap<DeviceDescriptorEcro, DeviceConfig> changes = new HashMap<>();
        changes.put(terminal, setting);
        PER_Model model = (PER_Model) ModelLoader.getInstance().getModel(PER_Model.class);
        model.setDeviceConfigs(changes);

        // The setting is opened and the screen left without a change.
        ActivityController<PERActivity> controller = Robolectric.buildActivity(PERActivity.class).setup();
        PERActivity screen = controller.get();
        findTitle(screen.getWindow().getDecorView(), screen.getString(R.string.device_terminal_tapxphone)).performClick();
        AppStarter.idle();
        controller.pause();
        AppStarter.idle();

        assertEquals("merchant_phone_number", ((TapXphoneTerminalPortConfig) model.getDeviceConfig(terminal).comConfig).MerchantIdType);
    }

    private static View findTitle(View view, String title) {
        if (view instanceof TextView && title.contentEquals(((TextView) view).getText())) {
            View row = view;
            while (!row.isClickable()) {
                row = (View) row.getParent();
            }
            return row;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findTitle(((ViewGroup) view).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
