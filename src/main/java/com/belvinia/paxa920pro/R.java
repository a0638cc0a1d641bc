package com.belvinia.paxa920pro;

public final class R {
	private R() {}
}
