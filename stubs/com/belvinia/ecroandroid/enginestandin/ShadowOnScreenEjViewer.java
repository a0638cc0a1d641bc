// Stand-in for the native register engine (libecro): whether the electronic journal index
// can be read.
package com.belvinia.ecroandroid.enginestandin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.belvinia.ecroandroid.ui.Features.OnScreenEjViewer.OnScreenEjViewer")
public class ShadowOnScreenEjViewer {
    @Implementation
    protected static boolean IsDocumentIndexAccessOn() {
        return true;
    }
}
