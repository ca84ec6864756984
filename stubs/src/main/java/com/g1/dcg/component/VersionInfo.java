// Stand-in for the host server's class of this name: only what the component calls.
package com.g1.dcg.component;

public class VersionInfo {
    private String version;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
