/*
 * Immutable database description that is decoded from and encoded to a Tag tree.
 * DescriptionTagDecoder reads the name attribute, the Template text, the Options and Variables
 * key/value lists, the GroupOptions and TagConstraints lists of ProcessGroup elements, and the
 * archives. It then reads either a Status plus DatabaseUUID (config form) or a LiveStatus plus
 * per-region unmet messages (message form). DescriptionBuilder assembles the same fields in code
 * and can encode either form. encodeBase writes the shared fields, passing HOST variables and
 * archive ids through an id mapper when one is given.
 */
package com.bridarix.impl.descriptions;

import com.bridarix.descriptions.ArchiveJournalDirs;
import com.bridarix.descriptions.Description;
import com.bridarix.descriptions.Mapper;
import com.bridarix.impl.Constants;
import com.bridarix.impl.util.ArchiveUtil;
import com.bridarix.impl.util.Preconditions;
import com.bridarix.xml.Tag;
import com.bridarix.xml.TagFactory;
import com.bridarix.xml.XmlException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DescriptionImpl implements Description {

    public static final String DESCRIPTION_TAG_NAME = "Database";
    public static final String DATABASE_NAME_ATTR_NAME = "DatabaseName";
    public static final String TEMPLATE_TAG_NAME = "Template";
    public static final String OPTION_LIST_TAG_NAME = "Options";
    public static final String OPTION_TAG_NAME = "Option";
    public static final String PROCESS_GROUP_TAG_NAME = "ProcessGroup";
    public static final String PROCESS_GROUP_NAME_ATTR_NAME = "Name";
    public static final String GROUP_OPTION_LIST_TAG_NAME = "GroupOptions";
    public static final String GROUP_OPTION_TAG_NAME = "GroupOption";
    public static final String TAG_CONSTRAINT_LIST_TAG_NAME = "TagConstraints";
    public static final String TAG_CONSTRAINT_TAG_NAME = "TagConstraint";
    public static final String VARIABLE_LIST_TAG_NAME = "Variables";
    public static final String VARIABLE_TAG_NAME = "Variable";
    public static final String KEY_ATTR_NAME = "Key";
    public static final String STATUS_TAG_NAME = "Status";
    public static final String DATABASE_UUID_TAG_NAME = "DatabaseUUID";
    public static final String DB_REQ_STATUS_TAG_NAME = "DatabaseRequirementsStatus";
    public static final String REGION_ATTR_NAME = "Region";
    /**
     * Variable key whose value is an id that getVariables(Mapper) rewrites, and so is rewritten
     * during message encoding.
     */
    public static final String HOST_KEY = "HOST";

    private final String name;
    private final String templateName;
    private final Map<String, String> options;
    private final Map<String, Map<String, String>> groupOptions;
    private final Map<String, Map<String, String>> tagConstraints;
    private final Map<String, String> variables;
    private final Map<String, ArchiveJournalDirs> archives;
    /**
     * Decoding fills either status and databaseUuid (decodeConfig) or liveStatus and unmetMessages
     * (decodeMessage), leaving the other pair null; the builder can set any of them.
     */
    private final Status status;
    private final String databaseUuid;
    private final LiveStatus liveStatus;
    private final Map<String, List<String>> unmetMessages;

    /**
     * Minimal description with only the name, the unmanaged template name and STARTED set, plus an
     * empty rather than null unmet-message map; status and databaseUuid stay null and the other
     * maps stay empty.
     */
    public static Description getUnmanagedDescription(String dbName) {
        return new DescriptionBuilder().withName(dbName).withTemplateName(Constants.UNMANAGED_TEMPLATE)
                .withLiveStatus(LiveStatus.STARTED).withUnmetMessages(new HashMap<String, List<String>>()).build();
    }

    /**
     * Reads the config form, which carries Status and DatabaseUUID; the tag's own name is not
     * checked.
     */
    public static Description decodeConfig(Tag descriptionTag) throws XmlException {
        return new DescriptionTagDecoder(descriptionTag).decodeConfig();
    }

    /**
     * Reads the message form, whose Status text must name a LiveStatus and whose unmet messages
     * come from the DatabaseRequirementsStatus child.
     */
    public static Description decodeMessage(Tag descriptionTag) throws XmlException {
        return new DescriptionTagDecoder(descriptionTag).decodeMessage();
    }

    /**
     * Collects fields for a DescriptionImpl; map fields start empty and status fields start null,
     * so unset values match what decoding yields for absent elements.
     */
    public static class DescriptionBuilder {

        private String name = null;
        private String templateName = null;
        private Map<String, String> options = new HashMap<String, String>();
        private Map<String, Map<String, String>> groupOptions = new HashMap<String, Map<String, String>>();
        private Map<String, Map<String, String>> tagConstraints = new HashMap<String, Map<String, String>>();
        private Map<String, String> variables = new HashMap<String, String>();
        private Map<String, ArchiveJournalDirs> archives = new HashMap<String, ArchiveJournalDirs>();
        private Status status = null;
        private String databaseUuid = null;
        private LiveStatus liveStatus = null;
        private Map<String, List<String>> unmetMessages = null;

        public DescriptionBuilder withName(String name) {
            this.name = name;
            return this;
        }

        public DescriptionBuilder withTemplateName(String templateName) {
            this.templateName = templateName;
            return this;
        }

        /**
         * The map is not copied: build wraps it in an unmodifiable view, so later changes by the
         * caller still show through, and passing null here makes build fail with a
         * NullPointerException.
         */
        public DescriptionBuilder withOptions(Map<String, String> options) {
            this.options = options;
            return this;
        }

        public DescriptionBuilder withGroupOptions(Map<String, Map<String, String>> groupOptions) {
            this.groupOptions = groupOptions;
            return this;
        }

        public DescriptionBuilder withTagConstraints(Map<String, Map<String, String>> tagConstraints) {
            this.tagConstraints = tagConstraints;
            return this;
        }

        public DescriptionBuilder withVariables(Map<String, String> variables) {
            this.variables = variables;
            return this;
        }

        public DescriptionBuilder withArchives(Map<String, ArchiveJournalDirs> archives) {
            this.archives = archives;
            return this;
        }

        public DescriptionBuilder withStatus(Status status) {
            this.status = status;
            return this;
        }

        public DescriptionBuilder withDatabaseUuid(String databaseUuid) {
            this.databaseUuid = databaseUuid;
            return this;
        }

        public DescriptionBuilder withLiveStatus(LiveStatus liveStatus) {
            this.liveStatus = liveStatus;
            return this;
        }

        /**
         * Left null unless set; build keeps null as null, unlike the other maps.
         */
        public DescriptionBuilder withUnmetMessages(Map<String, List<String>> unmetMessages) {
            this.unmetMessages = unmetMessages;
            return this;
        }

        /**
         * Each call creates a new description over the same maps the builder holds.
         */
        public DescriptionImpl build() {
            return new DescriptionImpl(name, templateName, options, groupOptions, tagConstraints, variables, archives,
                    status, databaseUuid, liveStatus, unmetMessages);
        }

        /**
         * Encodes the config form, writing the status and databaseUuid arguments rather than the
         * builder's own fields. status.toString() gives the enum name, such as STARTED, which
         * decodeConfig reads back with Status.valueOf.
         */
        public Tag encodeConfig(Status status, String databaseUuid) {
            DescriptionImpl description = build();
            Tag descriptionTag = description.encodeBase();
            descriptionTag.addChild(STATUS_TAG_NAME).setText(status.toString());
            descriptionTag.addChild(DATABASE_UUID_TAG_NAME).setText(databaseUuid);
            return descriptionTag;
        }

        /**
         * Encodes the message form with HOST variables and archive ids passed through idMapper;
         * requirementsStatus is attached as is, and decodeMessage finds it only if it is named
         * DatabaseRequirementsStatus.
         */
        public Tag encodeMessage(Mapper<String, String> idMapper, LiveStatus liveStatus, Tag requirementsStatus) {
            DescriptionImpl description = build();
            Tag descriptionTag = description.encodeBase(TagFactory.createTag(DESCRIPTION_TAG_NAME), idMapper);
            descriptionTag.addChild(STATUS_TAG_NAME).setText(liveStatus.toString());
            descriptionTag.addChild(requirementsStatus);
            return descriptionTag;
        }
    }

    /**
     * Reads fields from one description tag on demand; each getter re-reads the tag, so the decode
     * methods can be called repeatedly.
     */
    public static class DescriptionTagDecoder {

        private Tag descriptionTag;

        public DescriptionTagDecoder(Tag descriptionTag) {
            this(descriptionTag, false);
        }

        /**
         * With checkName true the tag must be named Database; the one-argument constructor skips
         * this check.
         */
        public DescriptionTagDecoder(Tag descriptionTag, boolean checkName) {
            Preconditions.checkArgument(!checkName || descriptionTag.isNamed(DESCRIPTION_TAG_NAME),
                    "Invalid description tag: " + descriptionTag);
            this.descriptionTag = descriptionTag;
        }

        public Description decodeConfig() throws XmlException {
            String statusString = getStatus();
            // Text that is not an enum name makes valueOf throw IllegalArgumentException; for
            // example, ERROR is a valid LiveStatus but not a valid Status.
            Status status = statusString != null ? Status.valueOf(statusString) : null;
            return new DescriptionImpl(getName(), getTemplateName(), getOptions(), getGroupOptions(),
                    getTagConstraints(), getVariables(), getArchives(), status, getDatabaseUuid(), null, null);
        }

        public Description decodeMessage() throws XmlException {
            String statusString = getStatus();
            // The same rule applies for LiveStatus, whose accepted names are STOPPED, STARTED,
            // ERROR and MET.
            LiveStatus liveStatus = statusString != null ? LiveStatus.valueOf(statusString) : null;
            return new DescriptionImpl(getName(), getTemplateName(), getOptions(), getGroupOptions(),
                    getTagConstraints(), getVariables(), getArchives(), null, null, liveStatus, getUnmetMessages());
        }

        public String getName() throws XmlException {
            return descriptionTag.getAttribute(DATABASE_NAME_ATTR_NAME);
        }

        public String getTemplateName() throws XmlException {
            // Template is read with getChild, unlike the optional lists, which are read with
            // findChild and give an empty map when absent.
            Tag templateTag = descriptionTag.getChild(TEMPLATE_TAG_NAME);
            return templateTag.getText();
        }

        public Map<String, String> getOptions() throws XmlException {
            return getMap(descriptionTag.findChild(OPTION_LIST_TAG_NAME), OPTION_TAG_NAME);
        }

        public Map<String, Map<String, String>> getGroupOptions() throws XmlException {
            return getGroupedMap(descriptionTag.findChild(GROUP_OPTION_LIST_TAG_NAME), GROUP_OPTION_TAG_NAME);
        }

        public Map<String, Map<String, String>> getTagConstraints() throws XmlException {
            return getGroupedMap(descriptionTag.findChild(TAG_CONSTRAINT_LIST_TAG_NAME), TAG_CONSTRAINT_TAG_NAME);
        }

        public Map<String, String> getVariables() throws XmlException {
            return getMap(descriptionTag.findChild(VARIABLE_LIST_TAG_NAME), VARIABLE_TAG_NAME);
        }

        public Map<String, ArchiveJournalDirs> getArchives() {
            return ArchiveUtil.getArchives(descriptionTag);
        }

        /**
         * Returns null when there is no Status child; decodeConfig and decodeMessage then leave
         * their status null.
         */
        public String getStatus() {
            Tag statusTag = descriptionTag.findChild(STATUS_TAG_NAME);
            if (statusTag != null) {
                return statusTag.getText();
            }
            return null;
        }

        public String getDatabaseUuid() {
            Tag uuidTag = descriptionTag.findChild(DATABASE_UUID_TAG_NAME);
            if (uuidTag != null) {
                return uuidTag.getText();
            }
            return null;
        }

        /**
         * Maps region name to a message list: each child of DatabaseRequirementsStatus supplies
         * the Region attribute, and the text of each of that child's own children is appended. A
         * region with no children maps to an empty list, and a repeated region replaces the
         * earlier list. For example, Region east with messages m1 and m2, plus Region west with
         * none, yields {east=[m1, m2], west=[]}.
         */
        public Map<String, List<String>> getUnmetMessages() throws XmlException {
            Map<String, List<String>> regionMessages = new HashMap<String, List<String>>();
            Tag reqStatusTag = descriptionTag.findChild(DB_REQ_STATUS_TAG_NAME);
            for (Tag regionMessagesTag : reqStatusTag) {
                String regionName = regionMessagesTag.getAttribute(REGION_ATTR_NAME);
                List<String> messages = new ArrayList<String>();
                // The list is put into the map before it is filled; because it is the same object,
                // the messages added below appear in the map.
                regionMessages.put(regionName, messages);
                for (Tag processStatusTag : regionMessagesTag) {
                    messages.add(processStatusTag.getText());
                }
            }
            return regionMessages;
        }

        /**
         * Turns a list element into a map from Key to text; a null mapTag yields an empty map.
         * Every child must be named entryTagName, and entries whose text is null are dropped. A
         * repeated Key keeps the later value, so Key=a with text 1 followed by Key=a with text 2
         * gives {a=2}.
         */
        private static Map<String, String> getMap(Tag mapTag, String entryTagName) throws XmlException {
            Map<String, String> map = new HashMap<String, String>();
            if (mapTag != null) {
                for (Tag entry : mapTag) {
                    Preconditions.checkArgument(entry.isNamed(entryTagName), "Expected tag %s but found %s",
                            entryTagName, entry.getName());
                    String key = entry.getAttribute(KEY_ATTR_NAME);
                    String value = entry.getText();
                    if (value != null) {
                        map.put(key, value);
                    }
                }
            }
            return map;
        }

        /**
         * Maps each ProcessGroup's Name attribute to its entries as read by getMap. Every child
         * must be a ProcessGroup, and each kept inner map is made unmodifiable. Groups with no
         * entries are omitted, so an empty group written by getTagFromGroupedMap does not come
         * back on decode.
         */
        private static Map<String, Map<String, String>> getGroupedMap(Tag groupedMapTag, String entryTagName)
                throws XmlException {
            Map<String, Map<String, String>> groupedMap = new HashMap<String, Map<String, String>>();
            if (groupedMapTag != null) {
                for (Tag groupTag : groupedMapTag) {
                    Preconditions.checkArgument(groupTag.isNamed(PROCESS_GROUP_TAG_NAME),
                            "Expected %s but found %s", PROCESS_GROUP_TAG_NAME, groupTag.getName());
                    String groupName = groupTag.getAttribute(PROCESS_GROUP_NAME_ATTR_NAME);
                    Map<String, String> map = getMap(groupTag, entryTagName);
                    if (!map.isEmpty()) {
                        groupedMap.put(groupName, Collections.unmodifiableMap(map));
                    }
                }
            }
            return groupedMap;
        }
    }

    /**
     * Maps are wrapped in unmodifiable views, not copied, so a caller that still holds a builder
     * map can change what this object returns; only unmetMessages may be null.
     */
    private DescriptionImpl(String name, String templateName, Map<String, String> options,
            Map<String, Map<String, String>> groupOptions, Map<String, Map<String, String>> tagConstraints,
            Map<String, String> variables, Map<String, ArchiveJournalDirs> archives, Status status,
            String databaseUuid, LiveStatus liveStatus, Map<String, List<String>> unmetMessages) {
        this.name = name;
        this.templateName = templateName;
        this.options = Collections.unmodifiableMap(options);
        this.groupOptions = Collections.unmodifiableMap(groupOptions);
        this.tagConstraints = Collections.unmodifiableMap(tagConstraints);
        this.variables = Collections.unmodifiableMap(variables);
        this.archives = Collections.unmodifiableMap(archives);
        this.status = status;
        this.databaseUuid = databaseUuid;
        this.liveStatus = liveStatus;
        this.unmetMessages = unmetMessages != null ? Collections.unmodifiableMap(unmetMessages) : null;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getTemplateName() {
        return templateName;
    }

    @Override
    public Map<String, String> getOptions() {
        return options;
    }

    @Override
    public Map<String, Map<String, String>> getGroupOptions() {
        return groupOptions;
    }

    @Override
    public Map<String, Map<String, String>> getTagConstraints() {
        return tagConstraints;
    }

    @Override
    public Map<String, String> getVariables() {
        return variables;
    }

    @Override
    public Map<String, String> getVariables(Mapper<String, String> idMapper) {
        Map<String, String> mappedVariables = new HashMap<String, String>(variables);
        String premappedHostId = mappedVariables.remove(HOST_KEY);
        if (premappedHostId != null) {
            mappedVariables.put(HOST_KEY, idMapper.map(premappedHostId));
        }
        return mappedVariables;
    }

    @Override
    public Map<String, ArchiveJournalDirs> getArchives() {
        return archives;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    @Override
    public String getDatabaseUuid() {
        return databaseUuid;
    }

    @Override
    public LiveStatus getLiveStatus() {
        return liveStatus;
    }

    @Override
    public Map<String, List<String>> getUnmetMessages() {
        return unmetMessages;
    }

    @Override
    public String toString() {
        return String
            .format("Description[name=%s, templateName=%s, options=%s, groupOptions=%s, tagConstraints=%s, variables=%s, archives=%s, status=%s, databaseUuid=%s, liveStatus=%s, unmetMessages=%s]",
                name, templateName, options, groupOptions, tagConstraints, variables, archives, status, databaseUuid,
                liveStatus, unmetMessages);
    }

    @Override
    public Tag encodeBase() {
        return encodeBase(TagFactory.createTag(DESCRIPTION_TAG_NAME));
    }

    @Override
    public Tag encodeBase(Tag tag) {
        // The identity mapper writes the stored HOST and archive ids unchanged.
        return encodeBase(tag, new Mapper<String, String>() {

            @Override
            public String map(String arg) {
                return arg;
            }
        });
    }

    /**
     * Appends the shared fields to the given tag without clearing it; the builder's encode methods
     * then add Status and either DatabaseUUID or the requirements status. Every list element is
     * written even when its map is empty.
     */
    private Tag encodeBase(Tag tag, Mapper<String, String> idMapper) {
        tag.addAttribute(DATABASE_NAME_ATTR_NAME, name);
        tag.addChild(TEMPLATE_TAG_NAME).setText(templateName);
        tag.addChild(getTagFromMap(options, OPTION_LIST_TAG_NAME, OPTION_TAG_NAME));
        tag.addChild(getTagFromGroupedMap(groupOptions, GROUP_OPTION_LIST_TAG_NAME, GROUP_OPTION_TAG_NAME));
        tag.addChild(getTagFromGroupedMap(tagConstraints, TAG_CONSTRAINT_LIST_TAG_NAME, TAG_CONSTRAINT_TAG_NAME));
        tag.addChild(getTagFromMap(getVariables(idMapper), VARIABLE_LIST_TAG_NAME, VARIABLE_TAG_NAME));
        // Archive ids go through the same mapper as the HOST variable.
        tag.addChild(ArchiveUtil.getArchivesTag(archives, idMapper));

        return tag;
    }

    /**
     * Writes one entryTagName child per entry, with the key in the Key attribute and the value as
     * text; child order follows the map's iteration order, which for a HashMap is not fixed.
     */
    private static Tag getTagFromMap(Map<String, String> map, String mapTagName, String entryTagName) {
        Tag tag = TagFactory.createTag(mapTagName);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            Tag entryTag = tag.addChild(entryTagName);
            entryTag.addAttribute(KEY_ATTR_NAME, entry.getKey());
            entryTag.setText(entry.getValue());
        }
        return tag;
    }

    /**
     * Each group becomes a ProcessGroup child built by getTagFromMap and carrying its Name
     * attribute, the shape that getGroupedMap reads back.
     */
    private static Tag getTagFromGroupedMap(Map<String, Map<String, String>> groupedMap, String groupedMapTagName,
            String entryTagName) {
        Tag tag = TagFactory.createTag(groupedMapTagName);
        for (Map.Entry<String, Map<String, String>> groupEntry : groupedMap.entrySet()) {
            Tag groupTag = getTagFromMap(groupEntry.getValue(), PROCESS_GROUP_TAG_NAME, entryTagName);
            groupTag.addAttribute(PROCESS_GROUP_NAME_ATTR_NAME, groupEntry.getKey());
            tag.addChild(groupTag);
        }
        return tag;
    }

}
