/*
 * Publishes GemDatasetManagerImpl through HostServer.publish on a free port and calls it with a
 * JAX-WS client built from the served WSDL. The manager's answers are therefore checked after a
 * full SOAP round trip.
 */
package com.g1.dcg.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.g1.dcg.component.resource.ResourceManager;
import com.pb.gem.component.invoker.GemDatabase;
import com.pb.gem.component.invoker.GemDatasetManager;

import java.io.File;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.ws.Endpoint;
import javax.xml.ws.Service;
import javax.xml.ws.soap.SOAPFaultException;

import org.h2.tools.RunScript;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HostServerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void publishedServiceAnswersOverSoap() throws Exception {
        String data = new File(folder.getRoot(), "consumer").getAbsolutePath();
        // Loads the dataset from the shared sample script, which is resolved against the working
        // directory, into a new H2 file.
        RunScript.execute("jdbc:h2:" + data, "", "", "../sample/consumer.sql", StandardCharsets.UTF_8, false);
        Files.writeString(folder.newFile("usa.properties").toPath(),
                "GEM_DB_NAME0=consumer\nGEM_DB_PATH0=" + data + "\n");
        int port;
        // Port 0 lets the system choose a free port, and closing the socket releases it for the
        // endpoint.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Endpoint endpoint = HostServer.publish(new ResourceManager(folder.getRoot()), port);
        try {
            GemDatasetManager client = Service.create(
                    new URL("http://localhost:" + port + "/GemDatabaseManagerService?wsdl"),
                    new QName("http://invoker.component.gem.pb.com/", "GemDatabaseManagerService"))
                    .getPort(GemDatasetManager.class);

            List<GemDatabase> databases = client.getGemDatabases();
            assertEquals("usa", databases.get(0).getDatabaseName());
            // The dataset path comes back exactly as configured, without any .mv.db suffix.
            assertEquals(data, databases.get(0).getDatasets().get(0).getDatasetPath());
            assertEquals("SURVEYED", client.getColumns("usa", "consumer").get(4).getName());
            // The empty-name GemException raised in the manager reaches the client as a SOAP
            // fault.
            assertThrows(SOAPFaultException.class, () -> client.getColumns("usa", ""));
        } finally {
            // The endpoint is stopped in finally so that its port is freed even when an assertion
            // fails.
            endpoint.stop();
        }
    }
}
