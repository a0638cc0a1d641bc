/*
 * Event whose name selects an action and whose Text carries the payload;
 * GridLayoutSavedTextMonitor.onAppEvent reads both to set or append saved grid text.
 */
package com.belvinia.ecroandroid.BizLogic.Features.GridLayoutSavedText;

import java.util.EventObject;

public class MiniPOSEvent extends EventObject {
    public static final String LAUNCH_EXTERNAL_APP = "LaunchExternalApp";
    public static final String SAVE_TEXT_APPEND = "SaveTextAppend";
    public static final String SAVE_TEXT = "SaveText";

    private String mEventName;

    /**
     * Public and mutable, so handlers read it directly and it can change after construction.
     */
    public String Text;

    public MiniPOSEvent(final Object source, final String eventName, final String text) {
        super(source);
        mEventName = eventName;
        Text = text;
    }

    public String getEventName() {
        return mEventName;
    }
}
