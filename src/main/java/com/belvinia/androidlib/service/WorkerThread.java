/*
 * Thread subclass adding an empty doWork hook; run is not overridden.
 */
package com.belvinia.androidlib.service;

public class WorkerThread extends Thread {
	
   public void doWork(){		
   }
}
