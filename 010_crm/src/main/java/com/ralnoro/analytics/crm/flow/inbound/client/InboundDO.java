package com.ralnoro.analytics.crm.flow.inbound.client;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base of the inbound data objects (processes, their variables and resources): the id, names,
 * description and object type they share, and whether the object is being persisted.
 */
public class InboundDO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String _id;
	private String _name;
	private String _description;
	private String _physicalName;
	private String _objectType;
	private boolean _persisting;

	/**
	 * Names of the fields of this class copied into the "concise" form of a DO.
	 */
	private static final List<String> fieldsInConciseDO = Arrays.asList(
			"id",
			"name",
			"description",
			"physicalName",
			"objectType");

	/**
	 * Return list of fields to copy into a DO when building the "concise" option
	 * of a DO. Subclasses add their own names to it, so a new modifiable list is
	 * returned on each call.
	 */
	public List<String> getFieldsInConciseDO() {
		return new ArrayList<String>(fieldsInConciseDO);
	}

	public String getId() {
		return _id;
	}
	public void setId(String id) {
		_id = id;
	}

	public String getName() {
		return _name;
	}
	public void setName(String name) {
		_name = name;
	}

	public String getDescription() {
		return _description;
	}
	public void setDescription(String description) {
		_description = description;
	}

	public String getPhysicalName() {
		return _physicalName;
	}
	public void setPhysicalName(String physicalName) {
		_physicalName = physicalName;
	}

	public String getObjectType() {
		return _objectType;
	}
	public void setObjectType(String objectType) {
		_objectType = objectType;
	}

	/**
	 * Whether this object is being persisted (rather than edited).
	 * @return boolean flag
	 */
	public boolean isPersisting() {
		return _persisting;
	}
	public void setPersisting(boolean persisting) {
		_persisting = persisting;
	}
}
