/*
 * Walks one description through both encodings the library offers, printing each tag's XML text
 * and the description decoded from it. The builder is made once and encoded twice: encodeConfig
 * adds a status and a fresh UUID for storage, while encodeMessage takes an id mapper, a live
 * status and a requirements-status tag that is written into the message.
 */
import com.bridarix.descriptions.ArchiveJournalDirs;
import com.bridarix.descriptions.Description;
import com.bridarix.descriptions.Mapper;
import com.bridarix.impl.descriptions.DescriptionImpl;
import com.bridarix.impl.util.ArchiveUtil.ArchiveJournalDirsImpl;
import com.bridarix.xml.Tag;
import com.bridarix.xml.TagFactory;

import java.util.Map;
import java.util.UUID;

/**
 * Plays a caller of the library: builds a description, writes it as stored configuration and as a
 * message, and reads both back. Run after the build with
 * java -cp target/classes example/Example.java
 */
public class Example {

    public static void main(String[] args) throws Exception {
        DescriptionImpl.DescriptionBuilder builder = new DescriptionImpl.DescriptionBuilder()
                .withName("sales")
                .withTemplateName("Single Host")
                .withOptions(Map.of("ping-timeout", "60", "commit", "local"))
                .withGroupOptions(Map.of("TE", Map.of("mem", "2g")))
                .withVariables(Map.of("HOST", "host-1", "REGION", "east"))
                .withArchives(Map.<String, ArchiveJournalDirs>of("agent-7",
                        new ArchiveJournalDirsImpl("/var/archive", "/var/journal", "east", "default")));

        // A new random UUID on each run, so the printed configuration differs from run to run.
        Tag config = builder.encodeConfig(Description.Status.STARTED, UUID.randomUUID().toString());
        System.out.println("Stored configuration:");
        System.out.println(config);
        System.out.println(DescriptionImpl.decodeConfig(config));

        // Ids in a message are the peers' ids, not the stored ones.
        Mapper<String, String> idMapper = new Mapper<String, String>() {

            @Override
            public String map(String arg) {
                return "peer-of-" + arg;
            }
        };
        // One RegionStatus child per region, with the region attribute and one Message child per
        // unmet requirement; decodeMessage reads these back as that region's list of messages.
        Tag requirementsStatus = TagFactory.createTag(DescriptionImpl.DB_REQ_STATUS_TAG_NAME);
        Tag region = requirementsStatus.addChild("RegionStatus");
        region.addAttribute(DescriptionImpl.REGION_ATTR_NAME, "east");
        region.addChild("Message").setText("needs 2 storage managers, has 1");

        // As in the message test, the HOST variable and the archive's agent id pass through the
        // mapper, so host-1 and agent-7 should come out prefixed with peer-of-.
        Tag message = builder.encodeMessage(idMapper, Description.LiveStatus.ERROR, requirementsStatus);
        System.out.println();
        System.out.println("Message:");
        System.out.println(message);
        System.out.println(DescriptionImpl.decodeMessage(message));
    }

}
