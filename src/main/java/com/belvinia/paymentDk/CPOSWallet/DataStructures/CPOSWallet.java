/*
 * Holds a wallet's fixed values for IWallet and offers two lookups that scan its card array. Both
 * lookups keep a card only when its getCardId() equals the string argument, ignoring case, and its
 * type matches. getCardsByType collects every such card, while getDefaultCard stops at the first
 * Default one.
 */
package com.belvinia.paymentDk.CPOSWallet.DataStructures;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CPOSWallet implements IWallet {
    private final String name;
    private final String priceGroup;
    private final UUID id;
    private final CPOSWalletType walletType;
    /**
     * May be null, in which case both lookups find nothing. getCards returns this same array, so
     * changes made through it show in later lookups.
     */
    private final ICard[] cards;
    private final byte[] image;

    public CPOSWallet(UUID id, String name, String priceGroup, CPOSWalletType walletType, ICard[] cards, byte[] image){
        this.cards = cards;
        this.id = id;
        this.image = image;
        this.name = name;
        this.priceGroup = priceGroup;
        this.walletType = walletType;
    }

    @Override
    public ICard[] getCards() {
        return cards;
    }

    @Override
    public List<ICard> getCardsByType(String priceGroup, ICard.CPOSCardType cardType) {

        List<ICard> returnValue = new ArrayList<>();

        if(cards != null) {
            for ( ICard card : cards ) {
                if(card.getCardType() == cardType && card.getCardId().equalsIgnoreCase(priceGroup)) {
                    returnValue.add(card);
                }
            }
        }

        return returnValue;
    }

    @Override
    public ICard getDefaultCard(String priceGroup) {

        if(cards != null) {
            for ( ICard card : cards ) {
                if(card.getCardType() == ICard.CPOSCardType.Default && card.getCardId().equalsIgnoreCase(priceGroup)) {
                    return card;
                }
            }
        }

        return null;
    }

    @Override
    public UUID getId() {
        return id;
    }

    @Override
    public byte[] getImage() {
        return image;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getPriceGroup() {
        return priceGroup;
    }

    @Override
    public CPOSWalletType getWalletType() {
        return walletType;
    }

}
