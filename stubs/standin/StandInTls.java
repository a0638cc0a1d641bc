// Part of the stand-ins for the servers reached over TLS (PTMS, FlatPay cloud): a self-signed certificate
// for the server's name, made at start-up with the JDK's keytool, the server's TLS context, and the
// trust store that a test points javax.net.ssl.trustStore at.
package standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInTls {
    public static final String PASSWORD = "standin";
    /** The trust store that holds the server's certificate. */
    public final File trustStore;
    /** The server's TLS context, with its key. */
    public final SSLContext context;

    /** name: the file names' prefix; dname and san: the certificate's subject and alternative name. */
    public StandInTls(File workDir, String name, String dname, String san) throws Exception {
        File keyStore = new File(workDir, name + "-server.p12");
        File certificate = new File(workDir, name + "-server.cer");
        trustStore = new File(workDir, name + "-trust.p12");
        keytool("-genkeypair", "-alias", name, "-keyalg", "RSA", "-keysize", "2048",
                "-dname", dname, "-ext", "SAN=" + san, "-validity", "2",
                "-keystore", keyStore.getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD);
        keytool("-exportcert", "-alias", name, "-keystore", keyStore.getPath(), "-storepass", PASSWORD,
                "-file", certificate.getPath());
        keytool("-importcert", "-noprompt", "-alias", name, "-file", certificate.getPath(),
                "-keystore", trustStore.getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD);
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keyStore)) {
            store.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(store, PASSWORD.toCharArray());
        context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
    }

    private static void keytool(String... args) throws Exception {
        List<String> command = new ArrayList<>();
        command.add(new File(System.getProperty("java.home"), "bin/keytool").getPath());
        command.addAll(List.of(args));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        process.getInputStream().readAllBytes();
        if (process.waitFor() != 0)
            throw new IOException("keytool failed: " + args[0]);
    }
}
