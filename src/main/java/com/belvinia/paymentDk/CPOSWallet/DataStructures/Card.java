/*
 * Implements ICard as an immutable holder that stores six constructor values unchanged, without
 * validation, so any of them may be null.
 */
package com.belvinia.paymentDk.CPOSWallet.DataStructures;

import java.math.BigDecimal;
import java.util.UUID;

public class Card implements ICard {
    private final BigDecimal balance;
    private final String cardId;
    private final CPOSCardType cardType;
    private final BigDecimal credit;
    private final UUID id;
    private final String name;

    /**
     * Arguments run balance, cardId, cardType, credit, id, name. Balance and credit are both
     * BigDecimal and cardId and name are both String, so swapping either pair still compiles.
     */
    public Card(BigDecimal balance, String cardId, CPOSCardType cardType, BigDecimal credit, UUID id, String name) {
        this.id = id;
        this.cardId = cardId;
        this.name = name;
        this.cardType = cardType;
        this.balance = balance;
        this.credit = credit;
    }

    @Override
    public BigDecimal getBalance() {
        return balance;
    }

    @Override
    public String getCardId() {
        return cardId;
    }

    @Override
    public CPOSCardType getCardType() {
        return cardType;
    }

    @Override
    public BigDecimal getCredit() {
        return credit;
    }

    @Override
    public UUID getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

}
