/*
 * Routes output-device events by topic string to registered subscribers. publish delivers in two
 * phases: every subscriber's main callback first, then every after-event callback. A topic with no
 * subscriber list buffers its events in mHoldedEvents. Those events are replayed through the
 * service's front-of-queue posting once a subscriber arrives. Subscribing or unsubscribing on a
 * topic during its first delivery phase throws, so changes must be made in the after-event phase.
 */
package com.belvinia.ecroandroid.ecroservice;

import android.util.Log;

import com.belvinia.ecroandroid.ecroservice.ni.outputdeviceevents.OutputDeviceEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PublishSubscribeBroker {
    private final static String TAG = PublishSubscribeBroker.class.getSimpleName();

    private ECROService mEcroService;
    // subscribers per topic
    private Map<String, ArrayList<Subscriber> > mSubscriberMap = new HashMap();
    // holds event queue for the case if no subscription yet available
    private Map<String, ArrayList<OutputDeviceEvent> > mHoldedEvents = new HashMap();
    /**
     * Topic whose main callbacks are currently running; null outside that phase, and used by
     * subscribe and unsubscribe to reject changes.
     */
    private String mTopicEventPublishInProgress = null;

    public PublishSubscribeBroker(ECROService ecroService) {
        this.mEcroService = ecroService;
    }

    /**
     * Only replays when the topic has at least one subscriber; the held list is then dropped,
     * because the events are back in the service queue.
     */
    private void tryPublishHoldedEvents(String topic) {
        ArrayList<Subscriber> listeners = this.mSubscriberMap.get(topic);

        if (listeners != null	&&	listeners.size() != 0) {
            // post in reverse at the front of the queue to preserve the original delivery order
            ArrayList<OutputDeviceEvent> holded = this.mHoldedEvents.get(topic);

            if (holded != null) {
                // For held [A, B, C], C, then B, then A are each pushed to the front, leaving A,
                // B, C first in the queue.
                for (int i = holded.size()-1; i >= 0; i--)
                    this.mEcroService.postAtFrontOfQueueOutputEvent(holded.get(i));
            }

            this.mHoldedEvents.remove(topic);
        }
    }

    /**
     * Only a missing subscriber list triggers buffering; an empty list left in the map would drop
     * the event, though unsubscribe removes empty lists.
     */
    public void publish(String topic, OutputDeviceEvent param) {
        ArrayList<Subscriber> listeners = this.mSubscriberMap.get(topic);

        if (listeners != null) {
            if (param.getAction() != null) {
                Log.d(TAG, "publish () action:" + param.getAction() +
                        " to be passed for callback");
            }

            // first deliver to "event handlers" and then to "after event handlers"
            this.mTopicEventPublishInProgress = topic;

            // Main callbacks iterate the live list, which is safe only because subscribe and
            // unsubscribe throw for this topic while the flag is set.
            for (Subscriber listener : listeners) {
                if (listener.mOnEvent != null)
                    listener.mOnEvent.callback(param);
            }

            this.mTopicEventPublishInProgress = null;

            // iterate over a copy so after-event handlers may change subscriptions
            ArrayList<Subscriber> afterListeners = new ArrayList();
            afterListeners.addAll(listeners);

            for (Subscriber listener : afterListeners) {
                if (listener.mOnAfterEvent != null)
                    listener.mOnAfterEvent.callback(param);
            }
        } else {
            // accumulate events
            ArrayList<OutputDeviceEvent> holded = this.mHoldedEvents.get(topic);

            if (holded == null) {
                holded = new ArrayList();
                this.mHoldedEvents.put(topic, holded);
            }

            holded.add(param);

            if (param.getAction() != null)
                Log.d(TAG, "publish () action:" + param.getAction() +
                        " no listeners; accumulated event count:" + holded.size());

            // Past 10000 held events the whole backlog for the topic is discarded, not just the
            // oldest one.
            if (holded.size() > 10000)
                this.mHoldedEvents.remove(topic);
        }
    }

    public void subscribe(String topic, Callback listener, Callback afterListener, String name) {
        subscribe(topic, listener, afterListener, name, true);
    }

    /**
     * futureSubscriber false skips the replay, letting the batch subscribe register everything
     * before any held events are flushed.
     */
    private void subscribe(String topic, Callback listener, Callback afterListener,
                           String subscriberName, boolean futureSubscriber) {
        if (this.mTopicEventPublishInProgress != null &&
                this.mTopicEventPublishInProgress.equals(topic))
            throw new RuntimeException("'" + topic + "' event being published currently. Subscribe during event " +
                    "post process.");

        if (this.mSubscriberMap.get(topic) == null)
            this.mSubscriberMap.put(topic, new ArrayList<Subscriber>());

        this.mSubscriberMap.get(topic).add(new Subscriber(
                subscriberName, listener, afterListener));

        if (futureSubscriber)
            tryPublishHoldedEvents(topic);
    }


    /**
     * The topic for each entry is its class's toString() form, for example "class com.x.Foo". All
     * entries are registered before any replay, so held events reach the full set of subscribers.
     * A repeated topic's second flush finds nothing held.
     */
    public void subscribe(ArrayListSubscriber subscriberList) {
        for( Subscriber subscriber : subscriberList){
            subscribe(subscriber.mClass.toString(), subscriber.mOnEvent,subscriber.mOnAfterEvent,subscriber.mName,false);
        }

        for(Subscriber subscriber : subscriberList){
            tryPublishHoldedEvents(subscriber.mClass.toString());
        }
    }

    /**
     * Removes every subscription with the given name across all topics. Topics left empty are
     * collected and removed after the key iteration, so the map is not changed while it is being
     * iterated.
     */
    public void unsubscribe(String subscriberName) {
        Iterator<String> topics = this.mSubscriberMap.keySet().iterator();
        ArrayList<String> empty = new ArrayList();

        while (topics.hasNext()) {
            String topic = topics.next();
            ArrayList<Subscriber> subscribers = this.mSubscriberMap.get(topic);

            // Throws for the topic being published even if that topic holds no subscriber with
            // this name.
            if (this.mTopicEventPublishInProgress != null &&
                    this.mTopicEventPublishInProgress.equals(topic))
                throw new RuntimeException("'" + topic + "' event being published currently." +
                        " Unsubscribe during event post process.");

            if (subscribers != null) {
                Iterator<Subscriber> listeners = subscribers.iterator();

                while (listeners.hasNext()) {
                    Subscriber subscriber = listeners.next();

                    if (subscriber.mName.equals(subscriberName))
                        listeners.remove();
                }

                if (subscribers.size() == 0)
                    empty.add(topic);
            }
        }

        Iterator<String> emptyTopics = empty.iterator();

        while (emptyTopics.hasNext())
            this.mSubscriberMap.remove(emptyTopics.next());
    }
}
