package com.pb.gem.component.invoker;

import java.util.List;

/**
 * The <code>GemDatabase</code> class represents metadata information of gem database.
 *
 */
public class GemDatabase {
    /**
     * Stays null until set; a database whose resource had no properties never has its datasets
     * set.
     */
    private String databaseName;
    /**
     * Null unless setDatasets is called, so callers iterating it must expect null as well as an
     * empty list.
     */
    private List<GemDataset> datasets;
    
    public GemDatabase() {}

    /**
     * Returns the name of gem database.
     * @return the name of the database.
     */
    public String getDatabaseName() {
        return databaseName;
    }
    
    /**
     * Sets the name of gem database.
     * @param databaseName  the name of the database
     */
    public void setDatabaseName(String databaseName) {
        this.databaseName = databaseName;
    }

    /**
     * Returns the list of datasets in this gem database.
     * @return the list of GemDataset instances
     */
    public List<GemDataset> getDatasets() {
        return datasets;
    }

    /**
     * Sets the list of datasets in this gem database.
     * @param datasets the list of datasets see GemDataset class.
     */
    public void setDatasets(List<GemDataset> datasets) {
        this.datasets = datasets;
    }
    
    
}
