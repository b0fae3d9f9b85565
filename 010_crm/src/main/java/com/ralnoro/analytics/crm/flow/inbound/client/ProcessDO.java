package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.ma.client.FolderDO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This class models a Process within a Flow.
 */
public class ProcessDO extends InboundDO {
	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 9L; 
	private FolderDO _folder;

	private List<IBVariableDO> _inputVariableList = new ArrayList<IBVariableDO>();
	private List<IBVariableDO> _outputVariableList = new ArrayList<IBVariableDO>();
	private int _processType;
	private String _physicalActivityName = "";
	private String _physicalActivityMethodName = "";
	private String _libName = "";
	private String _tableName = "";
	private ResourceDO _resource;
	private boolean _tempProcess;

	// GeneralIO resource to be used for reads against external tables within the EG process.
	private static final String PROCESS_GENERAL_IO_READ = "GeneralIORead";
	// GeneralIO resource to be used for writes against external tables within the EG process.
	private static final String PROCESS_GENERAL_IO_WRITE = "GeneralIOWrite";
	
	
	public enum Usage {
		PROCESS_NODE,
		ARBITRATION,
	}
	/**
	 * New instances start as process nodes; only setUsage changes this.
	 */
	private Usage _usage = Usage.PROCESS_NODE;
	
	/**
	 * Names added after the superclass names when building the concise form of this object.
	 */
	private static List<String> fieldsInConciseDO = Arrays.asList(
			"folder",
			"processType",
			"physicalActivityName",
			"usage");
	/** 
	 * Return list of fields to copy into a DO when building the "concise" option
	 * of a DO. 
	 */
	@Override
	public List<String> getFieldsInConciseDO() {
		// addAll changes the list the superclass returns, so that list must be a fresh, modifiable
		// one for each call. A shared list would keep growing, and a fixed-size list would throw.
		List<String> list = super.getFieldsInConciseDO();
		list.addAll(fieldsInConciseDO);
		
		return list;
	}
	
	
	public ProcessDO() {
		// Every constructor reaches this through this(), so every instance gets the "process"
		// object type.
		setObjectType("process");		
	}
	

	/**
	 * Create an instance of this DO with the attributes.
	 * 
	 * @param parmId
	 * @param parmPhysicalActivityName
	 * @param parmPhysicalName
	 * @param parmName
	 * @param parmDescription
	 */
	public ProcessDO(String parmId,
					String parmPhysicalActivityName,
					String parmPhysicalName, 
					String parmName, 
					String parmDescription) {
		
		this();
		setId(parmId);
		setName(parmName);
		setPhysicalName(parmPhysicalName);
		setPhysicalActivityName(parmPhysicalActivityName);	
		setDescription(parmDescription);
	}

	/**
	 * Returns the input variables. For an arbitrary process (type 3) that is
	 * not being persisted, the input and output variables are returned
	 * together.
	 * 
	 * @return input fields
	 */
	public List<IBVariableDO> getInputVariableList() {
		// For type 3 when not persisting, a new list holds the inputs followed by the outputs. For
		// example, 2 inputs and 3 outputs give 5 entries. Adding to or removing from that list
		// does not change either stored list.
		if (_processType == 3 && !isPersisting()) {
			// at editing time all fields are input and output.
			List<IBVariableDO> rval = new ArrayList<IBVariableDO>();
	        rval.addAll(_inputVariableList);
	        rval.addAll(_outputVariableList);		
	        return rval;
		}
		return _inputVariableList;
	}
	/**
	 * Always returns the stored input list, whatever the process type, so changes to it are kept.
	 */
	public List<IBVariableDO> getCriteriaVariableList() {
		return _inputVariableList;
	}
	/** 
	 * Setter for input variable list 
	 * @param inputVariableList field list
	 */
	public void setInputVariableList(List<IBVariableDO> inputVariableList) {
		_inputVariableList = inputVariableList;
	}

	
	public List<IBVariableDO> getOutputVariableList() {
		// arbitrary process (type 3): outputs are reported as inputs while editing
		if (_processType == 3 && !isPersisting()) {
			// A new empty list each time, so anything added to it is lost. The stored outputs are
			// reached through getUpdateVariableList or getRetrieveVariableList.
			return new ArrayList<IBVariableDO>();
		} else {			
			return _outputVariableList;
		}
	}
	/**
	 * Always returns the stored output list, whatever the process type or persisting state.
	 */
	public List<IBVariableDO> getUpdateVariableList() {
		return _outputVariableList;
	}
	public List<IBVariableDO> getRetrieveVariableList() {
		return _outputVariableList;
	}
	public List<IBVariableDO> getInsertVariableList() {
		return _inputVariableList;
	}

	
	/** 
	 * Setter for output variable list 
	 * @param outputVariableList field list
	 */
	public void setOutputVariableList(List<IBVariableDO> outputVariableList) {
		_outputVariableList = outputVariableList;
	}

	
	/** 
	 * Keeps only the selected variables in the input and output lists.
	 */
	public void removeUnselectedVariables() {
		// Both fields are replaced by what getSelectedVars returns. Callers still holding the
		// earlier lists keep the earlier contents.
		_inputVariableList = IBVariableDO.getSelectedVars(_inputVariableList);
		_outputVariableList = IBVariableDO.getSelectedVars(_outputVariableList);
	}

	/**
	 * Getter for the folder that this object resides in.
	 * @return Returns the folder.
	 */
	public FolderDO getFolder() {
		return _folder;
	}
	
	/**
	 * Setter for folder.
	 * @param folder
	 */
	public void setFolder(FolderDO folder) {
		_folder = folder;
	}
	
	@Override
	public boolean equals(Object obj) {
		// Equality depends only on the id, and hashCode must stay consistent with it. A null id
		// throws NullPointerException here.
		if (obj instanceof ProcessDO) {
			return getId().equals(((ProcessDO)obj).getId());
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// Changing the id of an instance already held in a hash set or map makes it unreachable
		// there.
		return getId().hashCode();
	}

    /**
     * @return Returns the proces type
     */
    public int getProcessType()  {
        return _processType;
    }

    /**
     * Set the process type value.
     * @param type
     */
    public void setProcessType(int type) {
    	_processType = type; 
    }

	/**
	 * @return Returns the physical activity name.
	 */
	public String getPhysicalActivityName() {
		return _physicalActivityName;
	}
	
	/**
	 * Setter for the physical activity name
	 * @param name
	 */
	public void setPhysicalActivityName(String name) {
		_physicalActivityName = name;
	}	
	
	public String getPhysicalActivityMethodName() {
		return _physicalActivityMethodName;
	}
	public void setPhysicalActivityMethodName(String methodName) {
		_physicalActivityMethodName = methodName;
	}
	
	public String getPhysicalDisplayName() {
		// A physical name "Score" with activity name "run" gives "Score (run)". The activity name
		// starts as "", so if it was never set the result is "Score ()". If both names are null
		// the result is "".
		String name = "";
		if (getPhysicalName() != null) name = getPhysicalName();
		if (getPhysicalActivityName() != null) name += " (" + getPhysicalActivityName() + ")";
		return name;
	}

	public String getLibName() {
		return _libName;
	}
	public void setLibName(String libName) {
		_libName = libName;
	}	
	public String getTableName() {
		return _tableName;
	}
	public void setTableName(String tableName) {
		_tableName = tableName;
	}
	
	public void setResource(ResourceDO resource) {
		_resource = resource;
	}
	public ResourceDO getResource() {
		return _resource;
	}
	
	/**
	 * Getter for behaviour flag controlling whether this process is Temporary
	 * @return boolean flag
	 */
	public boolean isTempProcess() {
		return _tempProcess;
	}
	/**
	 * Setter for behaviour flag controlling whether this process is Temporary
	 * @param tempProcess boolean flag
	 */
	public void setTempProcess(boolean tempProcess) {
		_tempProcess = tempProcess;
	}

	/**
	 * Return the TI Resource name for reads or writes for the process node.
	 * Without a resource name, read processes (type 2) use the GeneralIO read
	 * resource and write or arbitrary processes (types 4 and 3) use the
	 * GeneralIO write resource; other types give null.
	 */
	public String getResourceName() {
		String resourceName = null;
		ResourceDO resource = getResource();
		// A physical name on the resource always wins, and an empty string counts as a name. The
		// GeneralIO fallback applies only when the name is null.
		if (resource != null) {
			resourceName = resource.getPhysicalName();
		}
		if (resourceName == null) {
			if (getProcessType() == 2) {
				resourceName = PROCESS_GENERAL_IO_READ;
			} else if (
					getProcessType() == 4 || 
					getProcessType() == 3) {
				resourceName = PROCESS_GENERAL_IO_WRITE;
			}
		} 
		return resourceName;
	}

	/**
	 * Getter for the usage of the process
	 * @return usage
	 */
	public Usage getUsage() {
		return _usage;
	}
	/**
	 * Setter for the usage of the process
	 * @param usage 
	 */
	public void setUsage(Usage usage) {
		_usage = usage;
	}

}
