package com.ralnoro.analytics.crm.persistence.client;

import com.ralnoro.analytics.crm.ma.client.FolderDO;

import java.io.Serializable;
import java.util.Date;

/**
 * Simple class used to store the values of 
 * a locked Object.  
 */
 public class LockedObject implements Serializable  {
	
	/**
	 * Serializing an instance also serializes _folder, so that FolderDO must be serializable or
	 * writing fails with NotSerializableException. Changing this value breaks reading instances
	 * serialized under the old value.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * setLockType and the constructor accept any string, not only these two values.
	 */
	public static final String NORMAL_CHECK_OUT = "normal";
	public static final String LOCKOUT_ALL_SESSIONS = "lockOutAllSession";
	
	private String _id;
	/**
	 * Neither incrementUsageCount nor decrementUsageCount checks bounds. Decrementing at zero
	 * gives -1.
	 */
	private int _usageCount = 0;
	private String _name;
	private String _businessContext;
	private String _objectType;
	private String _userId;
	private String _userName;
	private String _sessionId;
	private String _lockType;
	private int _clientType;
	private String _midTierId;
	private FolderDO _folder;
	private Date _dateCreated;
	/**
	 * The constructor does not set this, so it stays null until setRepositoryName is called.
	 */
	private String _repositoryName;
	private boolean _writeableLock;
	

	/**
	 * Every value is stored as given, with no checks and no copies. Later changes to the passed
	 * Date show through getDateCreated.
	 */
	public LockedObject(
			String id,
			String userId,
			String userName, 
			String sessionId,
			String name,
			String businessContext,
			String objectType,
			String lockType,
			int usageCount,
			int clientType,
			String midTierId,
			FolderDO folder,
			Date dateCreated,
			boolean writeableLock) {
		_id = id;
		_userId = userId;
		_userName = userName;
		_sessionId = sessionId;
		_name = name;
		_businessContext = businessContext;
		_objectType = objectType;
		_lockType = lockType;
		_usageCount = usageCount;
		_clientType = clientType;
		_midTierId = midTierId;
		_folder = folder;
		_dateCreated = dateCreated;
		_writeableLock = writeableLock;
		
	}

	/**
	 * a. Obtain the ID of the locked object.
	 * 
	 * @return object Id
	 */
	public String getId() {
		return _id;
	}

	/**
	 * b. Obtain the user ID that performed checkout.
	 * 
	 * @return user ID
	 */
	public String getUserId() {
		return _userId;
	}

	/**
	 * c. Obtain the user name that performed checkout.
	 * 
	 * @return user name
	 */
	public String getUserName() {
		return _userName;
	}

	/**
	 * d.Obtain the session ID.
	 * 
	 * @return session Id
	 */
	public String getSessionId() {
		return _sessionId;
	}

	/**
	 * e.Obtain the number of times the “read” lock has been taken.
	 * 
	 * @return number of times the “read” lock has been taken.
	 */
	public int getUsageCount() {
		return _usageCount;
	}

	public void incrementUsageCount() {
		_usageCount++;
	}
	public void decrementUsageCount() {
		_usageCount--;
	}
	/**
	 * f. Obtain the name of the object.
	 * 
	 * @return name of the object.
	 */
	public String getName() {
		return _name;
	}

	/**
	 * Get the business context for the object.
	 * @return business context
	 */
	public String getBusinessContext() {
		return _businessContext;
	}

	/**
	 * h. Obtain the type of the object
	 * 
	 * @return the type of the object
	 */
	public String getObjectType() {
		return _objectType;
	}
	
	/**
	 * Get the client type.
	 * @return client type
	 */
	public int getClientType() {
		return _clientType;
	}

	/**
	 * i. Obtain the lock type used.
	 * 
	 * @return the lock type used
	 */
	public String getLockType() {
		return _lockType;
	}
	
	/**
	 * Update the lock type
	 * 
	 * @param lockType the lock type to use
	 */
	public void setLockType(String lockType) {
		_lockType = lockType;
	}

	/**
	 * Get the mid tier identifier
	 * @return mid tier identifier
	 */
	public String getMidTierId() {
		return _midTierId;
	}

	/**
	 * Get the folder that holds the locked object.
	 * @return folder DO
	 */
	public FolderDO getFolderDO() {
		return _folder;
	}

	/**
	 * Get the date the object was created
	 * @return date created
	 */
	public Date getDateCreated() {
		return _dateCreated;
	}

	/**
	 * Get the name of the CI repository.
	 * @return repository name
	 */
	public String getRepositoryName() {
		return _repositoryName;
	}

	/**
	 * Set the name of the CI repository.
	 * @param repositoryName Repository name
	 */
	 public void setRepositoryName(String repositoryName) {
		_repositoryName = repositoryName;
	}
	
	/**
	 * Getter for whether this is a writeable lock or not.
	 * @return boolean flag
	 */
	public boolean getWritableLock() {
		return _writeableLock;
	}
	
	/**
	 * Setter for whether this is a writeable lock or not.
	 * @param writeableLock boolean flag
	 */
	public void setWriteableLock(boolean writeableLock) {
		_writeableLock = writeableLock;
	}
	
}
