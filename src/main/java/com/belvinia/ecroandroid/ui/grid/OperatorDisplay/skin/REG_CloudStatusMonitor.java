/*
 * Works out which cloud status icon to show by reading the last communication status of the
 * enabled service client. Each client is asked whether it exists, is enabled and is running, and
 * the result is mapped to a drawable resource id.
 */
package com.belvinia.ecroandroid.ui.grid.OperatorDisplay.skin;

import com.belvinia.ecroandroid.R;
import com.belvinia.ecroandroid.Services.ServiceClients.Cloud.CloudClient;
import com.belvinia.ecroandroid.Services.ServiceClients.Common.CloudClientBase;
import com.belvinia.ecroandroid.Services.ServiceClients.PTMS.PTMSClient;

public class REG_CloudStatusMonitor {
    public static int getImageDrawableResourceId()
    {
        CloudClientBase.LastCommunicationStatus cloudLastStatus = CloudClientBase.LastCommunicationStatus.None;
        cloudLastStatus = CloudClient.getInstance() != null && CloudClient.getInstance().getIsEnabled() ? (CloudClient.getInstance().isServiceRunning() ? CloudClient.getInstance().getLastConnectionStatus() :CloudClientBase.LastCommunicationStatus.ClientServiceNotAvailable) : cloudLastStatus;
        // The PTMS client is checked second, so when it is enabled its status replaces the cloud
        // client's; an enabled client that is not running reports ClientServiceNotAvailable.
        cloudLastStatus = PTMSClient.getInstance() != null && PTMSClient.getInstance().getIsEnabled() ? (PTMSClient.getInstance().isServiceRunning() ? PTMSClient.getInstance().getLastConnectionStatus() :CloudClientBase.LastCommunicationStatus.ClientServiceNotAvailable) : cloudLastStatus;
        int imageDrawableResourceId = 0;
        switch (cloudLastStatus)
        {
                case CouldNotConnect:
                    imageDrawableResourceId = R.drawable.cloud_no;
                break;

                case CouldNotExchangeData:
                    imageDrawableResourceId = R.drawable.cloud;
                break;

                case CouldExchangeData:
                    imageDrawableResourceId = R.drawable.cloud_full_with_arrows;
                break;

                case CouldExchangeDataWithErrors:
                    imageDrawableResourceId = R.drawable.cloud_full_with_warning;
                break;


                case ClientServiceNotAvailable:
                    imageDrawableResourceId = R.drawable.cloud_no_warning;
                    break;

                    case None:
                    default:
                // Zero is returned when no client is enabled or the status is None, meaning no
                // icon.
                imageDrawableResourceId = 0;
                break;
        }

        return imageDrawableResourceId;
    }
}
