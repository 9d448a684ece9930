/*
 * Reads a Tag that lists disabled peers and stopped databases into sets, along with the optional
 * Domain attribute. The constructor walks the Peers children and keeps each one that has a PeerId,
 * together with its untilRestart flag, which is false when absent. It then walks the Databases
 * children and keeps each Name. Children that lack the attribute are skipped.
 */
package com.bridarix.descriptions;

import com.bridarix.xml.Tag;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class DisabledEnforcerInfo {

    private String domainEnforcer;
    /**
     * DisabledPeerInfo defines no equals or hashCode, so this set compares entries by identity and
     * two Peers entries with the same PeerId both remain.
     */
    private final Set<DisabledPeerInfo> peerIds = new HashSet<>();
    private final Set<String> stoppedDatabases = new HashSet<>();

    public DisabledEnforcerInfo(Tag tag) {
        domainEnforcer = tag.getAttribute("Domain", null);

        Tag peers = tag.findChild("Peers");
        Iterator<Tag> iter = peers.children();
        while (iter.hasNext()) {
            Tag peerTag = iter.next();
            String peerId = peerTag.getAttribute("PeerId", null);
            if (peerId != null) {
                peerIds.add(new DisabledPeerInfo(peerId, peerTag.getBooleanAttribute("untilRestart",
                        false)));
            }
        }

        Tag dbs = tag.findChild("Databases");
        iter = dbs.children();
        while (iter.hasNext()) {
            String db = iter.next().getAttribute("Name", null);
            if (db != null) {
                stoppedDatabases.add(db);
            }
        }
    }

    public String getDomainEnforcer() {
        return domainEnforcer;
    }

    /**
     * Returns the internal set itself, so changes made by callers show up here.
     */
    public Set<DisabledPeerInfo> getPeerIds() {
        return peerIds;
    }

    public Set<String> getStoppedDatabaseNames() {
        return stoppedDatabases;
    }

    public static class DisabledPeerInfo {

        private final String peerId;
        private final boolean untilRestart;

        public DisabledPeerInfo(String peerId, boolean untilRestart) {
            this.peerId = peerId;
            this.untilRestart = untilRestart;
        }

        public boolean isUntilRestart() {
            return untilRestart;
        }

        public String getPeerId() {
            return peerId;
        }
    }

}
