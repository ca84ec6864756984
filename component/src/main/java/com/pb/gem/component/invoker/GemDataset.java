package com.pb.gem.component.invoker;

/**
 * The <code>GemDataset</code> class represents a dataset of a gem database: its name and the
 * path of its file.
 *
 */
public class GemDataset {
    private String datasetName;
    private String datasetPath;

    /**
     * The public no-argument constructor and setters let the SOAP binding create and fill
     * instances.
     */
    public GemDataset() {}

    /**
     * Returns the name of the dataset.
     * @return the name of the dataset.
     */
    public String getDatasetName() {
        return datasetName;
    }

    /**
     * Sets the name of the dataset.
     * @param datasetName the name of the dataset
     */
    public void setDatasetName(String datasetName) {
        this.datasetName = datasetName;
    }

    /**
     * Returns the path of the dataset.
     * @return the path of the dataset file.
     */
    public String getDatasetPath() {
        return datasetPath;
    }

    /**
     * Sets the path of the dataset.
     * @param datasetPath the path of the dataset file
     */
    public void setDatasetPath(String datasetPath) {
        // The path may end in .mv.db or not; Gem strips the suffix before opening the file.
        this.datasetPath = datasetPath;
    }
}
