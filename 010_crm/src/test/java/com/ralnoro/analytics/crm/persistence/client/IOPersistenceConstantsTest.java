/*
 * Checks that the folder path constants agree with the path builders: the paths built by
 * FolderDO.makePath, and the segment arrays from buildStoredProcessDefaultPath and
 * buildArrayConfigPath joined with backslashes, must give the same strings as the constants; it
 * also checks that buildArrayOfLogicalTypes returns 29 distinct types in a new array on each call.
 */
package com.ralnoro.analytics.crm.persistence.client;

import static com.ralnoro.analytics.crm.persistence.client.IOPersistenceConstants.*;
import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

import com.ralnoro.analytics.crm.ma.client.FolderDO;

public class IOPersistenceConstantsTest {

	private static String folderPath(String... segments) {
		// Backslash, the separator FolderDO.makePath puts between segments.
		return String.join("\\", segments);
	}

	@Test
	public void folderPathsAgreeWithPathBuilders() {
		assertEquals("Marketing Automation\\Stored Processes", MARKETING_AUTOMATION_STORED_PROCESS_FOLDER);
		assertEquals(MACONFIGFOLDER, FolderDO.makePath(MAFOLDER, CONFIGURATION_SUBFOLDER));
		assertEquals(FolderDO.makePath(MAFOLDER, STORED_PROCESS_SUBFOLDER), folderPath(buildStoredProcessDefaultPath()));
		// Each pair holds a folder constant and the subfolder name whose configuration path must
		// equal it.
		String[][] configFolders = {
				{CAMPDEFFOLDER, CAMPAIGN_DEFINITIONS_SUBFOLDER}, {CAMPGROUPDEFFOLDER, CAMPAIGNGROUPDEFINITIONS_SUBFOLDER},
				{COMMDEFFOLDER, COMMUNICATION_DEFINITIONS_SUBFOLDER}, {EVENTFOLDER, EVENTS_SUBFOLDER},
				{EXPORTFOLDER, EXPORT_DEFINITIONS_SUBFOLDER}, {EXTRACTFOLDER, EXTRACT_DEFINITIONS_SUBFOLDER},
				{FIELDINFOGROUPFOLDER, FIELDINFOGROUPS_SUBFOLDER}, {FIELDINFOTAGFOLDER, FIELDINFOTAGS_SUBFOLDER},
				{IBGLOBVARFOLDER, IBGLOBALVARIABLES_SUBFOLDER}, {IDENTIFIERFOLDER, IDENTIFIERS_SUBFOLDER},
				{METADATAGENERATEFOLDER, METADATA_GENERATION_DEFINITIONS_SUBFOLDER}, {PROCESSFOLDER, PROCESSES_SUBFOLDER},
				{REPLYDEFFOLDER, REPLY_DEFINITIONS_SUBFOLDER}, {RESPONSEFOLDER, RESPONSES_SUBFOLDER},
				{SEEDSFOLDER, SEEDS_SUBFOLDER}};
		for (String[] f : configFolders) {
			assertEquals(f[0], folderPath(buildArrayConfigPath(f[1])));
		}
	}

	@Test
	public void logicalTypesAreDistinctAndCopiedPerCall() {
		String[] types = buildArrayOfLogicalTypes();
		assertEquals(29, new HashSet<String>(Arrays.asList(types)).size());
		// Overwriting the first entry and then rebuilding shows the array is not shared between
		// calls.
		types[0] = null;
		assertEquals(CICOMMUNICATIONDEFINITION, buildArrayOfLogicalTypes()[0]);
	}
}
