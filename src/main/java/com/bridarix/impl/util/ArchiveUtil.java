/*
 * Converts between an XML tag tree and a map from agent id to archive, journal, region and
 * requirements-name settings. getArchives reads the children of an Archives tag; each needs an
 * AgentId attribute and an Info child with up to four optional attributes. getArchivesTag builds
 * the same shape back from a map and passes each key through the given Mapper first. A null value
 * is written as a missing attribute and read back as null, so nulls survive a round trip.
 */
package com.bridarix.impl.util;

import com.bridarix.descriptions.ArchiveJournalDirs;
import com.bridarix.descriptions.Mapper;
import com.bridarix.xml.Tag;
import com.bridarix.xml.TagFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class ArchiveUtil
{
	public static final String	ARCHIVE_LIST_TAG_NAME		= "Archives";
	public static final String	ARCHIVE_TAG_NAME			= "Archive";
	public static final String	AGENT_ID_ATTR_NAME			= "AgentId";
	public static final String	ARCHIVE_INFO_TAG_NAME		= "Info";
	public static final String	ARCHIVE_DIR_ATTR_NAME		= "ArchiveDir";
	public static final String	JOURNAL_DIR_ATTR_NAME		= "JournalDir";
	public static final String	REGION_ATTR_NAME			= "Region";
	public static final String	REQUIREMENTS_NAME_ATTR_NAME	= "RequirementsName";

	/**
	 * Value holder whose four final fields may each be null; equals and hashCode both cover all
	 * four fields, so instances work as map keys or set members.
	 */
	public static class ArchiveJournalDirsImpl implements ArchiveJournalDirs
	{
		final String	archiveDir;
		final String	journalDir;
		final String	region;
		final String reqName;

		public ArchiveJournalDirsImpl(String archiveDir, String journalDir, String region, String reqName)
		{
			this.archiveDir = archiveDir;
			this.journalDir = journalDir;
			this.region = region;
			this.reqName = reqName;
		}

		@Override
		public String getArchiveDir()
		{
			return archiveDir;
		}

		@Override
		public String getJournalDir()
		{
			return journalDir;
		}

		@Override
		public String getRegion()
		{
			return region;
		}

		@Override
		public String getRequirementsName()
		{
			return reqName;
		}

		@Override
		public boolean equals(Object obj)
		{
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			ArchiveJournalDirsImpl other = (ArchiveJournalDirsImpl) obj;
			// Each field is compared null-safely: two nulls match, but a null against any value
			// does not.
			if (archiveDir == null)
			{
				if (other.archiveDir != null)
					return false;
			}
			else if (!archiveDir.equals(other.archiveDir))
			{
				return false;
			}
			if (journalDir == null)
			{
				if (other.journalDir != null)
					return false;
			}
			else if (!journalDir.equals(other.journalDir))
			{
				return false;
			}
			if (region == null)
			{
				if (other.region != null)
					return false;
			}
			else if (!region.equals(other.region))
			{
				return false;
			}
			if (reqName == null)
			{
				if (other.reqName != null)
					return false;
			}
			else if (!reqName.equals(other.reqName))
			{
				return false;
			}
			return true;
		}

		@Override
		public int hashCode()
		{
			return Objects.hash(archiveDir, journalDir, region, reqName);
		}

		@Override
		public String toString()
		{
			// Null fields print as empty brackets; for example, a missing region gives Region=[].
			return String.format(
					"SM location: RequirementsName=[%s], Region=[%s], Archive=[%s], Journal-dir=[%s]", 
					reqName != null ? reqName : "",
					region != null ? region : "", 
					archiveDir != null ? archiveDir : "", 
					journalDir != null ? journalDir : "");
		}
	}

	public static Map<String, ArchiveJournalDirs> getArchives(Tag msg)
	{
		Map<String, ArchiveJournalDirs> archives = new HashMap<String, ArchiveJournalDirs>();
		// A null message gives an empty map rather than an exception.
		if (msg != null)
		{
			Tag archivesTag = msg.findChild(ARCHIVE_LIST_TAG_NAME); 
			if (archivesTag != null)
			{
				// Child names are not checked, so any child of the list tag that has an AgentId
				// attribute is read.
				for (Tag child : archivesTag)
				{
					String key = child.getAttribute(AGENT_ID_ATTR_NAME, null);
					if (key != null)
					{
						Tag infoTag = child.findChild(ARCHIVE_INFO_TAG_NAME);
						if (infoTag != null)
						{
							String archiveDir = infoTag.getAttribute(
									ARCHIVE_DIR_ATTR_NAME, null);
							String journalDir = infoTag.getAttribute(
									JOURNAL_DIR_ATTR_NAME, null);
							String region = infoTag.getAttribute(
									REGION_ATTR_NAME, null);
							String requirementsName = infoTag.getAttribute(
									REQUIREMENTS_NAME_ATTR_NAME, null);
							// A repeated AgentId overwrites the earlier entry, so the last one
							// iterated wins.
							archives.put(key, new ArchiveJournalDirsImpl(
									archiveDir, journalDir, region, requirementsName));
						}
					}
				}
			}
		}
		return archives;
	}

	/**
	 * The map and each of its values must be non-null, since both are dereferenced without checks.
	 */
	public static Tag getArchivesTag(Map<String, ArchiveJournalDirs> archives,
									 Mapper<String, String> idMapper)
	{
		Tag archivesTag = TagFactory.createTag(ARCHIVE_LIST_TAG_NAME);
		for (Map.Entry<String, ArchiveJournalDirs> entry : archives.entrySet())
		{
			// Every entry gets an Info child even when all four values are null, so getArchives
			// will still find it.
			Tag archTag = archivesTag.addChild(ARCHIVE_TAG_NAME);
			archTag.addAttribute(AGENT_ID_ATTR_NAME,
					idMapper.map(entry.getKey()));
			Tag infoTag = archTag.addChild(ARCHIVE_INFO_TAG_NAME);
			// Null values are left out rather than written, which matches the null default
			// getArchives uses for absent attributes.
			if (entry.getValue().getArchiveDir() != null)
				infoTag.addAttribute(ARCHIVE_DIR_ATTR_NAME,
						entry.getValue().getArchiveDir());
			if (entry.getValue().getJournalDir() != null)
				infoTag.addAttribute(JOURNAL_DIR_ATTR_NAME,
						entry.getValue().getJournalDir());
			if (entry.getValue().getRegion() != null)
				infoTag.addAttribute(REGION_ATTR_NAME,
						entry.getValue().getRegion());
			if (entry.getValue().getRequirementsName() != null)
				infoTag.addAttribute(REQUIREMENTS_NAME_ATTR_NAME,
						entry.getValue().getRequirementsName());
		}

		return archivesTag;
	}

}
