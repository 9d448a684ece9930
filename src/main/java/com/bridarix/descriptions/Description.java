/*
 * Contract for a database description: name, template, options, per-group option and
 * tag-constraint maps, variables and archives, a Status and database UUID, a LiveStatus with
 * per-key unmet messages, and encodeBase methods that render it as a Tag.
 */
package com.bridarix.descriptions;

import com.bridarix.xml.Tag;

import java.util.List;
import java.util.Map;

public interface Description {

    public enum Status {
        STOPPED, STARTED;
    }

    public enum LiveStatus {
        STOPPED, STARTED, ERROR, MET;
    }

    String getName();

    String getTemplateName();

    Map<String, String> getOptions();

    Map<String, Map<String, String>> getGroupOptions();

    Map<String, Map<String, String>> getTagConstraints();

    Map<String, String> getVariables();

    Map<String, String> getVariables(Mapper<String, String> idMapper);

    Map<String, ArchiveJournalDirs> getArchives();

    Status getStatus();

    String getDatabaseUuid();

    LiveStatus getLiveStatus();

    Map<String, List<String>> getUnmetMessages();

    Tag encodeBase();

    Tag encodeBase(Tag tag);

}
