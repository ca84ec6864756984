/*
 * Checks that RemoteGem registers the datasets named in its Properties on initialize and adds
 * later registerDataset calls to them. It also checks that readData refuses expired, unregistered
 * and absent datasets.
 */
package com.pb.gem.component.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.pb.gem.Datasets;
import com.pb.gem.GemModel;
import com.pb.gem.exceptions.GemExpiredDataSetException;
import com.pb.gem.exceptions.GemInputException;

import java.io.File;
import java.time.LocalDate;
import java.util.List;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RemoteGemTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void readDataReadsConfiguredAndRegisteredDatasets() throws Exception {
        Properties properties = new Properties();
        properties.setProperty("GEM_DB_NAME0", "consumer");
        properties.setProperty("GEM_DB_PATH0", Datasets.make(folder.getRoot(), "consumer", LocalDate.now()));
        RemoteGem gem = new RemoteGem(properties);
        gem.initialize();
        // Null properties still initialize, and this instance does not see the other's consumer
        // dataset.
        RemoteGem other = new RemoteGem(null);
        other.initialize();
        assertFalse(other.getDatasetNames().contains("consumer"));

        GemModel row = gem.readData("consumer", "P1");
        assertEquals("NY", row.get("S"));
        assertEquals(1.5, row.get("D"));
        // A PBKEY that no schema holds gives an empty model, not an exception.
        assertTrue(gem.readData("consumer", "P2").isEmpty());

        // The suffix is appended here to show that it is stripped before connecting.
        gem.registerDataset(Datasets.make(folder.getRoot(), "added", LocalDate.now()) + ".mv.db", "added");
        assertTrue(gem.getDatasetNames().containsAll(List.of("consumer", "added")));
        // The INTEGER column comes back as an Integer, so the autoboxed 2 matches.
        assertEquals(2, gem.readData("added", "P1").get("I"));
    }

    @Test
    public void readDataRefusesExpiredUnknownAndMissingDatasets() throws Exception {
        RemoteGem gem = new RemoteGem(null);
        gem.initialize();
        gem.registerDataset(Datasets.make(folder.getRoot(), "old", LocalDate.now().minusDays(1)), "old");
        gem.registerDataset(new File(folder.getRoot(), "missing").getPath(), "missing");

        assertThrows(GemExpiredDataSetException.class, () -> gem.readData("old", "P1"));
        assertThrows(GemInputException.class, () -> gem.readData("never", "P1"));
        assertThrows(GemInputException.class, () -> gem.readData("missing", "P1"));
        // Gem connects with IFEXISTS=TRUE, so the failed read leaves no database file behind.
        assertFalse(new File(folder.getRoot(), "missing.mv.db").exists());
    }
}
