/*
 * No-op text converter. getInstance reflectively creates EjDocumentConverter from the same package
 * when that class exists, and falls back to this base otherwise.
 */
package com.belvinia.ecroandroid.ui.Features.OnScreenEjViewer;

import java.util.ArrayList;

public class EjDocumentConverterBase {

    public void ConvertTextForView(ArrayList<String> textLines) {}

    public static EjDocumentConverterBase getInstance() {
        try {
            // A new instance is created on every call; nothing is cached.
            Class derivedClass = Class.forName(EjDocumentConverterBase.class.getPackage().getName() + ".EjDocumentConverter");
            return (EjDocumentConverterBase) derivedClass.newInstance();
        } catch (IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {}

        return new EjDocumentConverterBase();
    }
}
