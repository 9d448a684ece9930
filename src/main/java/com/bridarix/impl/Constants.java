/*
 * Shared string and number constants for the system database name, region lookup, option prefix,
 * template names, the enforcer config key and a not-found message.
 */
package com.bridarix.impl;

public interface Constants {
    
    String NUO_SYSDB_NAME = "bridarix_system";

    /** The region property key. */
    String REGION_PROP = "region";
    String DEFAULT_REGION = "DEFAULT_REGION";

    String OPTION_PREFIX = "--";

    String SINGLE_HOST_TEMPLATE = "Single Host";
    String MINIMALLY_REDUNDANT_TEMPLATE = "Minimally Redundant";
    String MULTI_HOST_TEMPLATE = "Multi Host";
    String GEO_DISTRIBUTED_TEMPLATE = "Geo-distributed";
    String UNMANAGED_TEMPLATE = "UnmanagedTemplate";
    int UNKNOWN_TEMPLATE_VERSION = -1;

    String ENABLE_ENFORCER_CONFIG_KEY = "bridarix_enforcer";

    /**
     * Format string taking the database name, so "orders" yields "Database orders does not exist."
     */
    String DESCRIPTION_NOT_FOUND_MSG = "Database %s does not exist.";

}
