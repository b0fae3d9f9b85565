/*
 * Holds the fixed strings that the persistence code shares: single folder names, full
 * backslash-separated folder paths, metadata type names in an MA-prefixed set and a CI-prefixed
 * set, logging names and text markers. Every member is static. A few static methods build fresh
 * path arrays or a folder object from the same folder names, so the path strings and the arrays
 * describe the same locations and must be changed together. One constant is computed through
 * FolderDO when the class is initialized, and buildArrayOfLogicalTypes collects the CI-prefixed
 * type names into one array.
 */
package com.ralnoro.analytics.crm.persistence.client;

import com.ralnoro.analytics.crm.ma.client.FolderDO;

/**
 * Declared abstract and holding only static members, so nothing here needs an instance; callers
 * use the class name, and a subclass would see the constants unqualified.
 */
public abstract class IOPersistenceConstants {

	public static final String MARK_SESSION_MIGRATING = "CISessionIsMigrating";

    /**
     * Repository path element separator like /foo/bar
     */
    public static final String REPOSITORY_PATH_ELEMENT_SEPARATOR = "/";
    
    /**
     * Each folder constant is one path element with no separator in its text; full paths are built
     * by joining such elements.
     */
    public static final String SYSTEM_FOLDER = "System";
    public static final String MARKETING_AUTOMATION_FOLDER = "Marketing Automation";
    public static final String MARKETING_AUTOMATION_44_FOLDER = "Marketing Automation 4";
    public static final String CUSTOMER_INTELLIGENCE_53_FOLDER = "Customer Intelligence";
    
    public static final String DATA_SUBFOLDER = "Data";
    public static final String CONFIGURATION_SUBFOLDER = "Configuration";
    public static final String STORED_PROCESS_SUBFOLDER = "Stored Processes";
    public static final String ENVIRONMENT_SUBFOLDER = "Environment";
    /**
     * Evaluated once, when this class is initialized, so FolderDO must be loadable at that point
     * and the joined result stays fixed for the life of the class.
     */
    public static final String MARKETING_AUTOMATION_STORED_PROCESS_FOLDER = 
    	FolderDO.makePath(MARKETING_AUTOMATION_FOLDER,STORED_PROCESS_SUBFOLDER);
    
    
    /**
     * These configuration subfolder names reappear as the last element of the backslash paths
     * further down; for example, PROCESSES_SUBFOLDER "Processes" ends PROCESSFOLDER. Renaming one
     * without the other leaves the two pointing at different folders.
     */
    public static final String BUSINESS_CONTEXTS_SUBFOLDER = "Business Contexts";
    public static final String CAMPAIGN_DEFINITIONS_SUBFOLDER = "Campaign Definitions";
    public static final String EXPORT_DEFINITIONS_SUBFOLDER = "Export Definitions";
    public static final String EXTRACT_DEFINITIONS_SUBFOLDER = "Extract Definitions";
    public static final String COMMUNICATION_DEFINITIONS_SUBFOLDER = "Communication Definitions";
    public static final String RESPONSES_SUBFOLDER = "Response Definitions";
    public static final String STATUSES_SUBFOLDER = "Statuses";
    public static final String METADATA_GENERATION_DEFINITIONS_SUBFOLDER = "Information Map Metadata";
    public static final String SEEDS_SUBFOLDER = "Seeds";
    public static final String OPTIMIZATION_GROUP_SUBFOLDER = "Optimization Groups";
    public static final String PROCESSES_SUBFOLDER = "Processes";
    public static final String EVENTS_SUBFOLDER = "Events";
    public static final String IBGLOBALVARIABLES_SUBFOLDER = "Global Variables";
	public static final String IDENTIFIERS_SUBFOLDER = "Identifiers";
	public static final String REPLY_DEFINITIONS_SUBFOLDER = "Reply Definitions";
	public static final String FIELDINFOGROUPS_SUBFOLDER = "Custom Details Groups";
	public static final String FIELDINFOTAGS_SUBFOLDER = "Custom Details Tags";
	public static final String TREATMENTS_SUBFOLDER = "Treatments";
	public static final String CAMPAIGNGROUPDEFINITIONS_SUBFOLDER = "Campaign Group Definitions";
	public static final String ASSOCIATIONS_SUBFOLDER = "Associations";
	public static final String NOTIFICATION_SUBFOLDER = "Notifications";
	public static final String NONUUIDBASED_SUBFOLDER = "NonUUIDBased";
	public static final String APPLICATIONS_SUBFOLDER = "Applications";
	/**
	 * These values also appear as literals inside MAFOLDER, the other backslash paths and the
	 * array builders below, none of which refer to these constants. A change here does not reach
	 * those paths.
	 */
	public static final String CI_SUBFOLDER = "SAS Customer Intelligence";
	public static final String CI53_APP_SUBFOLDER = "Customer Intelligence 5.4";
	public static final String CI_DOCUMENTS_SUBFOLDER = "Documents";
	
    public static final String CI_USERS = "Customer Intelligence: Usage";
    public static final String MARKETING_AUTOMATION_CAMPAIGN = "MA Campaign";
    public static final String MARKETING_AUTOMATION_FLOW = "MA Flow";
    public static final String MARKETING_AUTOMATION_NODE = "MA Node";
    public static final String MARKETING_AUTOMATION_UNKNOWN_METADATA_TYPE = "MA Unknown";
    /**
     * Each prefix is its type name above followed by a colon and a space; for example, "MA Flow"
     * plus ": " gives "MA Flow: ".
     */
    public static final String MARKETING_AUTOMATION_CAMPAIGN_PREFIX = "MA Campaign: ";
    public static final String MARKETING_AUTOMATION_FLOW_PREFIX = "MA Flow: ";
    public static final String MARKETING_AUTOMATION_NODE_PREFIX = "MA Node: ";
    public static final int EXPORT_TO_MO = 1;
    
    /**
     * The three detail levels share one dotted prefix and differ only in their last segment.
     */
    public static final String PERSISTENCE_LOGGING_LOW_DETAIL = "com.ralnoro.analytics.crm.persistence.lowdetail";
    public static final String PERSISTENCE_LOGGING_MEDIUM_DETAIL = "com.ralnoro.analytics.crm.persistence.mediumdetail";
    public static final String PERSISTENCE_LOGGING_HIGH_DETAIL = "com.ralnoro.analytics.crm.persistence.highdetail";

	public static final String PERSISTENCE_NOTESANITY = "_sanityId";

    
    
    /**
     * A one-line XML fragment whose root TEMPLATES element holds an empty Group element with
     * Properties and a Property element with OwningType, Notes and Properties. Any edit must keep
     * it well-formed.
     */
    public static final String TEMPLATE_FOR_GROUP_PROPERTIES_RETRIEVAL1 = "<TEMPLATES><Group><Properties/></Group><Property><OwningType/><Notes/><Properties/></Property></TEMPLATES>";
    

    
    
    /**
     * In Java source "\\" is a single backslash, so each path is its elements joined by one
     * backslash, unlike REPOSITORY_PATH_ELEMENT_SEPARATOR, which is a slash. Every configuration
     * path below is MACONFIGFOLDER, a backslash, then a subfolder name.
     */
    public static final String MAFOLDER = "System\\Applications\\SAS Customer Intelligence\\Customer Intelligence 5.4";
    public static final String MACONFIGFOLDER = "System\\Applications\\SAS Customer Intelligence\\Customer Intelligence 5.4\\Configuration"; 
    public static final String BCFOLDER = "System\\Applications\\SAS Customer Intelligence\\Customer Intelligence 5.4\\Business Contexts";
    public static final String ENVIRONMENTFOLDER = "System\\Applications\\SAS Customer Intelligence\\Customer Intelligence 5.4\\Environment";
    public static final String CAMPDEFFOLDER = "System\\Applications\\SAS Customer Intelligence\\Customer Intelligence 5.4\\Configuration\\Campaign Definitions";
    public static final String CAMPGROUPDEFFOLDER = "System\\Applications\\SAS Customer Intelligence\\Customer Intelligence 5.4\\Configuration\\Campaign Group Definitions";
	public static final String COMMDEFFOLDER = "System\\Applications\\SAS Customer Intelligence\\Customer Intelligence 5.4\\Configuration\\Communication Definitions";
	public static final String EVENTFOLDER = "System\\Applications\\SAS Customer Intelligence\\Customer Intelligence 5.4\\Configuration\\Events";
	public static final String EXPORTFOLDER = "System\\Applications\\SAS Customer Intelligence\\Customer Intelligence 5.4\\Configuration\\Export Definitions";
	public static final String EXTRACTFOLDER = "System\\Applications\\SAS Customer Intelligence\\Customer Intelligence 5.4\\Configuration\\Extract Definitions";
	public static final String FIELDINFOGROUPFOLDER = "System\\Applications\\SAS Customer Intelligence\\Customer Intelligence 5.4\\Configuration\\Custom Details Groups";
	public static final String FIELDINFOTAGFOLDER = "System\\Applications\\SAS Customer Intelligence\\Customer Intelligence 5.4\\Configuration\\Custom Details Tags";
	public static final String IBGLOBVARFOLDER = "System\\Applications\\SAS Customer Intelligence\\Customer Intelligence 5.4\\Configuration\\Global Variables";
	public static final String IDENTIFIERFOLDER = "System\\Applications\\SAS Customer Intelligence\\Customer Intelligence 5.4\\Configuration\\Identifiers";
	public static final String METADATAGENERATEFOLDER = "System\\Applications\\SAS Customer Intelligence\\Customer Intelligence 5.4\\Configuration\\Information Map Metadata";
	public static final String PROCESSFOLDER = "System\\Applications\\SAS Customer Intelligence\\Customer Intelligence 5.4\\Configuration\\Processes";
	public static final String REPLYDEFFOLDER = "System\\Applications\\SAS Customer Intelligence\\Customer Intelligence 5.4\\Configuration\\Reply Definitions";
	public static final String RESPONSEFOLDER = "System\\Applications\\SAS Customer Intelligence\\Customer Intelligence 5.4\\Configuration\\Response Definitions";
	public static final String SEEDSFOLDER = "System\\Applications\\SAS Customer Intelligence\\Customer Intelligence 5.4\\Configuration\\Seeds";



	
	/**
	 * Lookups compare against these values, not the constant names, and the two do not always
	 * match: CAMPAIGNDOCUMENT holds "MAReport".
	 */
	public static final String CAMPAIGNGROUP = "MACampaignGroup";
	public static final String TREATMENTCAMPAIGNSET = "MATreatmentCampaignSet";
	public static final String CAMPAIGNDEFINITION="MACampaignDefinition"; 
	public static final String RESPONSE="MAResponse"; 
	public static final String METADATAGENERATE = "MAMetadataGenerate";
	public static final String MASTERSEEDTEMPLATE = "MAMasterSeedTemplate";
	public static final String SEEDLIST = "MASeedList";
	public static final String EXPORTDEFINITION = "MAExportDefinition";
	public static final String EXTRACTDEFINITION = "MAExtractDefinition";
	public static final String COMMUNICATIONDEFINITION=  "MACommunicationDefinition";
	public static final String CAMPAIGN="MACampaign"; 
	public static final String FLOW="MAFlow"; 
	public static final String NODE="MANode"; 
	public static final String PROCESS="MAProcess"; 
	public static final String EVENT="MAEvent"; 
	public static final String IBGLOBALVARIABLE="MAIBGlobalVariable"; 
	public static final String IDENTIFIER="MAIdentifier"; 
	public static final String REPLYDEFINITION="MAReplyDefinition"; 
	public static final String FIELDINFOGROUP="MAFieldInfoGroup"; 
	public static final String FIELDINFOTAG="MAFieldInfoTag"; 
	public static final String TREATMENT="MATreatment";  
	public static final String CAMPAIGNGROUPDEFINITION="MACampaignGroupDefinition";
	public static final String ASSOCIATIONS="MAAssociations";
	public static final String ENVIRONMENT="MAEnvironment";
	public static final String SURROGATE_KEYS="MASurrogateKeys";
	public static final String NOTIFICATION="MANotification";
	public static final String CAMPAIGNDOCUMENT="MAReport";
	public static final String BUSINESSCONTEXT="MABusinessContext";
	
	public static final String NODEDEFINITION="NodeDefinition";
	/**
	 * The three MA tokens are colon-delimited markers. The four bracket markers form open and
	 * close pairs, one pair for arrays and one for lists, and each is four characters beginning
	 * with an ampersand.
	 */
	public static final String MAKEYTOKEN=":MAKey:";
	public static final String MATYPETOKEN=":MAType:";
	public static final String MAVALUETOKEN=":MAValue:";
	public static final String MAOPENBRACKETFORARRAYTOKEN="&oba";
	public static final String MACLOSEBRACKETFORARRAYTOKEN="&cba";
	public static final String MAOPENBRACKETFORLISTTOKEN="&obl";
	public static final String MACLOSEBRACKETFORLISTTOKEN="&cbl";
	

	public static final String  DEFAULT_BUSINESS_CONTEXT_NAME = "Master Business Context";

	/**
	 * A message text held in a String, not an exception type, despite its name.
	 */
	public static final String NotSupportedException="MA44 Persistence does not currently support this method - please raise a DEFECT";
	
	public static final String MAFLOWMETADATA = "MAFlowMetadata";
	public static final String MACAMPAIGNMETADATA = "MACampaignMetadata";
	public static final String MAMETADATA = "MAMetadata";
	
	//Customer Intelligence
	//if you add a logical type, remember to add it to the 
	//buildArrayOfLogicalTypes()  method below
	public static final String CICOMMUNICATIONDEFINITION = "CICommunicationDefinition";
	public static final String CIEXPORTDEFINITION = "CIExportDefinition";
	public static final String CIRESPONSEDEFINITION = "CIResponseDefinition";
	public static final String CIREPLYDEFINITION = "CIReplyDefinition";
	
	public static final String CICAMPAIGN = "CICampaign";
	public static final String CIDIAGRAM = "CIDiagram";
	public static final String CIBUSINESSCONTEXT = "CIBusinessContext";
	public static final String CICELLNODE = "CICellNode";
	public static final String CICOMMUNICATIONNODE = "CICommunicationNode";
	public static final String CICAMPAIGNDEFINITION = "CICampaignDefinition";
	public static final String CIMASTERSEEDDEFINITION = "CIMasterSeedDefinition";
	
	
	public static final String CIMETADATAGENERATIONDEFINITION = "CIMetadataGenerationDefinition";
	public static final String CICAMPAIGNGROUP = "CICampaignGroup";
	public static final String CISEEDLIST = "CISeedList";
	public static final String CICUSTOMDETAILGROUP = "CICustomDetailsGroup";
	public static final String CICUSTOMDETAILTAG = "CICustomDetailsTag";
	public static final String CITREATMENT = "CITreatment";
	public static final String CIIDENTIFIER = "CIIdentifier";
	public static final String CIDECISIONEVENT = "CIDecisionEvent";
	public static final String CIDECISIONPROCESS = "CIDecisionProcess";
	public static final String CIDECISIONGLOBALVARIABLE = "CIDecisionGlobalVariable";
	public static final String CICAMPAIGNGROUPDEFINITION = "CICampaignGroupDefinition";
	public static final String CIDOCUMENT = "CIDocument";
	
	public static final String CINODEDEFINITION = "CINodeDefinition";
	
	/**
	 * The value is singular ("CISurrogateKey") while the constant name is plural. Stored data
	 * carries the value.
	 */
	public static final String CISURROGATEKEYS = "CISurrogateKey";
	public static final String CIENVIRONMENT = "CIEnvironmentData";
	
	public static final String CICALCULATEDITEM="CICalculatedItem";
	public static final String CITREATMENTCAMPAIGNSET = "CITreatmentCampaignSet";
	public static final String CIREPORTEXPORT = "CIReportExport";
	
	
	public static final String SURROGATEKEYS_ID="Marketing Automation Surrogate Keys";
	public static final String ENVIRONMENT_ID="Marketing Automation Environment";
	
	
	
	public static final String READMETADATA = "ReadMetadata";
	public static final String WRITEMETADATA = "WriteMetadata";
	
	/**
	 * Both constants hold the same text, so a string comparison cannot tell them apart.
	 */
	public static final String VIEWINPORTAL = "Read";
	public static final String READ = "Read";
	
	
	/**
	 * Each call builds a new array from the initializer, so a caller may change its copy without
	 * affecting any other caller. It holds all 29 CI-prefixed type constants declared above, in
	 * declaration order, with no duplicates.
	 */
	public static final String[] buildArrayOfLogicalTypes() {
		String[] list =  { 
		CICOMMUNICATIONDEFINITION,
		CIEXPORTDEFINITION,
		CIRESPONSEDEFINITION,
		CIREPLYDEFINITION,
		
		CICAMPAIGN ,
		CIDIAGRAM,
		CIBUSINESSCONTEXT,
		CICELLNODE,
		CICOMMUNICATIONNODE,
		CICAMPAIGNDEFINITION,
		CIMASTERSEEDDEFINITION,
		
		CIMETADATAGENERATIONDEFINITION,
		CICAMPAIGNGROUP,
		CISEEDLIST,
		CICUSTOMDETAILGROUP,
		CICUSTOMDETAILTAG,
		CITREATMENT,
		CIIDENTIFIER,
		CIDECISIONEVENT,
		CIDECISIONPROCESS,
		CIDECISIONGLOBALVARIABLE,
		CICAMPAIGNGROUPDEFINITION,
		CIDOCUMENT,
		
		CINODEDEFINITION,
		
		CISURROGATEKEYS,
		CIENVIRONMENT,
		
		CICALCULATEDITEM,
		CITREATMENTCAMPAIGNSET,
		CIREPORTEXPORT};
		
		
		
		
		return list;
	}
	
	/**
	 * Build the configuration path 
	 * /System/Applications/SAS Customer Intelligence/Customer Intelligence 5.4/Configuration/configTarget
	 */
	static public String[] buildArrayConfigPath(String configTarget){
		// Always returns six elements with configTarget last and unchecked, so a null argument
		// gives a null final element. For example, passing PROCESSES_SUBFOLDER gives the same
		// elements as PROCESSFOLDER split at its backslashes.
		String[] path = {"System","Applications","SAS Customer Intelligence","Customer Intelligence 5.4","Configuration",configTarget};
		
		return path;
		
	}
	
	static public String[] buildStoredProcessDefaultPath(){
		// A fresh five-element array for each call. Its last literal matches
		// STORED_PROCESS_SUBFOLDER, and its first four match the start of MAFOLDER.
		String[] path = {"System","Applications","SAS Customer Intelligence","Customer Intelligence 5.4","Stored Processes"};		
		return path;
	}
	/**
	 * Builds a new FolderDO on each call from a name and a parent path. The parent, a backslash
	 * and the name together give exactly the MAFOLDER text.
	 */
	public static FolderDO getMAFolderDO(){
		String name = "Customer Intelligence 5.4";
		String parentFolder = "System\\Applications\\SAS Customer Intelligence";
		FolderDO maFolderDO = new FolderDO(name, parentFolder);
		return maFolderDO;
	}
}
