package com.pb.gem.component.remote;

import com.g1.dcg.component.Disposable;
import com.g1.dcg.component.Expirable;
import com.g1.dcg.component.ExpirationInfo;
import com.g1.dcg.component.Initializable;
import com.g1.dcg.component.VersionInfo;
import com.g1.dcg.component.Versionable;
import com.g1.dcg.component.remote.RemoteComponent;
import com.pb.gem.Gem;
import com.pb.gem.GemModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Declared thread-safe, so readData may be called concurrently on the single Gem built by
 * initialize.
 */
@RemoteComponent(name = "GeoEnrichmentLookup", module = "GeoEnrichmentLookup", threadsafe = true)
public class RemoteGem implements Initializable, Disposable, Versionable, Expirable {
    private Gem gem;
    private Properties properties;
 
    /**
     * Construct a RemoteGem component
     */
    public RemoteGem(Properties properties) {
        // A copy of the system properties is used, so putAll adds the given entries to this
        // component alone.
        this.properties = (Properties) System.getProperties().clone();
        if (properties != null) {
            this.properties.putAll(properties);
        }
    }
    
    /**
     * @hidden
     */
    public RemoteGem() {
    }
    
    /**
     * Initialize the gem component so that it can be used.
     */
    @Override
    public void initialize() {
        // Replaces any Gem from an earlier call, so datasets added through registerDataset before
        // this are lost.
        gem = new Gem();

        Map<String, String> datasets = new HashMap<>();

        if (properties != null) {
            // Pairs GEM_DB_NAMEi and GEM_DB_PATHi are scanned up to the key count; with system
            // properties merged in, that count includes every system property.
            int length = properties.keySet().size();
            for (int i=0; i<=length - 1; i++) {
                String datasetName = properties.getProperty("GEM_DB_NAME" + i);
                String datasetPath = properties.getProperty("GEM_DB_PATH" + i);
                
                if (datasetName != null && datasetName.length() > 0 && 
                        datasetPath != null && datasetPath.length() > 0) {
                    // A repeated dataset name keeps the last path found at the higher index.
                    datasets.put(datasetName, datasetPath);
                }
            }
        } 
        
        for(String key: datasets.keySet()) {
            gem.registerDataset(datasets.get(key), key);
        }
    }
    
    /**
     * Reads data using a PBKEY for an input search criteria.
     * @param datasetName the dataset name
     * @param pbKey the input search criterial
     * @return a new (row to) instance of GemModel
     */
    public GemModel readData(String datasetName, String pbKey) {
       // Requires initialize to have run; before that gem is null.
       return gem.readData(datasetName, pbKey); 
    }
    
    /**
     * Adds a gem database under a dataset name.
     * @param filePath file path
     * @param datasetName dataset name
     */
    public void registerDataset(String filePath,String datasetName) {
        gem.registerDataset(filePath, datasetName);
    }
 
    /**
     * Returns a list of dataset names (multiple databases is possible).
     * @return a list of dataset names
     */
    public List<String> getDatasetNames() {
        return gem.getDatasetNames();
    }
    
    /**
     * Sets properties (multiple database and dataset would be set up in this parameter)
     * @param prop properties
     */
    public void setProperties(Properties prop) {
        // Replaces the whole set, including any system properties merged in by the constructor;
        // takes effect on the next initialize.
        this.properties = prop;
    }
    
    @Override
    public void dispose() {
    }
    
    @Override
    public VersionInfo getVersionInfo() {
    	VersionInfo versionInfo = new VersionInfo();
    	
    	versionInfo.setVersion("1.2");
    	
    	return versionInfo;
	}

    @Override
    public ExpirationInfo getExpirationInfo() {
        return null;
    }
}
