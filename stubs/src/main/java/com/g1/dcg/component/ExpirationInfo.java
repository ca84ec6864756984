// Stand-in for the host server's class of this name: only what the component calls.
package com.g1.dcg.component;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A named item with an optional expiration date, and the infos hung under it; printed as an
 * indented tree.
 */
public class ExpirationInfo {
    private final String name;
    private final Date expirationDate;
    private final List<ExpirationInfo> children = new ArrayList<>();

    public ExpirationInfo(String name) {
        this(name, null);
    }

    public ExpirationInfo(String name, Date expirationDate) {
        this.name = name;
        this.expirationDate = expirationDate;
    }

    public void add(ExpirationInfo child) {
        children.add(child);
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(name);
        if (expirationDate != null) {
            text.append(String.format(" expires %tF", expirationDate));
        }
        for (ExpirationInfo child : children) {
            text.append("\n  ").append(child.toString().replace("\n", "\n  "));
        }
        return text.toString();
    }
}
