/*
 * TH508 printer service that builds a TH508 engine and forwards bitmap, setup and data calls to
 * it. Each cast depends on engine being the object createEngine returns.
 */
package com.belvinia.ecroandroid.peripherals.printer;

public class PrinterServiceTH508 extends PrinterServiceBase {

	@Override
	protected PrinterEngine createEngine() {
		return new PrinterEngineTH508(this);
	}

	public int getBitmapSignature() {
		return ((PrinterEngineTH508) engine).getBitmapSignature();
	}

	public void setBitmap(byte[] bitmap, int width, int height, int flags) {
		((PrinterEngineTH508) engine).setBitmap(bitmap, width, height, flags);
	};

	@Override
	protected void initialize() {
		((PrinterEngineTH508)engine).initialize();
	}

	@Override
	protected void processData(String buffer) {
		((PrinterEngineTH508)engine).processData(buffer);
	}

	
}
