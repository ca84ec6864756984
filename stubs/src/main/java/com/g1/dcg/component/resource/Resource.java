// Stand-in for the host server's class of this name: only what the component calls.
package com.g1.dcg.component.resource;

import java.util.Properties;

public class Resource {
    private final Properties properties;

    public Resource(Properties properties) {
        this.properties = properties;
    }

    public Properties getProperties() {
        return properties;
    }
}
