/*
 * Tests writing archives into an archive list tag and reading them back from the parent tag that
 * holds the list, as well as equality and the text form of ArchiveJournalDirsImpl. getArchivesTag
 * maps each agent id on the way out; getArchives returns an empty map when the parent, the list or
 * an archive's parts are missing, instead of throwing.
 */
package com.bridarix.impl.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.bridarix.descriptions.ArchiveJournalDirs;
import com.bridarix.impl.util.ArchiveUtil.ArchiveJournalDirsImpl;
import com.bridarix.xml.Tag;
import com.bridarix.xml.TagFactory;

import java.util.Map;

import org.junit.jupiter.api.Test;

class ArchiveUtilTest {

    @Test
    void archivesRoundTripWithMappedIdsAndNullFields() {
        ArchiveJournalDirs full = new ArchiveJournalDirsImpl("/a", "/j", "east", "req");
        // Null fields must survive the round trip and print as empty brackets.
        ArchiveJournalDirs sparse = new ArchiveJournalDirsImpl("/b", null, null, null);
        Tag message = TagFactory.createTag("Message");
        // The mapper is applied to the keys when encoding, so 1 and 2 come back as agent1 and
        // agent2.
        message.addChild(ArchiveUtil.getArchivesTag(Map.of("1", full, "2", sparse), arg -> "agent" + arg));

        Map<String, ArchiveJournalDirs> archives = ArchiveUtil.getArchives(message);

        Map<String, ArchiveJournalDirs> expected = Map.of("agent1", full, "agent2", sparse);
        assertEquals(expected, archives);
        // hashCode must agree with equals for decoded archives to behave as values in hashed maps
        // and sets.
        assertEquals(expected.hashCode(), archives.hashCode());
        assertEquals("SM location: RequirementsName=[], Region=[], Archive=[/b], Journal-dir=[]",
                archives.get("agent2").toString());
    }

    @Test
    void incompleteOrMissingArchivesAreSkipped() {
        Tag message = TagFactory.createTag("Message");
        Tag list = message.addChild(ArchiveUtil.ARCHIVE_LIST_TAG_NAME);
        // One archive has info but no agent id and the other an agent id but no info; both are
        // skipped.
        list.addChild(ArchiveUtil.ARCHIVE_TAG_NAME).addChild(ArchiveUtil.ARCHIVE_INFO_TAG_NAME);
        list.addChild(ArchiveUtil.ARCHIVE_TAG_NAME).addAttribute(ArchiveUtil.AGENT_ID_ATTR_NAME, "a1");

        assertEquals(Map.of(), ArchiveUtil.getArchives(message));
        // A null parent is accepted and gives an empty map, as does a parent without an archive
        // list.
        assertEquals(Map.of(), ArchiveUtil.getArchives(null));
        assertEquals(Map.of(), ArchiveUtil.getArchives(TagFactory.createTag("Message")));
    }

    @Test
    void archivesAreEqualOnlyWhenAllFourFieldsMatch() {
        ArchiveJournalDirs archive = new ArchiveJournalDirsImpl("/a", "/j", "east", "req");
        // Each of the four fields takes part in equals, and a null field never equals a set one.
        assertEquals(new ArchiveJournalDirsImpl("/a", "/j", "east", "req"), archive);
        assertNotEquals(new ArchiveJournalDirsImpl(null, "/j", "east", "req"), archive);
        assertNotEquals(new ArchiveJournalDirsImpl("/a", "/k", "east", "req"), archive);
        assertNotEquals(new ArchiveJournalDirsImpl("/a", "/j", null, "req"), archive);
        assertNotEquals(new ArchiveJournalDirsImpl("/a", "/j", "east", "other"), archive);
        assertEquals("SM location: RequirementsName=[req], Region=[east], Archive=[/a], Journal-dir=[/j]",
                archive.toString());
    }

}
