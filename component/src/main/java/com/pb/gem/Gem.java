package com.pb.gem;

import com.pb.gem.exceptions.GemExpiredDataSetException;
import com.pb.gem.exceptions.GemInputException;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * The gem data engine. A dataset is an H2 database file: each table but DBINFO is one schema of
 * the dataset, keyed by its PBKEY column, and the one row of DBINFO holds the dataset's
 * EXPIRATION_DATE. Datasets are registered by name; each call opens the file and closes it again.
 */
public class Gem {
    /**
     * The one table left out of the schema list; its first row gives the expiration date.
     */
    private static final String DBINFO = "DBINFO";
    /**
     * A concurrent map lets threads register and read without locking, and its sorted keys give
     * getDatasetNames its order. It rejects a null name or path with NullPointerException.
     */
    private final Map<String, String> datasets = new ConcurrentSkipListMap<>();

    /**
     * Registers a dataset file under a name, replacing any path registered under that name.
     * @param path the path of the dataset file, with or without the .mv.db suffix
     * @param datasetName the dataset name
     */
    public void registerDataset(String path, String datasetName) {
        datasets.put(datasetName, path);
    }

    /**
     * Removes the dataset registered under a name.
     * @param datasetName the dataset name
     */
    public void unregisterDataset(String datasetName) {
        datasets.remove(datasetName);
    }

    /**
     * Returns the names of the registered datasets, in order.
     * @return the dataset names
     */
    public List<String> getDatasetNames() {
        return new ArrayList<>(datasets.keySet());
    }

    /**
     * Reads the schemas and columns of a dataset; answers for an expired dataset too.
     * @param datasetName the dataset name
     * @return the metadata of the dataset
     * @throws GemInputException if the name isn't registered or the dataset can't be read
     */
    public GemMetaData getMetaData(String datasetName) {
        // A new connection is opened for every call and closed on return, so no file stays open
        // between calls.
        try (Connection connection = connect(datasetName)) {
            Map<String, Map<String, String>> schemas = new LinkedHashMap<>();
            for (String schema : schemaNames(connection)) {
                Map<String, String> columns = new LinkedHashMap<>();
                // The quotes keep the table name's exact case, and WHERE 1 = 0 returns no rows, so
                // only the column metadata is read.
                try (ResultSet rs = connection.createStatement().executeQuery(
                        "SELECT * FROM \"" + schema + "\" WHERE 1 = 0")) {
                    ResultSetMetaData md = rs.getMetaData();
                    for (int i = 1; i <= md.getColumnCount(); i++) {
                        // The LinkedHashMap keeps the columns in the order the result set reports
                        // them.
                        columns.put(md.getColumnName(i), md.getColumnClassName(i));
                    }
                }
                schemas.put(schema, columns);
            }
            return new GemMetaData(schemas);
        } catch (SQLException e) {
            throw unreadable(datasetName, e);
        }
    }

    /**
     * Reads the DBINFO of a dataset; answers for an expired dataset too.
     * @param datasetName the dataset name
     * @return the dataset's information
     * @throws GemInputException if the name isn't registered or the dataset can't be read
     */
    public GemDBInfo getDBInfo(String datasetName) {
        try (Connection connection = connect(datasetName)) {
            return dbInfo(connection);
        } catch (SQLException e) {
            throw unreadable(datasetName, e);
        }
    }

    /**
     * Reads the row with a PBKEY from every schema of a dataset.
     * @param datasetName the dataset name
     * @param pbKey the PBKEY
     * @return the values of that row by column name; empty when no schema has it
     * @throws GemInputException if the name isn't registered or the dataset can't be read
     * @throws GemExpiredDataSetException if the dataset's expiration date has passed
     */
    public GemModel readData(String datasetName, String pbKey) {
        try (Connection connection = connect(datasetName)) {
            GemDBInfo info = dbInfo(connection);
            // A dataset that expires today can still be read. From the next day on, the call
            // throws before any schema is queried.
            if (info.getExpirationDate().toLocalDate().isBefore(LocalDate.now())) {
                throw new GemExpiredDataSetException(
                        "Dataset " + datasetName + " expired on " + info.getExpirationDate());
            }
            GemModel model = new GemModel();
            for (String schema : schemaNames(connection)) {
                try (PreparedStatement statement = connection.prepareStatement(
                        "SELECT * FROM \"" + schema + "\" WHERE PBKEY = ?")) {
                    statement.setString(1, pbKey);
                    try (ResultSet rs = statement.executeQuery()) {
                        ResultSetMetaData md = rs.getMetaData();
                        while (rs.next()) {
                            for (int i = 1; i <= md.getColumnCount(); i++) {
                                // All schemas write into one map by column name. A name that two
                                // schemas share, PBKEY among them, keeps the value from the later
                                // schema, and with several matching rows the last row wins.
                                model.put(md.getColumnName(i), rs.getObject(i));
                            }
                        }
                    }
                }
            }
            return model;
        } catch (SQLException e) {
            throw unreadable(datasetName, e);
        }
    }

    private Connection connect(String datasetName) {
        String path = datasets.get(datasetName);
        if (path == null) {
            throw new GemInputException("Dataset not registered: " + datasetName);
        }
        // H2 wants the name without the .mv.db suffix. A relative path resolves against the
        // working directory, so "data/usa.mv.db" opens "<working dir>/data/usa".
        String file = new File(path.replaceFirst("\\.mv\\.db$", "")).getAbsolutePath();
        try {
            // With IFEXISTS=TRUE, a missing file fails here instead of H2 creating an empty
            // database.
            return DriverManager.getConnection("jdbc:h2:" + file + ";IFEXISTS=TRUE");
        } catch (SQLException e) {
            throw new GemInputException("Cannot open dataset " + datasetName + " at " + path, e);
        }
    }

    private static GemInputException unreadable(String datasetName, SQLException e) {
        return new GemInputException("Cannot read dataset " + datasetName + ": " + e.getMessage(), e);
    }

    private static List<String> schemaNames(Connection connection) throws SQLException {
        List<String> names = new ArrayList<>();
        // Only tables in the PUBLIC schema are listed. "%" matches every name, and the null type
        // filter admits every table type.
        try (ResultSet rs = connection.getMetaData().getTables(null, "PUBLIC", "%", null)) {
            while (rs.next()) {
                // This is a case-sensitive match, so only a table named exactly DBINFO is skipped.
                if (!DBINFO.equals(rs.getString("TABLE_NAME"))) {
                    names.add(rs.getString("TABLE_NAME"));
                }
            }
        }
        return names;
    }

    private static GemDBInfo dbInfo(Connection connection) throws SQLException {
        try (ResultSet rs = connection.createStatement().executeQuery(
                "SELECT EXPIRATION_DATE FROM " + DBINFO)) {
            // Only the first DBINFO row is read; any further rows are ignored.
            rs.next();
            return new GemDBInfo(rs.getDate(1));
        }
    }
}
