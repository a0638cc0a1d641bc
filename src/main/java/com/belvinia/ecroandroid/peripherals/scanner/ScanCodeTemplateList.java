package com.belvinia.ecroandroid.peripherals.scanner;

import com.belvinia.ecroandroid.peripherals.scanner.scancodeTemplates.AnyStringTemplate;
import com.belvinia.ecroandroid.peripherals.scanner.scancodeTemplates.BarcodeTemplate;
import com.belvinia.ecroandroid.peripherals.scanner.scancodeTemplates.DefaultTemplate;
import com.belvinia.ecroandroid.peripherals.scanner.scancodeTemplates.QrTemplate;
import com.belvinia.ecroandroid.peripherals.scanner.scancodeTemplates.ScanCodeTemplate;

import java.util.ArrayList;

public class ScanCodeTemplateList {
    /**
     * Built on first request and then shared by every caller.
     */
    private static ArrayList<ScanCodeTemplate> templateList;

    /**
     * Returns the shared list itself, not a copy.
     */
    public static ArrayList<ScanCodeTemplate> getTemplateList() {
        if (templateList == null) {
            templateList = new ArrayList<>();
            // The templates should be ordered by specificity:
            // Templates with fixed pattern should be first followed by more and more general templates.
            // Last template DefaultTemplate always matches.
            templateList.add(new BarcodeTemplate());
            // Order decides the result: digit strings of up to 18 characters are taken by
            // BarcodeTemplate before QrTemplate sees them.
            templateList.add(new QrTemplate());
            templateList.add(new AnyStringTemplate());
            // DefaultTemplate.match is always true, so any template added after it is never
            // reached.
            templateList.add(new DefaultTemplate());
        }
        return templateList;
    }
}
