/*
 * Holds a second CA certificate as PEM text and returns it through a static getter, laid out the
 * same way as AlsCaCertificate; no parsing or checking happens here.
 */
package com.belvinia.alsservice.certificates;

public class SecondaryCaCertificate {
	/**
	 * PEM block with BEGIN and END marker lines and CRLF breaks; the Base64 body must stay exactly
	 * as it is to keep decoding to the same certificate.
	 */
	private static String certificate = "-----BEGIN CERTIFICATE-----\r\n" + 
			"MIIDZzCCAk+gAwIBAgIBATANBgkqhkiG9w0BAQsFADBNMQswCQYDVQQGEwJMVjEN\r\n" + 
			"MAsGA1UECBMEUmlnYTEMMAoGA1UEChMDQ0hEMQwwCgYDVQQLDANSJkQxEzARBgNV\r\n" + 
			"BAMTCklOVkFMSUQtQ0EwHhcNMTYwMTE1MDAwMDAwWhcNMjYwMTE0MjM1OTU5WjBN\r\n" + 
			"MQswCQYDVQQGEwJMVjENMAsGA1UECBMEUmlnYTEMMAoGA1UEChMDQ0hEMQwwCgYD\r\n" + 
			"VQQLDANSJkQxEzARBgNVBAMTCklOVkFMSUQtQ0EwggEiMA0GCSqGSIb3DQEBAQUA\r\n" + 
			"A4IBDwAwggEKAoIBAQDIZQq6cA5r9vPAAoqAKvwpmezOQ59hsI1KKTKc5ZPh7vxo\r\n" + 
			"Ofds2hfPkQk7tMnAoVLosc/WfYDPxFeVjM3wgHOYBqK8OrnI+FTN4pKEpHsPxdQ7\r\n" + 
			"uDWqepzXp7soAE6GA2Vvu2JwxcGSGunbUsudrLNt10nVMRSouG1C6I/a2fuWemct\r\n" + 
			"n8ZDcEF9kUDYZS/RQITwWI6uUtZLKbO1j5dWNXoElytWOrgoHPNmMiK4/f9oOr3e\r\n" + 
			"QZBTtrSnpIjApSAsXQltP5GZSOonnlbd1a9q32JQU2GHJ4OJY8yykivUHdZ6a/Iw\r\n" + 
			"77I68bAp0Fhog9Pt37ZLnrmwQYpl23yRhU4p4XONAgMBAAGjUjBQMA8GA1UdEwEB\r\n" + 
			"/wQFMAMBAf8wHQYDVR0OBBYEFGq6e3rfFvXzPi+aUx3mmVQX//GwMAsGA1UdDwQE\r\n" + 
			"AwIBBjARBglghkgBhvhCAQEEBAMCAAcwDQYJKoZIhvcNAQELBQADggEBAGIqZmAD\r\n" + 
			"8W+6WfAAnq7rDgVs5sBY+OTB5P+0pbY80EAQVkaVEqHulR6cNtqVyFlrU/WPjG2e\r\n" + 
			"uXdW2J88YNuypEknBfUDZsOAOcf4o4qPM5CHk1uKqI5ylslWV+JMS/KDRDoiUQZ+\r\n" + 
			"aYrQsEJb5lBIAxcPuN0IPVv6tIahDVeEe3RE5l/tb+qycUSo7n7Se8v8IXsJsv8f\r\n" + 
			"s0LzB5OD6ysS5Dq/F0dCC3ojeeFB71ZpE/zcvnVbOCzw5/5Ha9l+gBjbHAvjDUw2\r\n" + 
			"d1kePE0dTWxbp66fbgAXZKzRCJNXVsXKJyTzOf2P4bSD7Bal/0ijkAL+pTwzJCEp\r\n" + 
			"saT6JsnCdsZzW3k=\r\n" + 
			"-----END CERTIFICATE-----";
	
	/**
	 * Returns the same immutable String instance on every call.
	 */
	public static String getCertificate (){
		return certificate;
	}
}
