/*
 * A final class holding string constants for the XML element and attribute names used in request
 * and response messages, so that every user refers to the same spelling.
 */
package com.bridarix.impl.xml;

public final class Tags
{
	public static final String REQUEST               = "Request";
	/**
	 * The value is "File", which differs from the constant's name.
	 */
	public static final String START_FILE            = "File";
	public static final String END_FILE_LIST         = "EndFileList";
	public static final String START_BINARY_MODE     = "BinaryMode";
	public static final String PROCESS_OUTPUT        = "ProcessOutput";
	public static final String WRITE_ALARM_DEF       = "WriteAlarmDef";
	public static final String GET_ALARM_DEFS        = "GetAlarmDefs";
	public static final String DEL_ALARM_DEFS        = "DelAlarmDefs";
	public static final String STATISTICS2_TAG       = "Statistics2";
	public static final String STATSET_TAG           = "StatsSet";
	public static final String STATS_CSV_TAG         = "StatsCsv";
	public static final String ALARM_TAG             = "Alarm";
	public static final String ALARM_WATCH_TAG       = "AlarmWatch";
	public static final String ENFORCER_FAILED       = "EnforcerFailed";
	public static final String RAFT_STATS            = "RaftStats";
	public static final String DEBUG_RESPONSE        = "DebugResponse";
	/**
	 * The value is "RequestType", without the Debug prefix of the constant's name.
	 */
	public static final String DEBUG_REQUEST_TYPE    = "RequestType";
	public static final String RAFT_DUMP             = "RaftDump";
	public static final String LOG_STRING            = "LogString";
	/**
	 * ACTION and ACTION_KEY hold the same value, so either one matches the same element or
	 * attribute name.
	 */
	public static final String ACTION                = "Action";
	public static final String LIST                  = "List";
	public static final String REMOVE_HOST           = "RemoveHost";
	public static final String REMOVE_PROCESS        = "RemoveProcess";
	public static final String DSM_DOMAIN            = "DSMDomain";
	public static final String DSM_HOST              = "DSMHost";
	public static final String DSM_DATABASE          = "DSMDatabase";
	public static final String DSM_PROCESS           = "DSMProcess";
	/**
	 * The constants with a _KEY suffix name attributes or keys rather than elements.
	 */
	public static final String PROCESS_ADDR_PORT_KEY = "ProcessAddrPort";
	public static final String PROCESS_ADDR_KEY      = "ProcessAddr";
	public static final String PID_KEY               = "Pid";
	public static final String TRANSACTIONAL_KEY     = "Transactional";
	public static final String HOST_ADDR_PORT_KEY    = "HostAddrPort";
	public static final String HOST_ADDR_KEY         = "HostAddr";
	public static final String HOST_ADVERT_ADDR_KEY  = "HostAdvertAddr";
	public static final String HOST_ID_KEY           = "HostId";
	public static final String DB_NAME_KEY           = "DBName";
	public static final String ACTION_KEY            = "Action";
	public static final String IS_CHANGED            = "IsChanged";
	public static final String INFO_MSG              = "InfoMsg";

	/**
	 * This value uses lower camel case, unlike the other constants.
	 */
	public static final String UNTIL_RESTART         = "untilRestart";

	/**
	 * A non-static inner class, but its fields are compile-time constants, so they can be read as
	 * Tags.Services.SERVICE without any instance.
	 */
	public final class Services
	{
		public static final String SERVICE = "Service";

		public static final String DEBUG_SERVICE = "DebugConsole";

		public static final String DOMAIN_STATE_SERVICE = "DomainState";
	}
}
