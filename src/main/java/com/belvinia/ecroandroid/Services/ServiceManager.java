/*
 * Holds the app-wide static lists of service clients and Android service classes, starts them in
 * two phases, and forwards app events to every held client. startPreECROServices starts the
 * clients from ServiceClientList.getPreEcroList, then tells listeners that all pre-ECRO clients
 * are up. startPostECROServices first starts the model-specific services from ServiceList, then
 * the clients from ServiceClientList.getList. stop stops every held client, then the services.
 * Until a start method has run, the client list is null and each forwarding method does nothing.
 */
package com.belvinia.ecroandroid.Services;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;

import com.belvinia.androidlib.Interfaces.InterfaceServiceClient;

import java.util.ArrayList;
import java.util.EventObject;

public class ServiceManager
{
    // <editor-fold defaultstate="collapsed" desc="Class Listener">
    public interface Listener
    {
        void onAllPreECROServicesStarted();
        void onServiceClientStarted(InterfaceServiceClient client);
        void onServiceClientStopped(InterfaceServiceClient client);
    }
    // </editor-fold>

    private static ArrayList<Listener> mListeners = new ArrayList<>();

    public static void addListener(Listener listener) { mListeners.add(listener); }
    public static void removeListener(Listener listener) { mListeners.remove(listener); }

    /**
     * Null until the first start. It then collects clients from both phases, and stop leaves it in
     * place.
     */
    private static ArrayList<InterfaceServiceClient> mServiceClientList;
    private static ArrayList<Class>                  mServiceList;

    public static void startPreECROServices(Context ctxt)
    {
        ArrayList<InterfaceServiceClient> list = ServiceClientList.getPreEcroList(ctxt);
        startPreECROServiceClients(ctxt, list);
    }

    public static void startPostECROServices(Context ctxt)
    {
        startServices(ctxt);

        ArrayList<InterfaceServiceClient> list = ServiceClientList.getList(ctxt);
        startPostECROServiceClients(ctxt, list);
    }

    public static void stop(Context ctxt)
    {
        stopServiceClients();
        stopServices(ctxt);
    }

    /**
     * Returns the first held client that is an instance of the given class or a subclass of it, or
     * null if none matches or nothing has started yet.
     */
    public static InterfaceServiceClient getServiceClient(Class classEcroClient)
    {
        if (mServiceClientList != null)
        {
            for (InterfaceServiceClient serviceClient: mServiceClientList)
            {
                if (classEcroClient.isInstance(serviceClient))
                    return serviceClient;
            }
        }

        return null;
    }

    private static void startPreECROServiceClients(Context ctxt, ArrayList<InterfaceServiceClient> lst)
    {
        //If there is no list of services yet
        if (mServiceClientList == null)
            mServiceClientList = lst;
        else
        {
            //Else add the passed clients to the initialized list of services
            for (InterfaceServiceClient client : lst)
            {
                // contains compares with equals, so a client is skipped only if it equals one
                // already held.
                if (!mServiceClientList.contains(client))
                    mServiceClientList.add(client);
            }
        }

        //Start the new services and notify the listeners for each started service
        for (InterfaceServiceClient client : lst)
        {
            // Only this call's clients are started. Each listener hears about a client right after
            // that client starts, in list order.
            client.start();
            for (Listener listener : mListeners)
                listener.onServiceClientStarted(client);
        }
        //Notify the listeners when all pre-ECRO Clients have been started
        for (Listener listener : mListeners)
            listener.onAllPreECROServicesStarted();
    }

    /**
     * Same merge and start as the pre-ECRO path, but no all-started notification follows.
     */
    private static void startPostECROServiceClients(Context ctxt, ArrayList<InterfaceServiceClient> lst)
    {
        if (mServiceClientList == null)
            mServiceClientList = lst;
        else
        {
            for (InterfaceServiceClient client: lst)
            {
                if (!mServiceClientList.contains(client))
                    mServiceClientList.add(client);
            }
        }

        for (InterfaceServiceClient client : lst)
        {
            // A client that was not added to the held list because an equal one was already there
            // is still started here.
            client.start();
            for (Listener listener : mListeners)
                listener.onServiceClientStarted(client);
        }
    }

    private static void stopServiceClients()
    {
        if (mServiceClientList != null)
        {
            for (InterfaceServiceClient client : mServiceClientList)
            {
                // Every held client from both phases is stopped, and each listener is told right
                // after each stop.
                client.stop();
                for (Listener listener : mListeners)
                    listener.onServiceClientStopped(client);
            }
        }
    }

    public static void onOptionsItemSelected(int id)
    {
        if (mServiceClientList != null)
        {
            for (InterfaceServiceClient client : mServiceClientList)
            {
                // Forwarded to every held client in list order; any client may react to the id.
                client.onOptionsItemSelected(id);
            }
        }
    }

    public static void onConfigUpdateCompleted()
    {
        if (mServiceClientList != null)
        {
            for (InterfaceServiceClient client : mServiceClientList)
            {
                client.configurationUpdated();
            }
        }
    }

    public static void onAppEvent(EventObject ev)
    {
        if (mServiceClientList != null)
        {
            for (InterfaceServiceClient client : mServiceClientList)
            {
                client.onAppEvent(ev);
            }
        }
    }

    public static void onServiceEvent(EventObject ev)
    {
        if (mServiceClientList != null)
        {
            for (InterfaceServiceClient client : mServiceClientList)
            {
                client.onServiceEvent(ev);
            }
        }
    }

    public static void reset()
    {
        if (mServiceClientList != null)
        {
            for (InterfaceServiceClient client : mServiceClientList)
            {
                client.reset();
            }
        }
    }

    public static void updateNow(EventObject ev)
    {
        if (mServiceClientList != null)
        {
            for (InterfaceServiceClient client : mServiceClientList)
            {
                client.updateNow(ev);
            }
        }
    }

    private static void startServices(Context ctxt)
    {
        // Built on the first call only; later starts reuse the same class list.
        if (mServiceList == null)
            mServiceList = ServiceList.getList();

        for (Class cl : mServiceList)
        {
            Intent service = new Intent(ctxt, cl);
            // Each class is started with an explicit Intent on the given context.
            ctxt.startService(service);
        }
    }

    private static void stopServices(Context ctxt)
    {
        if (mServiceList != null)
        {
            for (Class cl : mServiceList)
            {
                Intent service = new Intent(ctxt, cl);
                // Uses the same explicit Intent form as startServices, so each stop targets the
                // service started there.
                ctxt.stopService(service);
            }
        }
    }

    public static void updateOptionsMenuVisibilities(Menu optionsMenu)
    {
        if (mServiceClientList != null)
        {
            for (InterfaceServiceClient client : mServiceClientList)
            {
                // Each held client may change the menu items in turn, in list order.
                client.updateOptionsMenuVisibilities(optionsMenu);
            }
        }
    }
}
