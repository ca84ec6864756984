/*
 * Publishes the gem databases known to an injected resource manager as a web service.
 * getGemDatabases turns each named resource's numbered GEM_DB_NAMEi and GEM_DB_PATHi property
 * pairs into GemDatabase and GemDataset objects. getColumns validates its arguments, then
 * getColumnsInternal finds the requested dataset's path, falling back to a db.ini file, registers
 * it on a fresh Gem and maps each column's Java class to a type word. getExpirationInfo reuses
 * getGemDatabases and opens each dataset briefly to read its expiration date. The manager must be
 * set through setRemoteBeanManager before getGemDatabases or getExpirationInfo is called.
 */
package com.pb.gem.component.invoker;

import com.g1.dcg.component.Expirable;
import com.g1.dcg.component.ExpirationInfo;
import com.g1.dcg.component.resource.Resource;
import com.g1.dcg.component.resource.ResourceException;
import com.g1.dcg.component.resource.ResourceManager;
import com.g1.dcg.manager.Manager;
import com.pb.gem.Gem;
import com.pb.gem.GemDBInfo;
import com.pb.gem.GemMetaData;
import com.pb.gem.exceptions.GemException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.jws.WebMethod;
import javax.jws.WebService;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@Manager
@WebService(serviceName = "GemDatabaseManagerService", 
            portName = "GemDatabaseManagerServicePortType", 
            endpointInterface = "com.pb.gem.component.invoker.GemDatasetManager")
public class GemDatasetManagerImpl implements GemDatasetManager, Expirable {
    /**
     * Source of database names and their properties; getGemDatabases dereferences it without a
     * null check, while getColumnsInternal skips the lookup when it is null.
     */
    private ResourceManager remoteBeanManager;
    private static Log LOG = LogFactory.getLog(GemDatasetManagerImpl.class);
    
    public void setRemoteBeanManager(ResourceManager rm) {
        remoteBeanManager = rm;
    }
    
    @PostConstruct
    public void startup() throws Exception {
        LOG.info("GemDatasetManager Service is started.");
    }

    @PreDestroy
    public void shutdown() throws Exception {
        LOG.info("GemDatasetManager Service is shutdown.");
    }
    
    @WebMethod
    @Override
    public List<GemColumn> getColumns(String database, String datasetName) throws GemException {
        // Rejects null or empty names before any lookup; for example ("db", "") throws with both
        // values in the message.
        if (database == null || datasetName == null || database.length() <= 0 || datasetName.length() <= 0) {
            throw new GemException(String.format("Invalid database: %s, or Invalid datasetName: %s",database,  datasetName));
        }
        
        return getColumnsInternal(database, datasetName);
    }
    
    @WebMethod
    @Override
    public List<GemDatabase> getGemDatabases() {
        List<GemDatabase> databases = new ArrayList<>();
        
        try {
            // Any exception below stops the loop and reaches the caller as a GemException.
            for (String dbName : remoteBeanManager.listNames()) {
                GemDatabase database = new GemDatabase();
                database.setDatabaseName(dbName);
                
                Resource resource = remoteBeanManager.get(dbName);
                Properties properties = resource.getProperties();
                if (properties != null) {
                    // The key count bounds the index scan: with 4 keys, indexes 0 to 3 are tried,
                    // so pairs numbered 0 and 1 are found, while a pair whose index is at or
                    // beyond the key count is never read.
                    int length = properties.keySet().size();
                    List<GemDataset> datasets = new ArrayList<>();
                    for (int i=0; i<=length - 1; i++) {
                       String datasetName = properties.getProperty("GEM_DB_NAME" + i);
                       String datasetPath = properties.getProperty("GEM_DB_PATH" + i);
                       
                       // Pairs with a missing or empty name or path are skipped, so gaps in the
                       // numbering just yield fewer datasets.
                       if (datasetName != null && datasetName.length() > 0 
                               && datasetPath != null && datasetPath.length() > 0) {
                           GemDataset dataset = new GemDataset();
                           dataset.setDatasetName(datasetName);
                           dataset.setDatasetPath(datasetPath);
                           
                           datasets.add(dataset);
                       }
                    }
                    // When a resource has no properties, this line is not reached and the database
                    // is added with its dataset list left null.
                    database.setDatasets(datasets);
                }
                
                databases.add(database);
            }
        } catch (Exception ex) {
            throw new GemException(ex.getMessage(), ex);
        }
        return databases;
    }
    
    
    @WebMethod(exclude=true)
    private List<GemColumn> getColumnsInternal(String dbName, String datasetNameRequest) throws GemException {
        List<GemColumn> columns = new ArrayList<>();
        
        try {
            // Repeats the check done in getColumns, so this method also rejects an empty database
            // name on its own.
            if (dbName == null || dbName.length() <= 0) {
                throw new GemException(String.format(
                        "Invalid database: %s, or Invalid datasetName: %s",
                        dbName, datasetNameRequest));
            }

            Map<String, String> datasets = new HashMap<>();
            // A fresh Gem per call, so datasets registered here are not seen by other calls.
            Gem gem = new Gem();

            // A database unknown to the resource manager, or no manager at all, leaves the map
            // empty so the db.ini fallback below is tried.
            if (remoteBeanManager != null && remoteBeanManager.listNames().contains(dbName)) {
                Resource resource = remoteBeanManager.get(dbName);
                Properties properties = resource.getProperties();
                if (properties != null) {
                   int length = properties.keySet().size();
                   for (int i=0; i<=length - 1; i++) {
                      String datasetName = properties.getProperty("GEM_DB_NAME" + i);
                      String datasetPath = properties.getProperty("GEM_DB_PATH" + i);

                      if (datasetName != null && datasetName.length() > 0 && datasetPath != null && datasetPath.length() > 0) {
                          // Only the requested dataset is collected.
                          if (datasetNameRequest.equals(datasetName)) {
                              // Keyed by name, so if several indexes carry the same requested
                              // name, the path met last (highest index) wins.
                              datasets.put(datasetName, datasetPath);
                          }
                      } 
                   }
                }
            }
            
            // db.ini maps the database name straight to a path, which is registered under the
            // requested dataset name; if it has no entry the map stays empty and an empty column
            // list is returned.
            if(datasets.size() == 0) {
                String db = oldDatabase(dbName);
                if (db != null) {
                    datasets.put(datasetNameRequest, db);
                }
            }

            // Each dataset is registered under its dataset name and its columns are read from every schema.
            for (String key : datasets.keySet()) { 
                gem.registerDataset(datasets.get(key), key);

                GemMetaData metaData = gem.getMetaData(key);
                List<String> schemas = metaData.getSchemaNames();
                for (String schema : schemas) {
                    List<String> columnNames = metaData.getColumnNamesFromSchema(schema);

                    // Columns named PBKEY in any letter case are left out; the rest are added in
                    // schema order, then column order.
                    columnNames.stream()
                            .filter(columnName -> !"PBKEY".equalsIgnoreCase(columnName))
                            .forEach(columnName -> {
                                String className = metaData.getColumnClassName(schema, columnName);
                                GemColumn gemColumn = new GemColumn(); 
                                gemColumn.setName(columnName);
                                
                                // The column's Java class name picks the type word; for example
                                // java.sql.Timestamp becomes "datetime", while any class not
                                // listed, including a null class name, becomes "string".
                                if ("java.lang.Double".equals(className)) {
                                    //A Double variable can store a 64-bit floating number.
                                    gemColumn.setType("double");
                                } else if ("java.lang.Integer".equals(className)) {
                                    //A Integer variable can store a 32-bit number.
                                    gemColumn.setType("integer");
                                } else if ("java.lang.Long".equals(className)) {
                                    //A Long variable can store a 64-bit number.
                                    gemColumn.setType("long");
                                } else if ("java.math.BigDecimal".equals(className)) {
                                    //A BigDecimal variable can store a very large decimal numbers with the precision.
                                    gemColumn.setType("bigdecimal");
                                } else if ("java.lang.Boolean".equals(className)) {
                                    gemColumn.setType("boolean");
                                } else if ("java.sql.Date".equals(className)) {
                                    gemColumn.setType("date");
                                } else if ("java.sql.Timestamp".equals(className)) {
                                    gemColumn.setType("datetime");
                                } else {
                                    gemColumn.setType("string");
                                }
                                
                                columns.add(gemColumn);
                            });
                }
            }
        } catch (ResourceException e) {
            // Only ResourceException is wrapped here; a GemException from the validation above
            // passes through unchanged.
            throw new GemException(e.getMessage(), e);
        }

        return columns;
    }

    /**
     * This method serves to address the old gem functionality: db.ini
     * @param database the database
     * @return the database path, or null if not found
     */
    private String oldDatabase(String database) {
        Properties props = System.getProperties();
        
        // The path is built from the g1.server.modules.dir system property, which must be set,
        // since toString is called on its value; for a directory /opt/mods the file read is
        // /opt/mods/gem/db.ini.
        String db_ini = props.get("g1.server.modules.dir").toString() + "/gem/db.ini";
        Properties databaseList = new Properties();
        // A missing or unreadable file only prints a stack trace; databaseList stays empty and the
        // lookup below then returns null.
        try {
            FileInputStream fis = new FileInputStream(new File(db_ini));
            databaseList.load(fis);
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        String databasePath = databaseList.getProperty(database);
        // An empty value is treated like a missing entry, so callers see null for both.
        if (databasePath != null && databasePath.length() > 0) {
            return databasePath;
        }
        
        return null;
    }

    @Override
    public ExpirationInfo getExpirationInfo() {
        // Builds a tree with the module node at the top, one child per database and one grandchild
        // per dataset carrying its expiration date.
        ExpirationInfo module = new ExpirationInfo("GeoEnrichment Module");

        // Relies on getGemDatabases, so any failure there leaves this method as a GemException.
        for (GemDatabase gemDatabase : getGemDatabases()) {
            ExpirationInfo databaseInfo = new ExpirationInfo(
                    gemDatabase.getDatabaseName());

            for(GemDataset dataset : gemDatabase.getDatasets()) {
                // Each dataset is registered on its own temporary Gem just long enough to read its
                // DBInfo, then unregistered before the next one.
                Gem tempGem = new Gem();
                tempGem.registerDataset(dataset.getDatasetPath(), dataset.getDatasetName());

                GemDBInfo dbInfo = tempGem.getDBInfo(dataset.getDatasetName());
                ExpirationInfo datasetInfo = new ExpirationInfo(
                        dataset.getDatasetName(), dbInfo.getExpirationDate());
                tempGem.unregisterDataset(dataset.getDatasetName());

                databaseInfo.add(datasetInfo);
            }
            module.add(databaseInfo);
        }

        return module;
    }

}
