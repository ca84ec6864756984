package com.pb.gem.component.invoker;

import com.pb.gem.exceptions.GemException;

import java.util.List;

import javax.jws.WebMethod;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlElement;

/**
 * Exposed as a SOAP service; the XmlElement annotation names the returned list element
 * GemDatabases in the response.
 */
@WebService
public interface GemDatasetManager {
    /**
     * This method returns the list of gem databases available in service.
     * @return the list of gem databases
     */
    @WebMethod @XmlElement(name="GemDatabases")
    List<GemDatabase> getGemDatabases();
    
    /**
     * This method returns the list of reference data (columns) in a dataset under a gem database.
     * @param dbName the gem database name
     * @param datasetName the gem dataset name
     * @return the list of reference data (columns)
     * @throws GemException if the database or dataset name is invalid
     */
    @WebMethod
    List<GemColumn> getColumns(String dbName, String datasetName) throws GemException;
    
}
