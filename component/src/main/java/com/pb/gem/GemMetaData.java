package com.pb.gem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The schemas of a dataset, with their columns in order and each column's Java class name.
 */
public class GemMetaData {
    private final Map<String, Map<String, String>> schemas;

    /**
     * The map is kept as given. Gem builds it with schemas and columns in the order it read them.
     */
    GemMetaData(Map<String, Map<String, String>> schemas) {
        this.schemas = schemas;
    }

    /**
     * Returns the names of the dataset's schemas.
     * @return the schema names
     */
    public List<String> getSchemaNames() {
        return new ArrayList<>(schemas.keySet());
    }

    /**
     * Returns the column names of a schema, in order.
     * @param schema the schema name
     * @return the column names
     */
    public List<String> getColumnNamesFromSchema(String schema) {
        // An unknown schema name throws NullPointerException.
        return new ArrayList<>(schemas.get(schema).keySet());
    }

    /**
     * Returns the Java class name of a column's values, as JDBC reports it.
     * @param schema the schema name
     * @param column the column name
     * @return the class name, such as java.lang.Integer
     */
    public String getColumnClassName(String schema, String column) {
        // An unknown column returns null; an unknown schema throws NullPointerException.
        return schemas.get(schema).get(column);
    }
}
