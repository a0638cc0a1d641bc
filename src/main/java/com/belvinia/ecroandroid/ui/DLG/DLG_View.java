package com.belvinia.ecroandroid.ui.DLG;

/**
 * Operations a presenter uses to create, fill, show, read back and clear one plain or password
 * input dialog.
 */
public interface DLG_View
{
    void create(DLG_Fragment.DialogListener listener, boolean makePasswordDialog);

    void setPrompt(String prompt);

    void setInputLine(String inputLine);

    String getInputLine();

    int getExpectedLineLength();

    void show();

    void clear();

    boolean isPasswordDlgView();
}
