/*
 * One display line: its text, a mark enum and a selection count. Non-plain text is converted once,
 * in the constructor, by reversing right-to-left words and forcing left-to-right order with
 * windows-1257.
 */
package com.belvinia.ecroandroid.ui.grid.OperatorDisplay.skin;

import com.belvinia.androidlib.text.TextConverter;

public class SkinItem {
    public enum Mark
    {
        Mark_None,
        Mark_LinkedPlu,
        Mark_SelectionLine,
    }

    public String content;
    public Mark itemMark;
    public int selectedCount = 0;

    public SkinItem(String content, Mark mark, boolean isPlain)
    {
        // The two-argument constructor sets the content and Mark_None first, and the given mark
        // then replaces it.
        this(content, isPlain);

        this.itemMark = mark;
    }

    public SkinItem(String content, boolean isPlain)
    {
        itemMark = Mark.Mark_None;
        // Plain content is stored as given; other content is converted at construction time.
        this.content = isPlain ? content :TextConverter.ForceLtrCharSequence(TextConverter.ReverseRtlWords(content, "windows-1257"), "windows-1257");
    }
}
