/*
 * Stand-in for the host server that loads the component: the shortest start that does the host's
 * part, and no more.
 */
package com.g1.dcg.server;

import com.g1.dcg.component.Expirable;
import com.g1.dcg.component.resource.ResourceManager;
import com.pb.gem.component.invoker.GemDatasetManagerImpl;
import com.pb.gem.component.remote.RemoteGem;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.ws.Endpoint;

/**
 * Usage: HostServer RESOURCES_FOLDER PORT MODULES_FOLDER. Publishes the GemDatabaseManagerService,
 * prints its expiration info, builds a RemoteGem for each database resource, then serves their
 * callers from standard input, one call a line: <code>read RESOURCE DATASET PBKEY</code>,
 * <code>register RESOURCE PATH DATASET</code> or <code>names RESOURCE</code>.
 */
public class HostServer {

    public static void main(String[] args) throws Exception {
        if (System.getProperty("g1.server.modules.dir") == null) {
            System.setProperty("g1.server.modules.dir", args[2]);
        }
        ResourceManager resources = new ResourceManager(new File(args[0]));
        Endpoint endpoint = publish(resources, Integer.parseInt(args[1]));
        System.out.println(((Expirable) endpoint.getImplementor()).getExpirationInfo());

        Map<String, RemoteGem> gems = new LinkedHashMap<>();
        for (String name : resources.listNames()) {
            RemoteGem gem = new RemoteGem(resources.get(name).getProperties());
            gem.initialize();
            gems.put(name, gem);
            System.out.println(name + ": version " + gem.getVersionInfo().getVersion()
                    + ", datasets " + gem.getDatasetNames());
        }

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] call = line.trim().split("\\s+");
            try {
                RemoteGem gem = gems.get(call[1]);
                if (gem == null) {
                    throw new IllegalArgumentException("No resource " + call[1]);
                } else if ("read".equals(call[0])) {
                    System.out.println(gem.readData(call[2], call[3]));
                } else if ("register".equals(call[0])) {
                    gem.registerDataset(call[2], call[3]);
                } else if ("names".equals(call[0])) {
                    System.out.println(gem.getDatasetNames());
                } else {
                    throw new IllegalArgumentException("Unknown call " + call[0]);
                }
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
        }
        endpoint.stop();
        for (RemoteGem gem : gems.values()) {
            gem.dispose();
        }
    }

    /**
     * Creates the GemDatasetManagerImpl on the resources and publishes it at
     * http://localhost:PORT/GemDatabaseManagerService.
     */
    public static Endpoint publish(ResourceManager resources, int port) {
        GemDatasetManagerImpl manager = new GemDatasetManagerImpl();
        manager.setRemoteBeanManager(resources);
        return Endpoint.publish("http://localhost:" + port + "/GemDatabaseManagerService", manager);
    }
}
