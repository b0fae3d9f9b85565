package com.ralnoro.analytics.crm.ma.client;

import java.io.Serializable;

/**
 * A folder that holds persisted objects: its name and the path of its parent folder.
 */
public class FolderDO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Folder paths use backslashes, like IOPersistenceConstants.MAFOLDER
	 * ("System\\Applications\\..."), not the repository separator "/".
	 */
	private static final String FOLDER_PATH_SEPARATOR = "\\";

	private String _name;
	private String _parentFolder;

	/**
	 * @param name folder name
	 * @param parentFolder path of the parent folder, e.g. "System\\Applications"
	 */
	public FolderDO(String name, String parentFolder) {
		_name = name;
		_parentFolder = parentFolder;
	}

	/**
	 * Join a parent folder path and a child folder name into one folder path.
	 * @param parentFolder parent folder path
	 * @param folderName child folder name
	 * @return parent path, separator, child name
	 */
	public static String makePath(String parentFolder, String folderName) {
		return parentFolder + FOLDER_PATH_SEPARATOR + folderName;
	}
}
