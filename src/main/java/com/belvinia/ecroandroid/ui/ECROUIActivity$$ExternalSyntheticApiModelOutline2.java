package com.belvinia.ecroandroid.ui;

//D8 marker class to synthesize api-synthesized classes
public final /* synthetic */ class ECROUIActivity$$ExternalSyntheticApiModelOutline2 {
}
