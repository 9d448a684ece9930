/*
 * Tests both encodings of a description against each other: a stored configuration carries a
 * Status and a database UUID but no live state, while a message carries a LiveStatus and
 * per-region unmet messages, with ids passed through a mapper. builder() returns one fully filled
 * builder that most tests start from, changing a single part before encoding. Later tests cover
 * the unmanaged description, the views a built description hands out, and the checks the strict
 * decoder makes.
 */
package com.bridarix.impl.descriptions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bridarix.descriptions.ArchiveJournalDirs;
import com.bridarix.descriptions.Description;
import com.bridarix.descriptions.Description.LiveStatus;
import com.bridarix.descriptions.Description.Status;
import com.bridarix.descriptions.Mapper;
import com.bridarix.impl.descriptions.DescriptionImpl.DescriptionBuilder;
import com.bridarix.impl.descriptions.DescriptionImpl.DescriptionTagDecoder;
import com.bridarix.impl.util.ArchiveUtil.ArchiveJournalDirsImpl;
import com.bridarix.xml.Tag;
import com.bridarix.xml.TagFactory;
import com.bridarix.xml.XmlException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class DescriptionImplTest {

    /**
     * The prefix makes mapped values easy to spot: h1 turns into mapped-h1 and agent1 into
     * mapped-agent1.
     */
    private static final Mapper<String, String> ID_MAPPER = arg -> "mapped-" + arg;

    /**
     * Kept in a field so decoded archives can be compared with the very map given to the builder.
     */
    private final Map<String, ArchiveJournalDirs> archives = Map.of("agent1",
            new ArchiveJournalDirsImpl("/archive", "/journal", "east", "req"));

    private DescriptionBuilder builder() {
        return new DescriptionBuilder().withName("db1").withTemplateName("Single Host")
                .withOptions(Map.of("commit", "local", "ping", "5"))
                .withGroupOptions(Map.of("TE", Map.of("mem", "2g")))
                .withTagConstraints(Map.of("SM", Map.of("disk", "ssd")))
                .withVariables(Map.of("HOST", "h1", "ZONE", "z1"))
                .withArchives(archives);
    }

    @Test
    void storedConfigurationRoundTrips() throws XmlException {
        // Status and UUID exist only in the stored form; the null live status and unmet messages
        // show that nothing message-only is read back.
        Description decoded = DescriptionImpl.decodeConfig(builder().encodeConfig(Status.STARTED, "uuid-1"));

        assertEquals("db1", decoded.getName());
        assertEquals("Single Host", decoded.getTemplateName());
        assertEquals(Map.of("commit", "local", "ping", "5"), decoded.getOptions());
        assertEquals(Map.of("TE", Map.of("mem", "2g")), decoded.getGroupOptions());
        assertEquals(Map.of("SM", Map.of("disk", "ssd")), decoded.getTagConstraints());
        assertEquals(Map.of("HOST", "h1", "ZONE", "z1"), decoded.getVariables());
        assertEquals(archives, decoded.getArchives());
        assertEquals(Status.STARTED, decoded.getStatus());
        assertEquals("uuid-1", decoded.getDatabaseUuid());
        assertNull(decoded.getLiveStatus());
        assertNull(decoded.getUnmetMessages());
    }

    @Test
    void storedConfigurationRefusesLiveStatusText() {
        Tag tag = builder().encodeConfig(Status.STOPPED, "uuid-1");
        // MET is a live status value, not a Status name, so decodeConfig is expected to throw
        // IllegalArgumentException.
        tag.findChild(DescriptionImpl.STATUS_TAG_NAME).setText("MET");
        assertThrows(IllegalArgumentException.class, () -> DescriptionImpl.decodeConfig(tag));
    }

    @Test
    void emptyGroupsAndNullValuesAreNotReadBack() throws XmlException {
        // HashMap, because Map.of refuses null values; both the null-valued option and the TE
        // group with no options vanish after a round trip, leaving empty maps rather than null.
        Map<String, String> options = new HashMap<>();
        options.put("unset", null);
        Description decoded = DescriptionImpl.decodeConfig(builder().withOptions(options)
                .withGroupOptions(Map.of("TE", Map.of())).encodeConfig(Status.STARTED, "uuid-1"));
        assertEquals(Map.of(), decoded.getOptions());
        assertEquals(Map.of(), decoded.getGroupOptions());
    }

    @Test
    void messageRoundTripsWithMappedIds() throws XmlException {
        // east has two messages and west none; the decoded map keeps their order and gives west an
        // empty list.
        Tag requirements = TagFactory.createTag(DescriptionImpl.DB_REQ_STATUS_TAG_NAME);
        Tag east = requirements.addChild("RegionStatus");
        east.addAttribute(DescriptionImpl.REGION_ATTR_NAME, "east");
        east.addChild("Message").setText("too few SMs");
        east.addChild("Message").setText("too few TEs");
        requirements.addChild("RegionStatus").addAttribute(DescriptionImpl.REGION_ATTR_NAME, "west");

        Description decoded = DescriptionImpl.decodeMessage(builder().encodeMessage(ID_MAPPER, LiveStatus.MET,
                requirements));

        assertEquals(LiveStatus.MET, decoded.getLiveStatus());
        assertEquals(Map.of("east", List.of("too few SMs", "too few TEs"), "west", List.of()),
                decoded.getUnmetMessages());
        // Only HOST is mapped while ZONE keeps z1; the archive key becomes mapped-agent1 while its
        // value stays equal to the original.
        assertEquals(Map.of("HOST", "mapped-h1", "ZONE", "z1"), decoded.getVariables());
        assertEquals(Map.of("mapped-agent1", archives.get("agent1")), decoded.getArchives());
        // Status and UUID are config-only, so a decoded message has neither.
        assertNull(decoded.getStatus());
        assertNull(decoded.getDatabaseUuid());
    }

    @Test
    void unmanagedDescription() {
        // Built without a builder; unlike a stored configuration, its unmet messages are an empty
        // map rather than null.
        Description description = DescriptionImpl.getUnmanagedDescription("legacy");

        assertEquals("legacy", description.getName());
        assertEquals("UnmanagedTemplate", description.getTemplateName());
        assertEquals(LiveStatus.STARTED, description.getLiveStatus());
        assertEquals(Map.of(), description.getUnmetMessages());
        assertNull(description.getStatus());
        assertNull(description.getDatabaseUuid());
        assertTrue(description.getOptions().isEmpty() && description.getGroupOptions().isEmpty()
                && description.getTagConstraints().isEmpty() && description.getVariables().isEmpty()
                && description.getArchives().isEmpty());
    }

    @Test
    void views() throws XmlException {
        // A mutable map, so a later change can show whether the description copied it.
        Map<String, String> variables = new HashMap<>(Map.of("HOST", "h1", "ZONE", "z1"));
        Description description = builder().withVariables(variables).build();

        // The mapped view is a new map: writing to it leaves the description unchanged.
        Map<String, String> mapped = description.getVariables(ID_MAPPER);
        assertEquals(Map.of("HOST", "mapped-h1", "ZONE", "z1"), mapped);
        mapped.put("NEW", "v");
        assertEquals(Map.of("HOST", "h1", "ZONE", "z1"), description.getVariables());

        // Plain getters hand out unmodifiable views, yet a later put into the map given to the
        // builder shows through, so the builder keeps that map rather than a copy.
        assertThrows(UnsupportedOperationException.class, () -> description.getVariables().put("X", "y"));
        assertThrows(UnsupportedOperationException.class, () -> description.getOptions().clear());
        variables.put("LATE", "seen");
        assertEquals("seen", description.getVariables().get("LATE"));

        // encodeBase(tag) fills and returns the tag it is given; encodeBase() makes its own, which
        // decodeConfig can still read back.
        Tag given = TagFactory.createTag("Other");
        assertSame(given, description.encodeBase(given));
        Description decoded = DescriptionImpl.decodeConfig(description.encodeBase());
        assertEquals("h1", decoded.getVariables().get("HOST"));
        assertEquals(archives, decoded.getArchives());
    }

    @Test
    void checkedDecodingRefusesMalformedTags() {
        Tag wrongName = TagFactory.createTag("Databas");
        wrongName.addAttribute(DescriptionImpl.DATABASE_NAME_ATTR_NAME, "a<b");
        // In checked mode a root with the wrong name is refused, and the message embeds the tag's
        // XML with a<b escaped by TagImpl.toString().
        IllegalArgumentException refused = assertThrows(IllegalArgumentException.class,
                () -> new DescriptionTagDecoder(wrongName, true));
        assertEquals("Invalid description tag: <Databas DatabaseName=\"a&lt;b\"/>", refused.getMessage());

        Tag badOption = builder().build().encodeBase();
        // An option child with an unexpected name is refused when the options are read; the
        // message has both names filled in.
        badOption.findChild(DescriptionImpl.OPTION_LIST_TAG_NAME).addChild("Opt").addAttribute("Key", "k");
        refused = assertThrows(IllegalArgumentException.class,
                () -> new DescriptionTagDecoder(badOption, true).getOptions());
        assertEquals("Expected tag Option but found Opt", refused.getMessage());

        Tag badGroup = builder().build().encodeBase();
        // A group child named Group instead of ProcessGroup fails the same way when group options
        // are read.
        badGroup.findChild(DescriptionImpl.GROUP_OPTION_LIST_TAG_NAME).addChild("Group");
        refused = assertThrows(IllegalArgumentException.class,
                () -> new DescriptionTagDecoder(badGroup, true).getGroupOptions());
        assertEquals("Expected ProcessGroup but found Group", refused.getMessage());

        Tag noTemplate = TagFactory.createTag(DescriptionImpl.DESCRIPTION_TAG_NAME);
        noTemplate.addAttribute(DescriptionImpl.DATABASE_NAME_ATTR_NAME, "db1");
        // A missing template or database name is reported as XmlException rather than
        // IllegalArgumentException.
        assertThrows(XmlException.class, () -> new DescriptionTagDecoder(noTemplate, true).decodeConfig());

        Tag noName = TagFactory.createTag(DescriptionImpl.DESCRIPTION_TAG_NAME);
        noName.addChild(DescriptionImpl.TEMPLATE_TAG_NAME).setText("Single Host");
        assertThrows(XmlException.class, () -> new DescriptionTagDecoder(noName, true).decodeConfig());

        Tag noKey = builder().build().encodeBase();
        // A variable with text but no key attribute also fails with XmlException.
        noKey.findChild(DescriptionImpl.VARIABLE_LIST_TAG_NAME).addChild(DescriptionImpl.VARIABLE_TAG_NAME)
                .setText("v");
        assertThrows(XmlException.class, () -> new DescriptionTagDecoder(noKey, true).getVariables());
    }

}
