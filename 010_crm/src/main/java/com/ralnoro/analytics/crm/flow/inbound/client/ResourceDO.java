package com.ralnoro.analytics.crm.flow.inbound.client;

/**
 * A resource (TI resource) that a process reads from or writes to; its physical name is the
 * resource name.
 */
public class ResourceDO extends InboundDO {
	private static final long serialVersionUID = 1L;
}
