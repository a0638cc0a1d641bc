package com.solralio.vim.api.common.sensitive_card_data;


public class TrackData {
    private final Integer TrackNumb;
    private final TrackFormatType trackFormat;
    private final String trackValue;

    private TrackData(Builder b) {
        TrackNumb = b.TrackNumb;
        trackFormat = b.trackFormat;
        trackValue = b.trackValue;
    }

    public TrackFormatType getTrackFormat() {
        return trackFormat;
    }

    public Integer getTrackNumb() {
        return TrackNumb;
    }

    public String getTrackValue() {
        return trackValue;
    }

    public static final class Builder {
        private Integer TrackNumb;
        private TrackFormatType trackFormat;
        private String trackValue;

        public Builder TrackNumb(Integer TrackNumb) {
            this.TrackNumb = TrackNumb;
            return this;
        }

        public Builder trackFormat(TrackFormatType trackFormat) {
            this.trackFormat = trackFormat;
            return this;
        }

        public Builder trackValue(String trackValue) {
            this.trackValue = trackValue;
            return this;
        }

        public TrackData build() {
            return new TrackData(this);
        }
    }
}
