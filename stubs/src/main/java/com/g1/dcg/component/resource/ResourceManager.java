// Stand-in for the host server's class of this name: only what the component calls.
package com.g1.dcg.component.resource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

/**
 * Serves the host's database resources from a folder: one NAME.properties file a resource.
 */
public class ResourceManager {
    private static final String SUFFIX = ".properties";
    private final File folder;

    public ResourceManager(File folder) {
        this.folder = folder;
    }

    public List<String> listNames() throws ResourceException {
        String[] files = folder.list((dir, name) -> name.endsWith(SUFFIX));
        if (files == null) {
            throw new ResourceException("Cannot read the resources folder " + folder);
        }
        List<String> names = new ArrayList<>();
        for (String file : files) {
            names.add(file.substring(0, file.length() - SUFFIX.length()));
        }
        Collections.sort(names);
        return names;
    }

    public Resource get(String name) throws ResourceException {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(new File(folder, name + SUFFIX))) {
            properties.load(in);
        } catch (IOException e) {
            throw new ResourceException("No database resource " + name, e);
        }
        return new Resource(properties);
    }
}
