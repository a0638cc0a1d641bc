package com.solralio.vim.api.common.sensitive_card_data;

import java.util.List;

public class SensitiveCardData {
    private final String cardSequenceNumber;
    private final String expiryDate;
    private final String pan;
    private final List<TrackData> trackData;

    private SensitiveCardData(Builder b) {
        cardSequenceNumber = b.cardSequenceNumber;
        expiryDate = b.expiryDate;
        pan = b.pan;
        trackData = b.trackData;
    }

    public String getCardSequenceNumber() {
        return cardSequenceNumber;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getPan() {
        return pan;
    }

    public List<TrackData> getTrackData() {
        return trackData;
    }

    public static final class Builder {
        private String cardSequenceNumber;
        private String expiryDate;
        private String pan;
        private List<TrackData> trackData;

        public Builder cardSequenceNumber(String cardSequenceNumber) {
            this.cardSequenceNumber = cardSequenceNumber;
            return this;
        }

        public Builder expiryDate(String expiryDate) {
            this.expiryDate = expiryDate;
            return this;
        }

        public Builder pan(String pan) {
            this.pan = pan;
            return this;
        }

        public Builder trackData(List<TrackData> trackData) {
            this.trackData = trackData;
            return this;
        }

        public SensitiveCardData build() {
            return new SensitiveCardData(this);
        }
    }
}
