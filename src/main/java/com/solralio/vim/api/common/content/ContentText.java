/*
 * Holds a list of formatted text pieces and offers their plain form by joining the text of each
 * piece. Content is set through a nested Builder, whose list becomes the instance's list without
 * copying.
 */
package com.solralio.vim.api.common.content;

import java.util.Collections;
import java.util.List;

public class ContentText {
    private final List<FormattedText> formattedTexts;

    /**
     * Rebuilt on every call rather than cached. The texts are joined in list order with no
     * separator, so pieces "Hel" and "lo" give "Hello".
     */
    public String getPlainText() {
        return buildPlainText();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ContentText{");
        sb.append("formattedTexts=").append(formattedTexts);
        sb.append('}');
        return sb.toString();
    }

    private ContentText(final Builder builder) {
        // A list never set on the builder becomes an empty list, which makes getPlainText return
        // an empty string.
        formattedTexts = builder.formattedTexts != null ? builder.formattedTexts : Collections.emptyList();
    }

    private String buildPlainText() {
        if (formattedTexts == null || formattedTexts.isEmpty()) {
            return "";
        }
        final StringBuilder sb = new StringBuilder();
        for (final FormattedText formattedText : formattedTexts) {
            sb.append(formattedText.getText());
        }
        return sb.toString();
    }

    public static final class Builder {
        private List<FormattedText> formattedTexts;

        public final Builder formattedTexts(final List<FormattedText> formattedTexts) {
            this.formattedTexts = formattedTexts;
            return this;
        }

        public final ContentText build() {
            return new ContentText(this);
        }
    }
}
