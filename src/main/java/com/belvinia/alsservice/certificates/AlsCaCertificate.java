/*
 * Holds one CA certificate as PEM text in a static string and hands it out unchanged through a
 * static getter. Nothing in this class parses, checks or loads the certificate, so any caller must
 * turn the text into a certificate object itself. The class has no instance state and needs no
 * setup before use.
 */
package com.belvinia.alsservice.certificates;

public class AlsCaCertificate {

	/**
	 * A single PEM block: a BEGIN CERTIFICATE line, the Base64 body, then an END CERTIFICATE line,
	 * with CRLF after every line except the last. Any changed, added or dropped body character
	 * makes the text decode to a different certificate or fail to parse, so edit only by pasting a
	 * whole new block.
	 */
	private static String certificate = "-----BEGIN CERTIFICATE-----\r\n" + 
			"MIIFozCCA4ugAwIBAgIBATANBgkqhkiG9w0BAQsFADBrMQswCQYDVQQGEwJMVjEN\r\n" + 
			"MAsGA1UEBxMEUmlnYTEMMAoGA1UEChMDQ0hEMQwwCgYDVQQLEwNBTFMxFjAUBgNV\r\n" + 
			"BAMTDUNIRC1BTFMtQ0EtRzExGTAXBgkqhkiG9w0BCQEWCmFsc0BjaGQubHYwHhcN\r\n" + 
			"MTUwMzEwMjIwMDAwWhcNMzUwMzEwMjIwMDAwWjBrMQswCQYDVQQGEwJMVjENMAsG\r\n" + 
			"A1UEBxMEUmlnYTEMMAoGA1UEChMDQ0hEMQwwCgYDVQQLEwNBTFMxFjAUBgNVBAMT\r\n" + 
			"DUNIRC1BTFMtQ0EtRzExGTAXBgkqhkiG9w0BCQEWCmFsc0BjaGQubHYwggIiMA0G\r\n" + 
			"CSqGSIb3DQEBAQUAA4ICDwAwggIKAoICAQDPCZY23axS7Iohbw/HZ24f9W92SLP5\r\n" + 
			"DOD8aN74p4Ywkw0XMoz4ftp9p9oIl9s/fCUdv7wR8AFDUORyLTFuwpYIxs22rccx\r\n" + 
			"Kd7MZVYWsQ8sjqjgA3ebOnyCRKAoJnxFarOjuz0MIGQidNX5SytMG7M3hJdIas4R\r\n" + 
			"NRqrUFe36me5iiqqBIV8hI/EfCOj3xuFEbsVuAE2IGwJCRNDNGlS5bRRPCZ2VZd0\r\n" + 
			"qF72ElOFje5c80aJ1xmXqNkjNPV3PvUAQfcAziRcqZKGDI4wpaFGbSs9mHQ2DKaD\r\n" + 
			"1SBhM9M5NK0QK3QAikXGjZVrl4tzo+drwzxzB4UA8tBnHAVFTjpcjBDOyXe9behv\r\n" + 
			"xLEUORmJYlvUh/+ILQ5JOm8U/chUXFTY1j3dFyV+SD3v83GSfJ1uTMjP0+X9ImDA\r\n" + 
			"EjiMAsoLGwU0bXeLE1Ma2Y6wE/J0EyAcQrYommR06OhHBQfM3KKHoK8NkSNSSF0o\r\n" + 
			"QQAFB2TNu1C68uMHgauNFPDx2xOOuwp7e39z1d9CMOb+kC1J/uBb0tfEM8IG+Vyn\r\n" + 
			"2FYQck6ej4g+RxFEFiw0FYbs9Bkcm1VBRQCC4wd6IjqKdL9Tk1U127JmpC5Doyc/\r\n" + 
			"WM13VxXM07/tyxc9cAvwfVEAQeyjmoN8F93d9M3c2ObSA/d0Auf6v/7YPw2BLf0I\r\n" + 
			"rMksIio2JqLrHwIDAQABo1IwUDAPBgNVHRMBAf8EBTADAQH/MB0GA1UdDgQWBBSA\r\n" + 
			"2O1iYgUv1cOwrmX+4DJ4InubxTALBgNVHQ8EBAMCAQYwEQYJYIZIAYb4QgEBBAQD\r\n" + 
			"AgAHMA0GCSqGSIb3DQEBCwUAA4ICAQAYVOilNDjS8ykleOilJqtX4tcEBPbayTV1\r\n" + 
			"8txguNNDDe9Nr3ABk2mlSdiztyPXjwc2xQ6AdP22VIR7Qlwm3lafaxSvjQj8XLuv\r\n" + 
			"TDIEK4LqntM0TUrnMQjejR6423PqEfue7mqxWmW/grzsbDxcp+VU+n9yjlHJwz7W\r\n" + 
			"QULEeXVwxZG/zqjhQCK1jTkRiwjrF3XGaGO9xu8BQ5ScNnxq1C7v/U6srkoSe2i5\r\n" + 
			"aT8LQVpFRQZtUWG6kmv9ebG2VuwGCFDosGxgQDQHejfsBirPfZ0jo9nCb5CpTy6B\r\n" + 
			"WxbPih16rZNZPUTyrdt/4rMKUiM168PqlYkBsAZ5J/RiudoQ5ugItl1aXA2g38Wr\r\n" + 
			"xY9L7REaNS6atsxIzEjO0I209teGqXgBl2y8FyyVohLMIR4jITxpB1oQC7p9K2QQ\r\n" + 
			"iorzCDs8W548NfHsDYewgCzxGU5DQOEVTcgizEHatyXMwxbD7Q9wSIExX+g0VCBP\r\n" + 
			"cZSVx8ny11DXshglai/izn77qriRcp6Y09Db5U3Z5XaZc9fQZNhSr2jM3b8wt+GR\r\n" + 
			"GRxJ4UbIQlJIYa3d/NIiWb1mbgUkKQFtTWV8rgu0WPz6mCM6T56rMD321JzENJJM\r\n" + 
			"xlnGwkhAST2a2YUWJWLmH6Lln7d+yJgnM3CIm+5qVYmqKj5cNRMP8e/gWblf5aXf\r\n" + 
			"g1NWnv46cw==\r\n" + 
			"-----END CERTIFICATE-----";
	
	/**
	 * Returns the same String instance on every call; Java strings are immutable, so callers
	 * cannot change the stored certificate through the returned value.
	 */
	public static String getCertificate (){
		return certificate;
	}
}
