// Stand-in for the host server's class of this name: only what the component calls.
package com.g1.dcg.component;

public interface Versionable {
    VersionInfo getVersionInfo();
}
