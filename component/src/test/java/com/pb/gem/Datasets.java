/*
 * Builds H2 dataset files on disk for the tests to configure or register. make writes both schema
 * tables and DBINFO through one connection and returns the file's base path.
 */
package com.pb.gem;

import java.io.File;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.LocalDate;

/**
 * Makes datasets for the tests with plain SQL: schemas HOUSEHOLD and SPEND, whose columns hold
 * every type that the component maps, with one row of PBKEY P1.
 */
public class Datasets {

    /**
     * The returned path lacks the .mv.db suffix that H2 adds to the file name; Gem strips that
     * suffix when present, so callers may pass the path as is or with the suffix appended.
     */
    public static String make(File folder, String name, LocalDate expiration) throws SQLException {
        String path = new File(folder, name).getAbsolutePath();
        // The URL has no IFEXISTS, so H2 creates the file here, which Gem's IFEXISTS=TRUE
        // connection cannot do.
        try (Connection connection = DriverManager.getConnection("jdbc:h2:" + path);
                Statement statement = connection.createStatement()) {
            // After PBKEY, these columns and SPEND's below give the I, L, B, F, S, D, DT, TS order
            // the manager tests expect.
            statement.execute("CREATE TABLE HOUSEHOLD (PBKEY VARCHAR(8), I INTEGER, L BIGINT,"
                    + " B NUMERIC(9, 2), F BOOLEAN, S VARCHAR(9))");
            statement.execute("INSERT INTO HOUSEHOLD VALUES ('P1', 2, 3, 4.25, TRUE, 'NY')");
            statement.execute("CREATE TABLE SPEND (PBKEY VARCHAR(8), D DOUBLE PRECISION, DT DATE, TS TIMESTAMP)");
            statement.execute("INSERT INTO SPEND VALUES ('P1', 1.5, DATE '2024-01-02', TIMESTAMP '2024-01-02 03:04:05')");
            // DBINFO gets exactly one row, which Gem.dbInfo reads with a single rs.next().
            statement.execute("CREATE TABLE DBINFO (EXPIRATION_DATE DATE)");
            try (PreparedStatement insert = connection.prepareStatement("INSERT INTO DBINFO VALUES (?)")) {
                insert.setDate(1, Date.valueOf(expiration));
                insert.execute();
            }
        }
        return path;
    }
}
