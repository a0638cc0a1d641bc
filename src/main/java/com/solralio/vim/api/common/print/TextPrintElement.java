package com.solralio.vim.api.common.print;

import com.solralio.vim.api.common.text_formatting.TextAlignment;
import com.solralio.vim.api.common.text_formatting.TextHeight;
import com.solralio.vim.api.common.text_formatting.TextStyle;
import com.solralio.vim.api.common.text_formatting.TextWidth;

public class TextPrintElement implements PrintElement {
    private final boolean endOfLineFlag;
    private final String text;
    private final TextAlignment textAlignment;
    private final TextHeight textHeight;
    private final TextStyle textStyle;
    private final TextWidth textWidth;

    private TextPrintElement(Builder b) {
        endOfLineFlag = b.endOfLineFlag;
        text = b.text;
        textAlignment = b.textAlignment;
        textHeight = b.textHeight;
        textStyle = b.textStyle;
        textWidth = b.textWidth;
    }

    public boolean getEndOfLineFlag() {
        return endOfLineFlag;
    }

    public String getText() {
        return text;
    }

    public TextAlignment getTextAlignment() {
        return textAlignment;
    }

    public TextHeight getTextHeight() {
        return textHeight;
    }

    public TextStyle getTextStyle() {
        return textStyle;
    }

    public TextWidth getTextWidth() {
        return textWidth;
    }

    public static final class Builder {
        private boolean endOfLineFlag;
        private String text;
        private TextAlignment textAlignment;
        private TextHeight textHeight;
        private TextStyle textStyle;
        private TextWidth textWidth;

        public Builder endOfLineFlag(boolean endOfLineFlag) {
            this.endOfLineFlag = endOfLineFlag;
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder textAlignment(TextAlignment textAlignment) {
            this.textAlignment = textAlignment;
            return this;
        }

        public Builder textHeight(TextHeight textHeight) {
            this.textHeight = textHeight;
            return this;
        }

        public Builder textStyle(TextStyle textStyle) {
            this.textStyle = textStyle;
            return this;
        }

        public Builder textWidth(TextWidth textWidth) {
            this.textWidth = textWidth;
            return this;
        }

        public TextPrintElement build() {
            return new TextPrintElement(this);
        }
    }
}
