/*
 * Keeps one static list of modules and passes lifecycle, menu and app-event calls on to every
 * module in it. startClients and startAll each build modules through the factory and hand them to
 * registerClients, which merges them into the list and starts them. startAll also starts the
 * registry's Android services first. The broadcast methods do nothing until a first registration
 * has created the list. shutdown stops the modules and services but leaves the list populated.
 */
package com.belvinia.ecroandroid.Services;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;

import com.belvinia.androidlib.modules.Module;

import java.util.ArrayList;
import java.util.EventObject;

public class ServiceClientManager
	{
	public static void updateConfiguration()
		{
		if(clients != null)
			for (Module client : clients)
				{
				client.configurationUpdated();
				}
		}
	private static ArrayList<Class> serviceClasses;

	private static ArrayList<Module> clients;

	/**
	 * Asks every registered client to update now.
	 */
	public static void refreshClients()
		{
		if(clients != null)
			{
			for (Module client : clients)
				{
				client.updateNow();
				}
			}
		}

	/**
	 * Resets every registered client.
	 */
	public static void resetClients()
		{
		if(clients != null)
			{
			for (Module client : clients)
				{
				client.reset();
				}
			}
		}

	public static void startClients(Context context)
		{
		ArrayList<Module> serviceClients = ServiceClientFactory.createTcpClients(context);
		registerClients(context, serviceClients);
		}

	private static void registerClients(Context context, ArrayList<Module> newClients)
		{
		// The first registered list becomes the shared list itself. Later lists are merged in,
		// skipping any client that contains() reports as already present through equals.
		if(clients == null)
			clients = newClients;
		else
			for (Module client : newClients)
				{
				if(!clients.contains(client))
					{
					clients.add(client);
					}
				}

		// Every client in the new list is started, even one that was skipped during the merge.
		for (Module client : newClients)
			{
			client.start();
			}
		}


	public static void dispatchAppEvent(EventObject ev)
	{
		if(clients != null)
		{

			for (Module client : clients)
			{
				client.onAppEvent(ev);
			}
		}
	}

	public static void updateOptionsMenu(Menu menu)
		{
		if(clients != null)
			for (Module client : clients)
				{
				client.updateOptionsMenuVisibilities(menu);
				}
		}

	public static void handleOptionsItem(int id)
		{
		if(clients != null)
			for (Module client : clients)
				{
				client.onOptionsItemSelected(id);
				}
		}

	public static void startAll(Context context)
		{
		startServiceClasses(context);
		ArrayList<Module> devClients = ServiceClientFactory.createDeviceClients(context);
		registerClients(context, devClients);
		}

	private static void startServiceClasses(Context context)
		{
		// The registry is consulted only once, and later calls reuse the cached class list.
		if(serviceClasses == null)
			serviceClasses = ServiceClassRegistry.getServiceClasses();

		for (Class clazz : serviceClasses)
			{
			Intent i = new Intent(context, clazz);
			context.startService(i);
			}
		}

	public static void shutdown(Context context)
		{
		stopClients();
		stopServiceClasses(context);
		}

	private static void stopClients()
		{
		if(clients != null)
			for (Module client : clients)
				{
				client.stop();
				}
		}

	private static void stopServiceClasses(Context context)
		{
		if(serviceClasses != null)
			for (Class clazz : serviceClasses)
				{
				Intent i = new Intent(context, clazz);
				context.stopService(i);
				}
		}



	public static Module findClient(Class clientClass)
		{
		if(clients != null)
			for (Module client : clients)
				{
				// isInstance also matches subclasses, so the first registered client of the class
				// or a subtype is returned. A null result means nothing matched or nothing has
				// been registered yet.
				if(clientClass.isInstance(client))
					{
					return client;
					}
				}
		return null;
		}
	}
