package com.pb.gem.component.invoker;

/**
 * The <code>GemColumn</code> class represents a reference data column of a dataset: its name and
 * its type.
 *
 */
public class GemColumn {
    private String name;
    private String type;

    /**
     * The public no-argument constructor and setters let the SOAP binding create and fill
     * instances.
     */
    public GemColumn() {}

    /**
     * Returns the name of the column.
     * @return the name of the column.
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the name of the column.
     * @param name the name of the column
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the type of the column: string, integer, long, double, bigdecimal, boolean, date or
     * datetime.
     * @return the type of the column.
     */
    public String getType() {
        return type;
    }

    /**
     * Sets the type of the column.
     * @param type the type of the column
     */
    public void setType(String type) {
        // GemDatasetManagerImpl sets one of the listed values and falls back to "string" for any
        // other class.
        this.type = type;
    }
}
