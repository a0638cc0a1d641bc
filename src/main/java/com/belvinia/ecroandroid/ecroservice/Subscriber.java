/*
 * Pairs a subscriber name with main and after-event callbacks for PublishSubscribeBroker, plus an
 * optional class whose toString() becomes the topic in batch subscription. Only the class-taking
 * constructors set mClass.
 */
package com.belvinia.ecroandroid.ecroservice;

public class Subscriber {
    public String mName;
    public Class	mClass = null;
    public Callback mOnEvent;
    public Callback mOnAfterEvent;

    public Subscriber(String name, Callback listener, Callback afterListener)	{
        this.mName = name;
        this.mOnEvent = listener;
        this.mOnAfterEvent = afterListener;
    }

    public Subscriber(Class subscribedClass, String name, Callback listener) {
        this.mClass = subscribedClass;
        this.mName = name;
        this.mOnEvent = listener;
        this.mOnAfterEvent = null;
    }

    public Subscriber(Class subscribedClass, String name, Callback listener, Callback afterListener) {
        // Chains to the three-argument constructor, which sets the after callback to null, then
        // overrides it.
        this(subscribedClass, name, listener);
        this.mOnAfterEvent = afterListener;
    }
}
