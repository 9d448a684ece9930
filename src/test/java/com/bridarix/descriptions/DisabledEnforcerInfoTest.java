/*
 * Tests how DisabledEnforcerInfo reads a DisabledEnforcer tag: the Domain attribute, the Peer
 * children under Peers with their untilRestart flag, and the Database names under Databases. The
 * tags are built in memory with TagFactory, so no XML text is parsed, and each malformed child
 * checks one rule of how incomplete entries are handled.
 */
package com.bridarix.descriptions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.bridarix.descriptions.DisabledEnforcerInfo.DisabledPeerInfo;
import com.bridarix.xml.Tag;
import com.bridarix.xml.TagFactory;

import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class DisabledEnforcerInfoTest {

    @Test
    void readsDomainPeersAndDatabases() {
        Tag tag = TagFactory.createTag("DisabledEnforcer");
        tag.addAttribute("Domain", "domain-1");
        Tag peers = tag.addChild("Peers");
        // A peer without untilRestart is expected to read as false.
        peers.addChild("Peer").addAttribute("PeerId", "p1");
        Tag untilRestart = peers.addChild("Peer");
        untilRestart.addAttribute("PeerId", "p2");
        untilRestart.addAttribute("untilRestart", "true");
        // A peer with no PeerId is expected to be left out entirely, so only p1 and p2 appear.
        peers.addChild("Peer").addAttribute("untilRestart", "true");
        Tag databases = tag.addChild("Databases");
        databases.addChild("Database").addAttribute("Name", "db1");
        // The duplicate db1 collapses, since stopped database names come back as a set.
        databases.addChild("Database").addAttribute("Name", "db1");
        databases.addChild("Database").addAttribute("Name", "db2");
        // A database with no Name attribute is expected to be skipped rather than read as null.
        databases.addChild("Database");

        DisabledEnforcerInfo info = new DisabledEnforcerInfo(tag);

        assertEquals("domain-1", info.getDomainEnforcer());
        assertEquals(Map.of("p1", false, "p2", true), info.getPeerIds().stream()
                .collect(Collectors.toMap(DisabledPeerInfo::getPeerId, DisabledPeerInfo::isUntilRestart)));
        assertEquals(Set.of("db1", "db2"), info.getStoppedDatabaseNames());
    }

    @Test
    void domainIsNullWhenAbsent() {
        Tag tag = TagFactory.createTag("DisabledEnforcer");
        tag.addChild("Peers");
        tag.addChild("Databases");
        // Peers and Databases are present but empty; only the missing Domain is under test here.
        assertNull(new DisabledEnforcerInfo(tag).getDomainEnforcer());
    }

}
