package com.solralio.vim.api.common.print;

import com.solralio.vim.api.common.text_formatting.TextAlignment;
import com.solralio.vim.api.common.text_formatting.TextHeight;
import com.solralio.vim.api.common.text_formatting.TextStyle;
import com.solralio.vim.api.common.text_formatting.TextWidth;

public class TextPrintElement implements PrintElement {
    private final boolean endOfLineFlag;
    private final String text;

    private TextPrintElement(Builder b) {
        endOfLineFlag = b.endOfLineFlag;
        text = b.text;
    }

    public boolean getEndOfLineFlag() {
        return endOfLineFlag;
    }

    public String getText() {
        return text;
    }

    public TextAlignment getTextAlignment() {
        return null;
    }

    public TextHeight getTextHeight() {
        return null;
    }

    public TextStyle getTextStyle() {
        return null;
    }

    public TextWidth getTextWidth() {
        return null;
    }

    public static final class Builder {
        private boolean endOfLineFlag;
        private String text;

        public Builder endOfLineFlag(boolean endOfLineFlag) {
            this.endOfLineFlag = endOfLineFlag;
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public TextPrintElement build() {
            return new TextPrintElement(this);
        }
    }
}
