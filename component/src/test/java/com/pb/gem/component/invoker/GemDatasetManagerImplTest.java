/*
 * Runs GemDatasetManagerImpl on a temporary resources folder holding two properties resources and
 * one expired dataset. The tests check the databases, column types and expiration tree that the
 * manager derives from them.
 */
package com.pb.gem.component.invoker;

import static org.junit.Assert.assertEquals;

import com.g1.dcg.component.resource.ResourceManager;
import com.pb.gem.Datasets;
import com.pb.gem.exceptions.GemException;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GemDatasetManagerImplTest {
    /**
     * PBKEY is left out of the expected list, and HOUSEHOLD's columns come before SPEND's.
     */
    private static final String COLUMNS = "[I integer, L long, B bigdecimal, F boolean, S string,"
            + " D double, DT date, TS datetime]";
    private static final LocalDate EXPIRED = LocalDate.now().minusDays(1);
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final GemDatasetManagerImpl manager = new GemDatasetManagerImpl();
    private String consumer;

    @Before
    public void setUp() throws Exception {
        // Expired yesterday: its columns and date are still read.
        consumer = Datasets.make(folder.getRoot(), "consumer", EXPIRED);
        File resources = folder.newFolder("resources");
        // Pairs 1 and 2 lack a path and a name; pair 3 comes after that gap.
        Files.writeString(new File(resources, "usa.properties").toPath(), "GEM_DB_NAME0=consumer\n"
                + "GEM_DB_PATH0=" + consumer + "\nGEM_DB_NAME1=nopath\nGEM_DB_PATH2=noname\n"
                + "GEM_DB_NAME3=again\nGEM_DB_PATH3=" + consumer + "\n");
        // An empty resource still shows up as a database with no datasets, and sorts ahead of usa.
        Files.writeString(new File(resources, "eu.properties").toPath(), "");
        manager.setRemoteBeanManager(new ResourceManager(resources));
    }

    @Test
    public void getGemDatabasesListsCompletePairsOfEachResource() {
        // Only NAME/PATH pairs sharing an index are kept. Pairs 0 and 3 name the same consumer
        // file twice, and the scan goes on past the broken indexes.
        assertEquals("[eu[], usa[consumer, again]]", manager.getGemDatabases().stream()
                .map(database -> database.getDatabaseName() + database.getDatasets().stream()
                        .map(GemDataset::getDatasetName).collect(Collectors.toList()))
                .collect(Collectors.toList()).toString());
    }

    @Test
    public void getColumnsMapsEveryTypeOfAConfiguredOrDbIniDataset() throws Exception {
        assertEquals(COLUMNS, columns("usa", "consumer"));

        File gem = folder.newFolder("modules", "gem");
        // db.ini maps a database name straight to a file, so any dataset name finds its columns,
        // and an unknown database gives an empty list.
        Files.writeString(new File(gem, "db.ini").toPath(), "legacy=" + consumer + "\n");
        System.setProperty("g1.server.modules.dir", gem.getParent());
        assertEquals(COLUMNS, columns("legacy", "any"));
        assertEquals("[]", columns("unknown", "any"));
    }

    @Test(expected = GemException.class)
    public void getColumnsRejectsAnEmptyName() {
        // An empty dataset name throws, unlike an unknown database, which gives an empty list.
        manager.getColumns("usa", "");
    }

    @Test
    public void getExpirationInfoGivesTheDateOfEachDataset() {
        // Both usa names share the consumer file and so print yesterday's date as %tF, and each
        // tree level is indented two spaces.
        assertEquals(String.format("GeoEnrichment Module\n  eu\n  usa\n    consumer expires %1$tF\n"
                + "    again expires %1$tF", EXPIRED), manager.getExpirationInfo().toString());
    }

    private String columns(String database, String dataset) {
        return manager.getColumns(database, dataset).stream()
                .map(column -> column.getName() + " " + column.getType())
                .collect(Collectors.toList()).toString();
    }
}
