package com.pb.gem;

import java.sql.Date;

/**
 * The information that a dataset's DBINFO table holds.
 */
public class GemDBInfo {
    /**
     * This is null when the DBINFO column holds SQL NULL.
     */
    private final Date expirationDate;

    /**
     * Package-private, so only Gem builds instances.
     */
    GemDBInfo(Date expirationDate) {
        this.expirationDate = expirationDate;
    }

    /**
     * Returns the date after which the dataset's data may no longer be read.
     * @return the expiration date
     */
    public Date getExpirationDate() {
        return expirationDate;
    }
}
