/*
 * Binds to FtpServerService and, once connected, registers two FTP users and starts the server.
 * One user comes from the native GetHospitalityNetworkUser, and its chroot is pointed at the
 * FtpShared folder on external storage. The other is built from the FTP port settings of the
 * communications device. stop unbinds and drops the service reference.
 */
package com.belvinia.ecroandroid.Services.ServiceClients;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belvinia.androidlib.Interfaces.ServiceClient;
import com.belvinia.ecroandroid.Application.Constants;
import com.belvinia.ecroandroid.peripherals.ports.ComConfig;
import com.belvinia.ecroandroid.peripherals.ports.DeviceConfig;
import com.belvinia.ecroandroid.peripherals.ports.DeviceDescriptorEcro;
import com.belvinia.ecroandroid.peripherals.ports.FtpPortConfig;
import com.belvinia.ecroandroid.peripherals.ports.SerialPortManager;
import com.belvinia.ecroandroid.ui.ModelLoader;
import com.belvinia.ecroandroid.ui.PER.PER_Model;
import com.belvinia.ftpserver.data.FtpUser;
import com.belvinia.ftpserver.service.FtpServerService;

public class FtpServerServiceClient extends ServiceClient {

  private FtpServerService mService;
  private boolean mBound;

  public FtpServerServiceClient(final Context context) {
    super(context);
  }

  /**
   * Looks up the communications device descriptor and then its config in the peripherals model.
   * Returns null when there is no config or its port config is not an FtpPortConfig; otherwise
   * returns a user with that port, name and password, rooted at the app's miniPOS files folder.
   */
  private static FtpUser GetUserFromPeripheralSettings() {
    final PER_Model peripheralsModel = (PER_Model) ModelLoader.getInstance().getModel(PER_Model.class);
    SerialPortManager serialPortManager = (SerialPortManager) SerialPortManager.getInstance();
    DeviceDescriptorEcro deviceDescriptorEcroCommunications = serialPortManager.getEcroDeviceDescriptor(DeviceDescriptorEcro.Type.DEVICE_COMMUNICATIONS, "DeviceCommunications");
    DeviceConfig deviceConfig = peripheralsModel.getDeviceConfig(deviceDescriptorEcroCommunications);
    if (deviceConfig == null) {
      return null;
    }

    ComConfig comConfig = deviceConfig.comConfig;
    if (comConfig instanceof FtpPortConfig) {
      FtpPortConfig ftpPortConfig = (FtpPortConfig) comConfig;
      return new FtpUser(ftpPortConfig.port, ftpPortConfig.user, ftpPortConfig.password, "data/data/com.belvinia.ecroandroid/files/miniPOS", true);
    }
    return null;
  }

  @SuppressWarnings("unused")
  @Override
  public void start() {
    {
      final Intent intent = new Intent(mContext, FtpServerService.class);
      mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
      mBound = true;
    }
  }

  @Override
  public void stop() {
    // Unbinds whenever a bind is outstanding, even before the connection has arrived.
    if (mBound) {
      mContext.unbindService(mConnection);
      mBound = false;
      mService = null;
    }
  }

  private ServiceConnection mConnection = new ServiceConnection() {
    @Override
    public void onServiceConnected(final ComponentName className, final IBinder binder) {
      // Users are registered and the server is started inside this callback, because mService only
      // exists once the binder arrives.
      mService = ((FtpServerService.FtpServiceBinder) binder).getInterface();

      FtpUser hospitalityNetworkUser = GetHospitalityNetworkUser();
      // The native lookup may return null. The chroot is set only on a non-null user, but both
      // results are passed to addUser.
      if (hospitalityNetworkUser != null) {
        hospitalityNetworkUser.setChroot(Constants.getExternalStorageDirectory() + "/FtpShared");
      }
      mService.addUser(hospitalityNetworkUser);

      mService.addUser(GetUserFromPeripheralSettings());
      mService.startServer();
    }

    @Override
    public void onServiceDisconnected(final ComponentName name) {
      mService = null;
    }
  };

  private static native FtpUser GetHospitalityNetworkUser();
}
