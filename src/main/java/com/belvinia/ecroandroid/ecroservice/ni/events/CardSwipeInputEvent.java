/*
 * Wraps one card-reader result and formats it as an "Msr" message for InputEvent.toBytes; only the
 * CARD_SWIPED and CARD_SWIPE_ERROR statuses produce text.
 */
package com.belvinia.ecroandroid.ecroservice.ni.events;

public class CardSwipeInputEvent extends InputEvent
{
    public static final String     CARD_SWIPED = "CardSwiped";
    public static final String     CARD_SWIPE_ERROR = "CardSwipeError";

    public String swipeStatus;
    public String cardData;

    public CardSwipeInputEvent(String swipeStatus, String cardData)
    {
        this.swipeStatus = swipeStatus;
        this.cardData    = cardData;
    }

    @Override
    String toMessage()
    {
        // A successful swipe also needs cardData: data "X" gives "Msr,CardSwiped,X", while null
        // data falls through to return null.
        if (swipeStatus.equals(CARD_SWIPED) && cardData != null)
            return "Msr," + swipeStatus + "," + cardData;

        // The error message has no data field, so any cardData is left out.
        if (swipeStatus.equals(CARD_SWIPE_ERROR))
            return "Msr," + swipeStatus;

        return null;
    }
}
