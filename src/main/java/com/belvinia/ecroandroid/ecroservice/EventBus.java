/*
 * Routes output device events to subscriber lists kept under an event class name string, and keeps
 * events posted for a class that has no list yet. When a subscriber arrives, events held for its
 * class are handed back to the ECROService queue with postAtFrontOfQueueOutputEvent. post runs
 * every subscriber's callback first, then every finishCallback over a copy of the list.
 * currentlyPosting marks the class whose callback loop is running, and subscribing to that class
 * or unsubscribing anyone while it is set throws.
 */
package com.belvinia.ecroandroid.ecroservice;

import com.belvinia.ecroandroid.ecroservice.ni.outputdeviceevents.OutputDeviceEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Event bus implementation. Parts of the implementation are not thread safe
 * so post events from the same thread.
 */
public class EventBus
{
    /**
     * Receives held events again once their class gains a subscriber.
     */
    private ECROService service;
    /**
     * Subscriber lists keyed by class name string; unsubscribe deletes keys whose list it emptied.
     */
    private Map<String, ArrayList<Subscription>> subscriptions;
    /**
     * Events posted while their class had no subscriber list, kept in arrival order.
     */
    private Map<String, ArrayList<OutputDeviceEvent>> pendingEvents;
    /**
     * Class name whose callback loop in post is running, or null.
     */
    private String currentlyPosting;

    public EventBus(ECROService service)
    {
        this.subscriptions = new HashMap<>();
        this.pendingEvents = new HashMap<>();
        this.currentlyPosting = null;
        this.service = service;
    }

    /**
     * Stores the entry through the three-argument Subscription constructor, so its eventClass is
     * null and the class is known only from the map key.
     */
    private void addSubscription(String className, OutputEventCallback callback, OutputEventCallback finishCallback, String subscriberId, boolean acceptInitialEvents)
    {
        // post walks this list with a for-each iterator, and adding to an ArrayList during that
        // walk makes the iterator throw ConcurrentModificationException, so the add is refused
        // here instead.
        if(currentlyPosting != null && currentlyPosting.equals(className))
        {
            throw new RuntimeException("'" + className + "' event being published currently. Subscribe during event post process.");
        }

        if(subscriptions.get(className) == null)
        {
            subscriptions.put(className, new ArrayList<Subscription>());
        }

        subscriptions.get(className).add(new Subscription(subscriberId, callback, finishCallback));

        // subscribeAll passes false and flushes only after all of its adds.
        if(acceptInitialEvents)
        {
            flushPendingEvents(className);
        }
    }

    private void flushPendingEvents(String clazz)
    {
        ArrayList<Subscription> subscribers = subscriptions.get(clazz);

        // Held events stay put until the class has at least one subscriber.
        if (subscribers == null)
        {
            return;
        }

        if (subscribers.size() == 0)
        {
            return;
        }

        ArrayList<OutputDeviceEvent> events = pendingEvents.get(clazz);

        if (events != null)
        {
            // Going backwards, each event lands in front of the one before it: for A, B, C it
            // posts C, then B, then A, leaving A, B, C at the queue front in arrival order.
            for (int i = events.size() - 1; i >= 0; i--)
            {
                service.postAtFrontOfQueueOutputEvent(events.get(i));
            }
        }

        // Dropping the buffer means each held event is handed back at most once.
        pendingEvents.remove(clazz);
    }

    public void subscribeAll(SubscriptionList subscriptionList)
    {
        for (Subscription subscription: subscriptionList)
        {
            // Keyed by Class.toString(), e.g. "class
            // com.belvinia.ecroandroid.ecroservice.ni.output.PrinterOutputEvent". Posts must use the
            // same string form.
            addSubscription(subscription.eventClass.toString(),
                            subscription.callback,
                            subscription.finishCallback,
                            subscription.subscriberId,
                            false);
        }

        // A second pass, so no held event is re-queued before every subscription in the list is in
        // place.
        for (Subscription subscription: subscriptionList)
        {
            flushPendingEvents(subscription.eventClass.toString());
        }
    }

    public void unsubscribe(String subscriberId)
    {
        final Iterator<String> iter = subscriptions.keySet().iterator();
        final ArrayList<String> removeKeys = new ArrayList<>();

        while (iter.hasNext())
        {
            String key = iter.next();
            ArrayList<Subscription> subscribers = subscriptions.get(key);

            // The check applies to every key visited, even one the given subscriber is not in.
            if(currentlyPosting != null && currentlyPosting.equals(key))
            {
                throw new RuntimeException("'" + key + "' event being published currently. Unsubscribe during event post process.");
            }

            if (subscribers == null)
            {
                continue;
            }

            final Iterator<Subscription> _iter = subscribers.iterator();

            while(_iter.hasNext())
            {
                Subscription subscription = _iter.next();

                if(subscription.subscriberId.equals(subscriberId))
                {
                    // Removing through the iterator keeps the list walk valid.
                    _iter.remove();
                }
            }

            if(subscribers.size() == 0)
            {
                removeKeys.add(key);
            }
        }

        // Keys are removed after the keySet loop, since removing them inside it would break that
        // iterator. With the key gone, later posts for that class are held instead of going to an
        // empty list.
        for(String key: removeKeys)
        {
            subscriptions.remove(key);
        }
    }

    public void subscribe(String className, OutputEventCallback callback, OutputEventCallback finishCallback, String subscriberId)
    {
        // Passing true re-queues any events held for this class straight away.
        addSubscription(className, callback, finishCallback, subscriberId, true);
    }

    public void post(String className, OutputDeviceEvent event)
    {
        ArrayList<Subscription> subscribers = subscriptions.get(className);

        if (subscribers != null)
        {
            currentlyPosting = className;

            for(Subscription subscription: subscribers)
            {
                if(subscription.callback != null)
                {
                    subscription.callback.callback(event);
                }
            }

            currentlyPosting = null;
            // currentlyPosting is cleared and the list copied first, so finish callbacks may
            // subscribe or unsubscribe on this class without upsetting the loop below.
            final ArrayList<Subscription> subscribersCopy = new ArrayList<>();
            subscribersCopy.addAll(subscribers);

            for(Subscription subscription: subscribersCopy)
            {
                if(subscription.finishCallback != null)
                {
                    subscription.finishCallback.callback(event);
                }
            }
        }
        else
        {
            // No subscriber list: keep the event for the first subscriber.
            ArrayList<OutputDeviceEvent> events = pendingEvents.get(className);

            if (events == null)
            {
                events = new ArrayList<>();
                pendingEvents.put(className, events);
            }

            events.add(event);

            // Drop the backlog when nobody subscribes for too long
            if (events.size() > 10000)
            {
                // The 10001st event removes the whole list, itself included; the next post starts
                // a new list.
                pendingEvents.remove(className);
            }
        }
    }
}
