/*
 * Read-only view of one archive, keyed by agent id in descriptions.
 */
package com.bridarix.descriptions;

/**
 * Locations of one archive; any of the four values may be null.
 */
public interface ArchiveJournalDirs {

    String getArchiveDir();

    String getJournalDir();

    String getRegion();

    String getRequirementsName();

}
